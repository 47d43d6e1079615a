#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): unpacks the AARs that copy-dependencies left in
# target/aars, links the app's and the libraries' resources with Debian's aapt into R.java and the
# resource apk that Robolectric reads, and builds the native library libgcwVideo.
# Usage: android.sh TARGET_DIR JAVA_HOME
set -euo pipefail
target=$1
java_home=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
gen=$target/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$target/classes" "$target/native"

res=()
packages=()
for file in "$target"/aars/*.aar; do
    dir=$aars/$(basename "$file" .aar)
    unzip -q -o "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    # aapt 1 refuses these forms that newer tools write into AAR resources.
    find "$dir/res" -path '*/values*/*.xml' -exec perl -pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    res+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
    -J "$gen" --min-sdk-version 21 --target-sdk-version 34 -F "$target/resources.ap_"

# Each library package gets an R whose classes inherit the merged ids of the app's R.
app_r=$gen/net/renvizo/gcwvideo/R.java
sed -i 's/public static final class /public static class /' "$app_r"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for package in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$package" = net.renvizo.gcwvideo ] && continue
    mkdir -p "$gen/${package//.//}"
    {
        echo "package $package;"
        echo "public final class R {"
        for type in $types; do
            echo "    public static class $type extends net.renvizo.gcwvideo.R.$type {}"
        done
        echo "}"
    } > "$gen/${package//.//}/R.java"
done

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    "$base/src/main/cpp/gcwVideo.c" "$base/stubs/cpp/showVideo.c" \
    -o "$target/native/libgcwVideo.so" -lcurl -lcares
