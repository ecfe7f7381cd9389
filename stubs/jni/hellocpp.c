/* Stand-in for the native game library hellocpp (a host, not rebuilt here): each native
 * method of com.pay.payplugin.PayHelper logs its name and arguments with android.util.Log
 * (tag "hellocpp") through JNI. No printf: stdout belongs to the test runner. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "hellocpp"), (*env)->NewStringUTF(env, text));
}

static const char *flag(jboolean value)
{
	return value ? "true" : "false";
}

#define BOOL_NATIVE(name) \
	JNIEXPORT void JNICALL Java_com_pay_payplugin_PayHelper_##name(JNIEnv *env, jclass cls, jboolean value) \
	{ \
		char text[64]; \
		snprintf(text, sizeof text, #name "(%s)", flag(value)); \
		say(env, text); \
	}

BOOL_NATIVE(nativeExitListener)
BOOL_NATIVE(nativeLoginListener)
BOOL_NATIVE(nativeAdListener)
BOOL_NATIVE(nativeInviteListener)
BOOL_NATIVE(nativeShareListener)
BOOL_NATIVE(nativeSoundListener)
BOOL_NATIVE(nativeSetUseRedImages)

JNIEXPORT void JNICALL Java_com_pay_payplugin_PayHelper_nativePayListener(JNIEnv *env, jclass cls, jint itemId, jstring orderId, jboolean success)
{
	char text[256];
	const char *order = (*env)->GetStringUTFChars(env, orderId, NULL);
	snprintf(text, sizeof text, "nativePayListener(%d, %s, %s)", (int) itemId, order, flag(success));
	(*env)->ReleaseStringUTFChars(env, orderId, order);
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_pay_payplugin_PayHelper_nativeRewardListener(JNIEnv *env, jclass cls, jint id, jint count)
{
	char text[64];
	snprintf(text, sizeof text, "nativeRewardListener(%d, %d)", (int) id, (int) count);
	say(env, text);
}
