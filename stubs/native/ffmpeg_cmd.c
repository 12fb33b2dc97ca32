/* Stand-in for libffmpeg-cmd.so, the native half of com.welnezo.ffmpegcmdlib.FFmpegCmd (an Android build
 * of FFmpeg that is not served): exec runs this machine's `ffmpeg` program with the given arguments on a
 * thread of its own and reports its log lines, progress and result through FFmpegCmd's static callbacks. */
#include <jni.h>

#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <signal.h>
#include <spawn.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

extern char **environ;

static JavaVM *jvm;
static jclass cmdClass;                 /* global ref to FFmpegCmd, taken in exec */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int running;                     /* a command is running: exec answers 2 */
static pid_t child;                     /* the running ffmpeg, 0 when none */
static int debug;

struct job {
    char **argv;
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    jvm = vm;
    return JNI_VERSION_1_6;
}

/* Copies bytes into out as valid modified UTF-8 (1 to 3 byte sequences), other bytes as '?'. */
static void clean_utf8(const char *in, char *out) {
    const unsigned char *s = (const unsigned char *) in;
    while (*s) {
        int n = *s < 0x80 ? 1 : (*s & 0xE0) == 0xC0 ? 2 : (*s & 0xF0) == 0xE0 ? 3 : 0;
        int ok = n > 0;
        for (int i = 1; ok && i < n; i++) {
            ok = (s[i] & 0xC0) == 0x80;
        }
        if (ok) {
            memcpy(out, s, n);
            out += n;
            s += n;
        } else {
            *out++ = '?';
            s++;
        }
    }
    *out = 0;
}

static void call_string(JNIEnv *env, const char *method, const char *text) {
    jmethodID id = (*env)->GetStaticMethodID(env, cmdClass, method, "(Ljava/lang/String;)V");
    char *clean = malloc(strlen(text) + 1);
    clean_utf8(text, clean);
    jstring value = (*env)->NewStringUTF(env, clean);
    free(clean);
    (*env)->CallStaticVoidMethod(env, cmdClass, id, value);
    (*env)->DeleteLocalRef(env, value);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

static void call_progress(JNIEnv *env, float progress) {
    jmethodID id = (*env)->GetStaticMethodID(env, cmdClass, "onProgress", "(F)V");
    (*env)->CallStaticVoidMethod(env, cmdClass, id, progress);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

static void call_executed(JNIEnv *env, int result) {
    jmethodID id = (*env)->GetStaticMethodID(env, cmdClass, "onExecuted", "(I)V");
    (*env)->CallStaticVoidMethod(env, cmdClass, id, result);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

/* Seconds of a "HH:MM:SS.ss" clock at s; -1 when s holds none (e.g. "N/A"). */
static double clock_seconds(const char *s) {
    int h, m;
    double sec;
    int negative = *s == '-';
    if (sscanf(negative ? s + 1 : s, "%d:%d:%lf", &h, &m, &sec) != 3) {
        return -1;
    }
    return negative ? 0 : h * 3600.0 + m * 60.0 + sec;
}

/* One line of ffmpeg's log: passed on as log info; the first input's Duration and each time= give the progress. */
static void handle_line(JNIEnv *env, const char *line, double *duration) {
    const char *p;
    if (*line == 0) {
        return;
    }
    if (debug) {
        fprintf(stderr, "ffmpeg: %s\n", line);
    }
    if (*duration <= 0 && (p = strstr(line, "Duration: ")) != NULL) {
        *duration = clock_seconds(p + 10);
    }
    if ((p = strstr(line, "time=")) != NULL && *duration > 0) {
        double at = clock_seconds(p + 5);
        if (at >= 0) {
            float progress = (float) (at * 100.0 / *duration);
            call_progress(env, progress > 100 ? 100 : progress);
        }
    }
    call_string(env, "onLogInfo", line);
}

static void free_argv(char **argv) {
    for (char **a = argv; *a; a++) {
        free(*a);
    }
    free(argv);
}

static void *run(void *arg) {
    struct job *job = arg;
    JNIEnv *env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);

    int fds[2] = {-1, -1};
    pid_t pid = 0;
    int spawned;
    if (pipe(fds) == 0) {
        posix_spawn_file_actions_t actions;
        posix_spawn_file_actions_init(&actions);
        posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
        posix_spawn_file_actions_addopen(&actions, 1, "/dev/null", O_WRONLY, 0);
        posix_spawn_file_actions_adddup2(&actions, fds[1], 2);
        posix_spawn_file_actions_addclose(&actions, fds[0]);
        pthread_mutex_lock(&lock);
        spawned = posix_spawnp(&pid, job->argv[0], &actions, NULL, job->argv, environ);
        child = spawned == 0 ? pid : 0;
        pthread_mutex_unlock(&lock);
        posix_spawn_file_actions_destroy(&actions);
        close(fds[1]);
    } else {
        spawned = errno;
    }

    if (spawned != 0) {
        char message[256];
        snprintf(message, sizeof message, "cannot start %s: %s", job->argv[0], strerror(spawned));
        if (fds[0] >= 0) {
            close(fds[0]);
        }
        call_string(env, "onErrorInfo", message);
    } else {
        /* ffmpeg ends its progress lines with '\r' and other lines with '\n'. */
        char line[4096];
        size_t used = 0;
        double duration = 0;
        char buffer[4096];
        ssize_t n;
        while ((n = read(fds[0], buffer, sizeof buffer)) > 0 || (n < 0 && errno == EINTR)) {
            for (ssize_t i = 0; i < n; i++) {
                char c = buffer[i];
                if (c == '\n' || c == '\r' || used == sizeof line - 1) {
                    line[used] = 0;
                    handle_line(env, line, &duration);
                    used = 0;
                    if (c == '\n' || c == '\r') {
                        continue;
                    }
                }
                line[used++] = c;
            }
        }
        line[used] = 0;
        handle_line(env, line, &duration);
        close(fds[0]);

        int status = 0;
        while (waitpid(pid, &status, 0) < 0 && errno == EINTR) {
        }
        pthread_mutex_lock(&lock);
        child = 0;
        pthread_mutex_unlock(&lock);
        int result = WIFEXITED(status) ? WEXITSTATUS(status) : 128 + WTERMSIG(status);
        call_executed(env, result);
    }

    free_argv(job->argv);
    free(job);
    pthread_mutex_lock(&lock);
    running = 0;
    pthread_mutex_unlock(&lock);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* The argument as UTF-8 bytes (String.getBytes("UTF-8")), so names outside the BMP pass unchanged. */
static char *utf8_of(JNIEnv *env, jstring value) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray bytes = (*env)->CallObjectMethod(env, value, getBytes, charset);
    jsize length = (*env)->GetArrayLength(env, bytes);
    char *out = malloc(length + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) out);
    out[length] = 0;
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, string);
    return out;
}

/* 0: started, 1: the thread could not be created, 2: a command is still running. */
JNIEXPORT jint JNICALL Java_com_welnezo_ffmpegcmdlib_FFmpegCmd_exec(JNIEnv *env, jclass clazz, jint argc, jobjectArray cmdline) {
    pthread_mutex_lock(&lock);
    if (running) {
        pthread_mutex_unlock(&lock);
        return 2;
    }
    if (cmdClass == NULL) {
        cmdClass = (*env)->NewGlobalRef(env, clazz);
    }
    struct job *job = malloc(sizeof *job);
    job->argv = calloc(argc + 1, sizeof(char *));
    for (int i = 0; i < argc; i++) {
        jstring arg = (*env)->GetObjectArrayElement(env, cmdline, i);
        job->argv[i] = arg == NULL ? strdup("") : utf8_of(env, arg);
        (*env)->DeleteLocalRef(env, arg);
    }
    pthread_t thread;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    running = pthread_create(&thread, &attr, run, job) == 0;
    pthread_attr_destroy(&attr);
    pthread_mutex_unlock(&lock);
    if (!running) {
        free_argv(job->argv);
        free(job);
        return 1;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_com_welnezo_ffmpegcmdlib_FFmpegCmd_setDebug(JNIEnv *env, jclass clazz, jboolean value) {
    (void) env;
    (void) clazz;
    debug = value;
}

/* Stops the running ffmpeg; its end is reported through onExecuted as usual. */
JNIEXPORT void JNICALL Java_com_welnezo_ffmpegcmdlib_FFmpegCmd_exit(JNIEnv *env, jclass clazz) {
    (void) env;
    (void) clazz;
    pthread_mutex_lock(&lock);
    if (child > 0) {
        kill(child, SIGTERM);
    }
    pthread_mutex_unlock(&lock);
}
