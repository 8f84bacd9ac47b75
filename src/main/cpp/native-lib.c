#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

/* SplashActivity.AdsUrl: the prefix of the config server's address, to which the package name is
 * appended. The server listens on this machine at the port of the setting LIVECHAT_PORT. */
JNIEXPORT jstring JNICALL
Java_com_almezo_livevideocall_Activity_SplashActivity_AdsUrl(JNIEnv *env, jobject thiz) {
    const char *port = getenv("LIVECHAT_PORT");
    char url[128];
    snprintf(url, sizeof url, "http://127.0.0.1:%s/config/", port && *port ? port : "18089");
    return (*env)->NewStringUTF(env, url);
}
