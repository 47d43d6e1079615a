/*
 * libgcwVideo: the app's network side. Each data function fetches one answer of the video site's
 * server with libcurl, from the base URL in the environment variable GCW_SERVER, and hands the
 * body back as a Java string, or null when the fetch fails or the server does not answer 200.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <curl/curl.h>
#include <ares.h>

struct buffer {
    char *data;
    size_t size;
};

static size_t append(char *chunk, size_t size, size_t count, void *user) {
    struct buffer *buf = user;
    size_t n = size * count;
    char *data = realloc(buf->data, buf->size + n + 1);
    if (data == NULL) {
        return 0;
    }
    memcpy(data + buf->size, chunk, n);
    buf->data = data;
    buf->size += n;
    buf->data[buf->size] = '\0';
    return n;
}

/* GETs GCW_SERVER followed by path; the body as a Java string, or NULL. */
static jstring fetch(JNIEnv *env, const char *path) {
    const char *server = getenv("GCW_SERVER");
    if (server == NULL) {
        return NULL;
    }
    char url[1024];
    snprintf(url, sizeof url, "%s%s", server, path);
    struct buffer buf = {calloc(1, 1), 0};
    long status = 0;
    CURL *curl = curl_easy_init();
    if (curl == NULL || buf.data == NULL) {
        free(buf.data);
        return NULL;
    }
    curl_easy_setopt(curl, CURLOPT_URL, url);
    curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, append);
    curl_easy_setopt(curl, CURLOPT_WRITEDATA, &buf);
    curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(curl, CURLOPT_TIMEOUT, 20L);
    CURLcode code = curl_easy_perform(curl);
    curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &status);
    curl_easy_cleanup(curl);
    jstring result = NULL;
    if (code == CURLE_OK && status == 200) {
        result = (*env)->NewStringUTF(env, buf.data);
    }
    free(buf.data);
    return result;
}

JNIEXPORT void JNICALL
Java_net_renvizo_gcwvideo_MainActivity_initCares(JNIEnv *env, jobject thiz, jobject conn) {
    static int initialized = 0;
    if (initialized) {
        return;
    }
#ifdef __ANDROID__
    JavaVM *vm;
    (*env)->GetJavaVM(env, &vm);
    ares_library_init_jvm(vm);
    ares_library_init_android(conn);
#endif
    ares_library_init(ARES_LIB_INIT_ALL);
    curl_global_init(CURL_GLOBAL_ALL);
    initialized = 1;
}

JNIEXPORT jstring JNICALL
Java_net_renvizo_gcwvideo_funs_VideoCategoryGetter_getVideoCategoryFromJNI(JNIEnv *env, jobject thiz) {
    return fetch(env, "/category");
}

JNIEXPORT jstring JNICALL
Java_net_renvizo_gcwvideo_funs_VideoCategoryGetter_getVideoListInCategoryFromJNI(
        JNIEnv *env, jobject thiz, jint categoryId, jint pageIndex) {
    char path[64];
    snprintf(path, sizeof path, "/category/list?id=%d&page=%d", categoryId, pageIndex);
    return fetch(env, path);
}

JNIEXPORT jstring JNICALL
Java_net_renvizo_gcwvideo_funs_VideoListGetter_getVideoListFromJNI(JNIEnv *env, jobject thiz, jint pageIndex) {
    char path[32];
    snprintf(path, sizeof path, "/list?page=%d", pageIndex);
    return fetch(env, path);
}

JNIEXPORT jstring JNICALL
Java_net_renvizo_gcwvideo_funs_VideoListGetter_getVideoDetailFromJNI(JNIEnv *env, jobject thiz, jint id) {
    char path[32];
    snprintf(path, sizeof path, "/detail?id=%d", id);
    return fetch(env, path);
}
