/* JNI glue of LameEncoder: hands its native methods on to libmp3lame. */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame;

JNIEXPORT jint JNICALL Java_com_android_misoundrecorder_encoder_LameEncoder_nativeInit(
        JNIEnv *env, jobject self, jint numChannels, jint inSampleRate, jint outSampleRate,
        jint outBitRate, jint outMode, jint quality, jint vbrMode) {
    lame = lame_init();
    lame_set_num_channels(lame, numChannels);
    lame_set_in_samplerate(lame, inSampleRate);
    lame_set_out_samplerate(lame, outSampleRate);
    lame_set_brate(lame, outBitRate);
    lame_set_mode(lame, outMode);
    lame_set_quality(lame, quality);
    lame_set_VBR(lame, vbrMode);
    return lame_init_params(lame);
}

/* data holds 16-bit little-endian samples, interleaved when there are two channels. */
JNIEXPORT jint JNICALL Java_com_android_misoundrecorder_encoder_LameEncoder_nativeEncode(
        JNIEnv *env, jobject self, jbyteArray data, jbyteArray encoded) {
    jbyte *pcm = (*env)->GetByteArrayElements(env, data, NULL);
    jbyte *mp3 = (*env)->GetByteArrayElements(env, encoded, NULL);
    int samples = (*env)->GetArrayLength(env, data) / 2;
    int size = (*env)->GetArrayLength(env, encoded);
    int bytes = lame_get_num_channels(lame) == 2
            ? lame_encode_buffer_interleaved(lame, (short *) pcm, samples / 2, (unsigned char *) mp3, size)
            : lame_encode_buffer(lame, (short *) pcm, (short *) pcm, samples, (unsigned char *) mp3, size);
    (*env)->ReleaseByteArrayElements(env, data, pcm, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, encoded, mp3, 0);
    return bytes;
}

JNIEXPORT jint JNICALL Java_com_android_misoundrecorder_encoder_LameEncoder_nativeFlush(
        JNIEnv *env, jobject self, jbyteArray mp3buf) {
    jbyte *mp3 = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int bytes = lame_encode_flush(lame, (unsigned char *) mp3, (*env)->GetArrayLength(env, mp3buf));
    (*env)->ReleaseByteArrayElements(env, mp3buf, mp3, 0);
    return bytes;
}

JNIEXPORT void JNICALL Java_com_android_misoundrecorder_encoder_LameEncoder_nativeClose(
        JNIEnv *env, jobject self) {
    lame_close(lame);
    lame = NULL;
}
