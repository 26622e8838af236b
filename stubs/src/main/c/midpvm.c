/*
 * A stand-in for the original VM: the natives of com.ibm.oti.vm.VM, in a JVMTI agent that
 * stubs/midpvm loads with -agentpath (HotSpot looks up natives in agent libraries too). The work
 * that is easier in Java is handed to com.ibm.oti.vm.Host.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <fcntl.h>
#include <limits.h>
#include <link.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <jni.h>
#include <jvmti.h>

static jvmtiEnv *jvmti;

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
	return (*vm)->GetEnv(vm, (void **) &jvmti, JVMTI_VERSION_1_2) == JNI_OK ? 0 : 1;
}

static jmethodID host(JNIEnv *env, jclass *host, const char *name, const char *signature) {
	*host = (*env)->FindClass(env, "com/ibm/oti/vm/Host");
	return (*env)->GetStaticMethodID(env, *host, name, signature);
}

/* Calls Host's static method name, of the given signature and return type, with the arguments. */
#define HOST(type, name, signature, ...) \
	jclass h; \
	jmethodID m = host(env, &h, name, signature); \
	return (*env)->CallStatic##type##Method(env, h, m, __VA_ARGS__)

/* Depth 0 is the method that called getStackClass: frame 0 is getStackClass itself. */
JNIEXPORT jclass JNICALL Java_com_ibm_oti_vm_VM_getStackClass(JNIEnv *env, jclass vm, jint depth) {
	jmethodID method;
	jlocation location;
	jclass c;
	if ((*jvmti)->GetFrameLocation(jvmti, NULL, depth + 1, &method, &location) != JVMTI_ERROR_NONE
			|| (*jvmti)->GetMethodDeclaringClass(jvmti, method, &c) != JVMTI_ERROR_NONE)
		return NULL;
	return c;
}

JNIEXPORT jboolean JNICALL Java_com_ibm_oti_vm_VM_isBootstrapClass(JNIEnv *env, jclass vm, jclass c) {
	if (c == NULL)
		return JNI_FALSE;
	HOST(Boolean, "isBoot", "(Ljava/lang/Class;)Z", c);
}

JNIEXPORT void JNICALL Java_com_ibm_oti_vm_VM_dumpString(JNIEnv *env, jclass vm, jstring string) {
	const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
	fputs(chars, stdout);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, string, chars);
}

JNIEXPORT jint JNICALL Java_com_ibm_oti_vm_VM_getBootClassPathCount(JNIEnv *env, jclass vm) {
	HOST(Int, "count", "(Z)I", JNI_TRUE);
}

JNIEXPORT jint JNICALL Java_com_ibm_oti_vm_VM_getClassPathCount(JNIEnv *env, jclass vm) {
	HOST(Int, "count", "(Z)I", JNI_FALSE);
}

JNIEXPORT jint JNICALL Java_com_ibm_oti_vm_VM_getClassPathEntryType(JNIEnv *env, jclass vm, jobject id, jint i) {
	HOST(Int, "type", "(I)I", i);
}

JNIEXPORT jbyteArray JNICALL Java_com_ibm_oti_vm_VM_getPathFromClassPath(JNIEnv *env, jclass vm, jint i) {
	HOST(Object, "path", "(I)[B", i);
}

JNIEXPORT jbyteArray JNICALL Java_com_ibm_oti_vm_VM_readZipFromClassPath(JNIEnv *env, jclass vm, jint i, jstring name) {
	HOST(Object, "read", "(ILjava/lang/String;)[B", i, name);
}

/* This VM loads no JXE. */
JNIEXPORT jlong JNICALL Java_com_ibm_oti_vm_VM_getJxePointerFromClassPath(JNIEnv *env, jclass vm, jobject id, jint i) {
	return 0;
}

/*
 * Loads folder/libname.so from each folder of path in turn (name alone: the loader's own search),
 * then System.load of the file found binds its natives; null or the loader's last message.
 */
JNIEXPORT jbyteArray JNICALL Java_com_ibm_oti_vm_VM_loadLibraryWithPath(JNIEnv *env, jclass vm, jbyteArray name, jbyteArray path) {
	char file[4096], real[PATH_MAX];
	const char *error;
	jbyteArray message;
	void *library = NULL;
	struct link_map *map;
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jsize length = path == NULL ? 0 : (*env)->GetArrayLength(env, path), start, end;
	jbyte *n = (*env)->GetByteArrayElements(env, name, NULL);
	jbyte *p = path == NULL ? NULL : (*env)->GetByteArrayElements(env, path, NULL);
	for (start = 0; library == NULL && start <= length; start = end + 1) {
		for (end = start; end < length && p[end] != ':'; end++)
			;
		snprintf(file, sizeof file, "%.*s%slib%.*s.so", end - start, p == NULL ? "" : (char *) p + start,
				p == NULL ? "" : "/", (int) (*env)->GetArrayLength(env, name), (char *) n);
		library = dlopen(file, RTLD_NOW);
	}
	(*env)->ReleaseByteArrayElements(env, name, n, JNI_ABORT);
	if (p != NULL)
		(*env)->ReleaseByteArrayElements(env, path, p, JNI_ABORT);
	if (library != NULL && dlinfo(library, RTLD_DI_LINKMAP, &map) == 0) {
		(*env)->CallStaticVoidMethod(env, system, (*env)->GetStaticMethodID(env, system, "load", "(Ljava/lang/String;)V"),
				(*env)->NewStringUTF(env, realpath(map->l_name, real)));
		return NULL;
	}
	error = dlerror();
	message = (*env)->NewByteArray(env, strlen(error) + 1);
	(*env)->SetByteArrayRegion(env, message, 0, strlen(error) + 1, (const jbyte *) error);
	return message;
}

/* These natives are plain JNI ones. */
JNIEXPORT jboolean JNICALL Java_com_ibm_oti_vm_VM_useNativesImpl(JNIEnv *env, jclass vm) {
	return JNI_FALSE;
}

/* Host's: System.setSecurityManager with stderr shut, where Java warns of it. */
JNIEXPORT void JNICALL Java_com_ibm_oti_vm_Host_setSecurityManager(JNIEnv *env, jclass host, jobject manager) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID set = (*env)->GetStaticMethodID(env, system, "setSecurityManager", "(Ljava/lang/SecurityManager;)V");
	int err = dup(2), null = open("/dev/null", O_WRONLY);
	dup2(null, 2);
	(*env)->CallStaticVoidMethod(env, system, set, manager);
	dup2(err, 2);
	close(err);
	close(null);
}
