/* Stand-in for the game engine libgarlerix.so: every native method of GameSurfaceView and
 * NetworkManager, plain. The network part is real: connectToServer opens a TCP connection,
 * sendLogin and sendChatMessage write a line to it. Each call is recorded as the JVM system
 * property "engine.<method>" (its arguments as text), which is how tests and the start see what
 * the app handed to the engine. */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define GSV(name) Java_com_garlerix_game_GameSurfaceView_##name
#define NET(name) Java_com_garlerix_game_network_NetworkManager_##name
#define CHAT_LINES 16
#define DRAFT_LIMIT_BYTES 100

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int server_fd = -1;
static int logged_in = 0;
static int chat_channel = 0;
static char whisper_target[64];
static char *chat_lines[CHAT_LINES];
static int chat_count = 0;

/* Sets System property engine.<name> to the printf-style value (modified UTF-8, as JNI gives it). */
static void record(JNIEnv *env, const char *name, const char *format, ...) {
    char key[80], value[1024];
    va_list args;
    snprintf(key, sizeof key, "engine.%s", name);
    va_start(args, format);
    vsnprintf(value, sizeof value, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = (*env)->GetStaticMethodID(env, system, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring jkey = (*env)->NewStringUTF(env, key), jvalue = (*env)->NewStringUTF(env, value);
    (*env)->CallStaticObjectMethod(env, system, set, jkey, jvalue);
    (*env)->DeleteLocalRef(env, jkey);
    (*env)->DeleteLocalRef(env, jvalue);
    (*env)->DeleteLocalRef(env, system);
}

/* JNI's modified UTF-8 of a string; release with text_end. */
static const char *text(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
}

static void text_end(JNIEnv *env, jstring s, const char *chars) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* Standard UTF-8 of a string (String.getBytes("UTF-8")), malloc'd and NUL-terminated. */
static char *utf8(JNIEnv *env, jstring s) {
    jclass string = (*env)->GetObjectClass(env, s);
    jmethodID get_bytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray bytes = (*env)->CallObjectMethod(env, s, get_bytes, charset);
    jsize length = (*env)->GetArrayLength(env, bytes);
    char *out = malloc(length + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) out);
    out[length] = 0;
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, string);
    return out;
}

/* Writes one line to the game server; 1 when all of it went out. */
static int send_line(const char *line) {
    size_t length = strlen(line), sent = 0;
    while (server_fd >= 0 && sent < length) {
        ssize_t n = send(server_fd, line + sent, length - sent, MSG_NOSIGNAL);
        if (n <= 0) return 0;
        sent += (size_t) n;
    }
    return server_fd >= 0 && sent == length;
}

static void close_server(void) {
    if (server_fd >= 0) close(server_fd);
    server_fd = -1;
    logged_in = 0;
}

/* ---- GameSurfaceView ---- */

JNIEXPORT void JNICALL GSV(initGame)(JNIEnv *env, jobject self) { record(env, "initGame", ""); }

JNIEXPORT void JNICALL GSV(shutdownGame)(JNIEnv *env, jobject self) { record(env, "shutdownGame", ""); }

JNIEXPORT void JNICALL GSV(renderFrame)(JNIEnv *env, jobject self) { record(env, "renderFrame", ""); }

JNIEXPORT void JNICALL GSV(resize)(JNIEnv *env, jobject self, jint width, jint height) {
    record(env, "resize", "%d %d", width, height);
}

JNIEXPORT void JNICALL GSV(nativeSetNativeDimensions)(JNIEnv *env, jobject self, jint width, jint height) {
    record(env, "nativeSetNativeDimensions", "%d %d", width, height);
}

JNIEXPORT void JNICALL GSV(nativeBackgroundTick)(JNIEnv *env, jobject self) { record(env, "nativeBackgroundTick", ""); }

/* The engine never consumes back here, so the activity's default back runs. */
JNIEXPORT jboolean JNICALL GSV(nativeHandleBack)(JNIEnv *env, jobject self) {
    record(env, "nativeHandleBack", "");
    return JNI_FALSE;
}

JNIEXPORT void JNICALL GSV(nativeSetBackgrounded)(JNIEnv *env, jobject self, jboolean backgrounded) {
    record(env, "nativeSetBackgrounded", "%s", backgrounded ? "true" : "false");
}

JNIEXPORT void JNICALL GSV(nativeSetBatterySaverState)(JNIEnv *env, jobject self, jint state) {
    record(env, "nativeSetBatterySaverState", "%d", state);
}

JNIEXPORT void JNICALL GSV(nativeSetMaxRefreshRate)(JNIEnv *env, jobject self, jint hz) {
    record(env, "nativeSetMaxRefreshRate", "%d", hz);
}

JNIEXPORT void JNICALL GSV(nativeSetThermalStatus)(JNIEnv *env, jobject self, jint status) {
    record(env, "nativeSetThermalStatus", "%d", status);
}

/* No translations here: the caller's text comes back. */
JNIEXPORT jstring JNICALL GSV(nativeGetLangText)(JNIEnv *env, jobject self, jint id, jstring fallback) {
    return fallback;
}

JNIEXPORT void JNICALL GSV(nativeInput)(JNIEnv *env, jobject self, jfloat x, jfloat y, jint action, jint pointer) {
    record(env, "nativeInput", "%.1f %.1f %d %d", x, y, action, pointer);
}

JNIEXPORT jboolean JNICALL GSV(nativeIsInGameSession)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    jboolean in_session = logged_in ? JNI_TRUE : JNI_FALSE;
    pthread_mutex_unlock(&lock);
    return in_session;
}

JNIEXPORT void JNICALL GSV(nativeReloadRmlUi)(JNIEnv *env, jobject self) { record(env, "nativeReloadRmlUi", ""); }

JNIEXPORT void JNICALL GSV(nativeRmlBackspace)(JNIEnv *env, jobject self) { record(env, "nativeRmlBackspace", ""); }

JNIEXPORT void JNICALL GSV(nativeRmlKeyboardDismissed)(JNIEnv *env, jobject self) {
    record(env, "nativeRmlKeyboardDismissed", "");
}

JNIEXPORT void JNICALL GSV(nativeRmlLoginFailed)(JNIEnv *env, jobject self, jstring message) {
    const char *chars = text(env, message);
    record(env, "nativeRmlLoginFailed", "%s", chars);
    text_end(env, message, chars);
}

JNIEXPORT void JNICALL GSV(nativeRmlRegisterResult)(JNIEnv *env, jobject self, jboolean success, jstring message) {
    const char *chars = text(env, message);
    record(env, "nativeRmlRegisterResult", "%s %s", success ? "true" : "false", chars);
    text_end(env, message, chars);
}

JNIEXPORT void JNICALL GSV(nativeRmlTextInput)(JNIEnv *env, jobject self, jstring input) {
    const char *chars = text(env, input);
    record(env, "nativeRmlTextInput", "%s", chars);
    text_end(env, input, chars);
}

JNIEXPORT void JNICALL GSV(nativeSetGameServerNames)(JNIEnv *env, jobject self, jintArray ids, jobjectArray names) {
    char value[512] = "";
    jsize count = (*env)->GetArrayLength(env, ids);
    jint *codes = (*env)->GetIntArrayElements(env, ids, NULL);
    for (jsize i = 0; i < count; i++) {
        jstring name = (*env)->GetObjectArrayElement(env, names, i);
        const char *chars = text(env, name);
        snprintf(value + strlen(value), sizeof value - strlen(value), "%s%d=%s", i ? " " : "", codes[i], chars);
        text_end(env, name, chars);
    }
    (*env)->ReleaseIntArrayElements(env, ids, codes, JNI_ABORT);
    record(env, "nativeSetGameServerNames", "%s", value);
}

JNIEXPORT void JNICALL GSV(nativeSetSafeAreaInsets)(JNIEnv *env, jobject self, jfloat top, jfloat bottom, jfloat left, jfloat right) {
    record(env, "nativeSetSafeAreaInsets", "%.1f %.1f %.1f %.1f", top, bottom, left, right);
}

/* ---- NetworkManager ---- */

JNIEXPORT void JNICALL NET(setAssetManager)(JNIEnv *env, jobject self, jobject assets, jstring path) {
    const char *chars = text(env, path);
    record(env, "setAssetManager", "%s", chars);
    text_end(env, path, chars);
}

JNIEXPORT void JNICALL NET(setAndroidDeviceId)(JNIEnv *env, jobject self, jstring id) {
    const char *chars = text(env, id);
    record(env, "setAndroidDeviceId", "%s", chars);
    text_end(env, id, chars);
}

JNIEXPORT void JNICALL NET(setServerRouting)(JNIEnv *env, jobject self, jint code, jstring host, jint port) {
    const char *chars = text(env, host);
    record(env, "setServerRouting", "%d %s %d", code, chars, port);
    text_end(env, host, chars);
}

JNIEXPORT void JNICALL NET(nativeSetLoginServers)(JNIEnv *env, jobject self, jobjectArray names, jobjectArray hosts,
        jobjectArray labels, jintArray ports, jint count) {
    char value[1024] = "";
    jint *port = (*env)->GetIntArrayElements(env, ports, NULL);
    for (jint i = 0; i < count; i++) {
        jstring name = (*env)->GetObjectArrayElement(env, names, i), host = (*env)->GetObjectArrayElement(env, hosts, i);
        jstring label = (*env)->GetObjectArrayElement(env, labels, i);
        const char *n = text(env, name), *h = text(env, host), *l = text(env, label);
        snprintf(value + strlen(value), sizeof value - strlen(value), "%s%s=%s@%s:%d", i ? ";" : "", l, n, h, port[i]);
        text_end(env, name, n);
        text_end(env, host, h);
        text_end(env, label, l);
    }
    (*env)->ReleaseIntArrayElements(env, ports, port, JNI_ABORT);
    record(env, "nativeSetLoginServers", "%s", value);
}

/* The password is not recorded. */
JNIEXPORT void JNICALL NET(nativeSetLoginCredentials)(JNIEnv *env, jobject self, jstring username, jstring password) {
    const char *chars = text(env, username);
    record(env, "nativeSetLoginCredentials", "%s", chars);
    text_end(env, username, chars);
}

/* Connects to host:port within 3 s, replacing any earlier connection. */
JNIEXPORT jboolean JNICALL NET(connectToServer)(JNIEnv *env, jobject self, jstring host, jint port) {
    const char *chars = text(env, host);
    char service[16];
    struct addrinfo hints = {0}, *found = NULL;
    int fd = -1;
    snprintf(service, sizeof service, "%d", port);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(chars, service, &hints, &found) == 0) {
        for (struct addrinfo *a = found; a != NULL && fd < 0; a = a->ai_next) {
            fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
            if (fd < 0) continue;
            fcntl(fd, F_SETFL, O_NONBLOCK);
            int error = 0;
            socklen_t length = sizeof error;
            if (connect(fd, a->ai_addr, a->ai_addrlen) != 0) {
                struct pollfd wait = {fd, POLLOUT, 0};
                if (errno != EINPROGRESS || poll(&wait, 1, 3000) != 1
                        || getsockopt(fd, SOL_SOCKET, SO_ERROR, &error, &length) != 0 || error != 0) {
                    close(fd);
                    fd = -1;
                    continue;
                }
            }
            fcntl(fd, F_SETFL, 0);
        }
        freeaddrinfo(found);
    }
    pthread_mutex_lock(&lock);
    close_server();
    server_fd = fd;
    pthread_mutex_unlock(&lock);
    record(env, "connectToServer", "%s %d %s", chars, port, fd >= 0 ? "connected" : "failed");
    text_end(env, host, chars);
    return fd >= 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL NET(disconnect)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    close_server();
    pthread_mutex_unlock(&lock);
    record(env, "disconnect", "");
}

/* Sends "LOGIN <username>"; a written line counts as logged in. */
JNIEXPORT jboolean JNICALL NET(sendLogin)(JNIEnv *env, jobject self, jstring username, jstring password) {
    char *user = utf8(env, username);
    char *line = malloc(strlen(user) + 8);
    sprintf(line, "LOGIN %s\n", user);
    pthread_mutex_lock(&lock);
    int ok = send_line(line);
    logged_in = ok;
    pthread_mutex_unlock(&lock);
    free(line);
    free(user);
    record(env, "sendLogin", "%s", ok ? "sent" : "failed");
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL NET(selectGameServerCode)(JNIEnv *env, jobject self, jint code) {
    pthread_mutex_lock(&lock);
    char line[32];
    snprintf(line, sizeof line, "SERVER %d\n", code);
    send_line(line);
    pthread_mutex_unlock(&lock);
    record(env, "selectGameServerCode", "%d", code);
}

/* Sends "CHAT <channel> <message>" and keeps the message as a white history line. */
JNIEXPORT jboolean JNICALL NET(sendChatMessage)(JNIEnv *env, jobject self, jstring message) {
    char *body = utf8(env, message);
    char *line = malloc(strlen(body) + 32);
    pthread_mutex_lock(&lock);
    sprintf(line, "CHAT %d %s\n", chat_channel, body);
    int ok = send_line(line);
    if (ok) {
        if (chat_count == CHAT_LINES) {
            free(chat_lines[0]);
            memmove(chat_lines, chat_lines + 1, sizeof(char *) * (CHAT_LINES - 1));
            chat_count--;
        }
        chat_lines[chat_count] = malloc(strlen(body) + 8);
        sprintf(chat_lines[chat_count++], "FFFFFF\t%s", body);
    }
    pthread_mutex_unlock(&lock);
    free(line);
    free(body);
    const char *chars = text(env, message);
    record(env, "sendChatMessage", "%s", chars);
    text_end(env, message, chars);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL NET(getChatChannel)(JNIEnv *env, jobject self) {
    return chat_channel;
}

JNIEXPORT void JNICALL NET(setChatChannel)(JNIEnv *env, jobject self, jint channel) {
    chat_channel = channel;
    record(env, "setChatChannel", "%d", channel);
}

JNIEXPORT jstring JNICALL NET(getWhisperTarget)(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, whisper_target);
}

JNIEXPORT void JNICALL NET(setWhisperTarget)(JNIEnv *env, jobject self, jstring target) {
    const char *chars = text(env, target);
    snprintf(whisper_target, sizeof whisper_target, "%s", chars);
    record(env, "setWhisperTarget", "%s", chars);
    text_end(env, target, chars);
}

JNIEXPORT jint JNICALL NET(getChatDraftLimit)(JNIEnv *env, jobject self, jint channel, jboolean whisper) {
    return DRAFT_LIMIT_BYTES;
}

/* The last count history lines, newline-separated UTF-8. */
JNIEXPORT jbyteArray JNICALL NET(getRecentChatLines)(JNIEnv *env, jobject self, jint count) {
    char out[8192] = "";
    pthread_mutex_lock(&lock);
    for (int i = chat_count > count ? chat_count - count : 0; i < chat_count; i++) {
        snprintf(out + strlen(out), sizeof out - strlen(out), "%s%s", out[0] ? "\n" : "", chat_lines[i]);
    }
    pthread_mutex_unlock(&lock);
    jsize length = (jsize) strlen(out);
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) out);
    return bytes;
}
