/*
 * Stand-in for the native video renderer behind VideoActivity.showVideo: no renderer is built
 * here, so it takes the surface and returns without drawing.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_net_renvizo_gcwvideo_VideoActivity_showVideo(JNIEnv *env, jobject thiz, jobject surface) {
}
