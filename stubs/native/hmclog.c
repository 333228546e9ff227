/*
 * Stand-in for the native library HuaweiMediaCreativity (the SDK's log core), built by
 * src/build/native.sh. It carries the five natives of commonutils/HmcLog: log lines go to stderr
 * up to the logcat level, and to <folder>/HuaweiMediaCreativity.log up to the file level while a
 * local file log is open; a full file is rotated to .1 .. .(num - 1).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int logcatLevel = 0;
static int fileLevel = 0;
static long fileSize = 0;
static int fileNum = 1;
static char folder[4096];
static FILE *logFile = NULL;

static const char *LEVELS = "?EWID";

static void logPath(char *out, size_t size, int index) {
    if (index == 0) {
        snprintf(out, size, "%sHuaweiMediaCreativity.log", folder);
    } else {
        snprintf(out, size, "%sHuaweiMediaCreativity.log.%d", folder, index);
    }
}

static void rotate(void) {
    char from[4200];
    char to[4200];
    fclose(logFile);
    for (int i = fileNum - 1; i > 0; i--) {
        logPath(from, sizeof(from), i - 1);
        logPath(to, sizeof(to), i);
        rename(from, to);
    }
    logPath(from, sizeof(from), 0);
    logFile = fopen(from, "w");
}

static void writeLine(FILE *out, int level, const char *tag, const char *message) {
    char stamp[32];
    time_t now = time(NULL);
    struct tm parts;
    localtime_r(&now, &parts);
    strftime(stamp, sizeof(stamp), "%m-%d %H:%M:%S", &parts);
    fprintf(out, "%s %c/%s: %s\n", stamp, LEVELS[level >= 1 && level <= 4 ? level : 0], tag, message);
    fflush(out);
}

JNIEXPORT void JNICALL Java_com_huawei_hms_videoeditor_commonutils_HmcLog_nativeOpenLocalFileLog(
    JNIEnv *env, jclass clazz, jstring path, jint level, jint size, jint num) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    char file[4200];
    pthread_mutex_lock(&lock);
    if (logFile != NULL) {
        fclose(logFile);
    }
    snprintf(folder, sizeof(folder), "%s", chars);
    mkdir(folder, 0755);
    fileLevel = level;
    fileSize = size;
    fileNum = num > 0 ? num : 1;
    logPath(file, sizeof(file), 0);
    logFile = fopen(file, "a");
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, chars);
}

JNIEXPORT void JNICALL Java_com_huawei_hms_videoeditor_commonutils_HmcLog_nativeCloseLocalFileLog(
    JNIEnv *env, jclass clazz) {
    pthread_mutex_lock(&lock);
    if (logFile != NULL) {
        fclose(logFile);
        logFile = NULL;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_huawei_hms_videoeditor_commonutils_HmcLog_nativeOpenLogcatLog(
    JNIEnv *env, jclass clazz, jint level) {
    logcatLevel = level;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_videoeditor_commonutils_HmcLog_nativeCloseLogcatLog(
    JNIEnv *env, jclass clazz) {
    logcatLevel = 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hms_videoeditor_commonutils_HmcLog_nativeWriteLog(
    JNIEnv *env, jclass clazz, jint level, jstring tag, jstring message) {
    const char *tagChars = tag == NULL ? NULL : (*env)->GetStringUTFChars(env, tag, NULL);
    const char *msgChars = message == NULL ? NULL : (*env)->GetStringUTFChars(env, message, NULL);
    const char *t = tagChars == NULL ? "" : tagChars;
    const char *m = msgChars == NULL ? "" : msgChars;
    pthread_mutex_lock(&lock);
    if (level <= logcatLevel) {
        writeLine(stderr, level, t, m);
    }
    if (logFile != NULL && level <= fileLevel) {
        writeLine(logFile, level, t, m);
        if (fileSize > 0 && ftell(logFile) >= fileSize) {
            rotate();
        }
    }
    pthread_mutex_unlock(&lock);
    if (tagChars != NULL) {
        (*env)->ReleaseStringUTFChars(env, tag, tagChars);
    }
    if (msgChars != NULL) {
        (*env)->ReleaseStringUTFChars(env, message, msgChars);
    }
}
