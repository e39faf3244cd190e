/*
 * Stands in for the kit's native library libMXPush (System.loadLibrary("MXPush") in
 * com.welbefen.kit.MXKit), which no registry serves. It keeps the push service alive:
 *
 *   MXKit.create(action)  starts a watchdog thread (once; a later call only takes the new action)
 *                         that every 60 s broadcasts "<action>.alarm" through the running
 *                         Application. MXKit passes "com.welbefen.kit.push.service.launch", so the
 *                         kit's PushReceiver gets "com.welbefen.kit.push.service.launch.alarm",
 *                         checks the age of the last MQTT ping and restarts the push service.
 *   MXKit.destroy()       stops the watchdog (the user's data is being cleared).
 *
 * Built with gcc for the host (see notes/outside/pom.txt) into libMXPush.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define WATCH_INTERVAL_SECONDS 60

static JavaVM *g_vm;
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_wake = PTHREAD_COND_INITIALIZER;
static pthread_t g_thread;
static int g_running;
static int g_stop;
static char *g_action;

/* Classes and methods of the app's class loader, looked up on the calling Java thread. */
static jclass g_activity_thread;
static jmethodID g_current_application;
static jclass g_intent;
static jmethodID g_intent_init;
static jmethodID g_send_broadcast;

static void broadcast(JNIEnv *env, const char *action) {
    jobject app = (*env)->CallStaticObjectMethod(env, g_activity_thread, g_current_application);
    if ((*env)->ExceptionCheck(env) || app == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jstring jaction = (*env)->NewStringUTF(env, action);
    jobject intent = (*env)->NewObject(env, g_intent, g_intent_init, jaction);
    if (intent != NULL) {
        (*env)->CallVoidMethod(env, app, g_send_broadcast, intent);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, intent);
    (*env)->DeleteLocalRef(env, jaction);
    (*env)->DeleteLocalRef(env, app);
}

static void *watchdog(void *unused) {
    (void) unused;
    JNIEnv *env;
    if ((*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL) != JNI_OK) {
        pthread_mutex_lock(&g_lock);
        g_running = 0;
        pthread_mutex_unlock(&g_lock);
        return NULL;
    }
    pthread_mutex_lock(&g_lock);
    while (!g_stop) {
        struct timespec until;
        clock_gettime(CLOCK_REALTIME, &until);
        until.tv_sec += WATCH_INTERVAL_SECONDS;
        int rc = 0;
        while (!g_stop && rc == 0) {
            rc = pthread_cond_timedwait(&g_wake, &g_lock, &until);
        }
        if (g_stop) {
            break;
        }
        size_t len = strlen(g_action);
        char *alarm = malloc(len + sizeof(".alarm"));
        if (alarm != NULL) {
            memcpy(alarm, g_action, len);
            memcpy(alarm + len, ".alarm", sizeof(".alarm"));
        }
        pthread_mutex_unlock(&g_lock);
        if (alarm != NULL) {
            broadcast(env, alarm);
            free(alarm);
        }
        pthread_mutex_lock(&g_lock);
    }
    g_running = 0;
    pthread_mutex_unlock(&g_lock);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static int lookup(JNIEnv *env) {
    if (g_activity_thread != NULL) {
        return 1;
    }
    jclass at = (*env)->FindClass(env, "android/app/ActivityThread");
    jclass intent = at ? (*env)->FindClass(env, "android/content/Intent") : NULL;
    jclass context = intent ? (*env)->FindClass(env, "android/content/Context") : NULL;
    if (context == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    g_current_application = (*env)->GetStaticMethodID(env, at, "currentApplication", "()Landroid/app/Application;");
    g_intent_init = (*env)->GetMethodID(env, intent, "<init>", "(Ljava/lang/String;)V");
    g_send_broadcast = (*env)->GetMethodID(env, context, "sendBroadcast", "(Landroid/content/Intent;)V");
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    g_activity_thread = (*env)->NewGlobalRef(env, at);
    g_intent = (*env)->NewGlobalRef(env, intent);
    return 1;
}

JNIEXPORT void JNICALL Java_com_welbefen_kit_MXKit_create(JNIEnv *env, jclass clazz, jstring action) {
    (void) clazz;
    if (action == NULL || !lookup(env)) {
        return;
    }
    (*env)->GetJavaVM(env, &g_vm);
    const char *chars = (*env)->GetStringUTFChars(env, action, NULL);
    if (chars == NULL) {
        return;
    }
    pthread_mutex_lock(&g_lock);
    free(g_action);
    g_action = strdup(chars);
    g_stop = 0; /* a create after destroy keeps a watchdog that has not ended yet */
    if (!g_running && g_action != NULL) {
        if (pthread_create(&g_thread, NULL, watchdog, NULL) == 0) {
            g_running = 1;
            pthread_detach(g_thread);
        }
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->ReleaseStringUTFChars(env, action, chars);
}

JNIEXPORT void JNICALL Java_com_welbefen_kit_MXKit_destroy(JNIEnv *env, jclass clazz) {
    (void) env;
    (void) clazz;
    pthread_mutex_lock(&g_lock);
    g_stop = 1;
    pthread_cond_broadcast(&g_wake);
    pthread_mutex_unlock(&g_lock);
}
