/*
 * The native side of cn.solvitia.gll.common.JniMp3Encode (System.loadLibrary("mp3lame")): the JNI
 * functions that class declares, written here over Debian's LAME library (libmp3lame-dev), which
 * does the encoding and decoding. One encoder is kept for the process; init() sets it up, close()
 * and destroy() release it, and an encode call without one sets it up again with the last settings.
 * PCM here is 16-bit little-endian mono, as the recorder writes it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <lame/lame.h>

static lame_t lame;
static int in_rate = 44100, channels = 1, out_rate = 44100, bitrate = 32, quality = 7;

static void setup(void) {
    if (lame) lame_close(lame);
    lame = lame_init();
    lame_set_in_samplerate(lame, in_rate);
    lame_set_num_channels(lame, channels);
    lame_set_out_samplerate(lame, out_rate);
    lame_set_brate(lame, bitrate);
    lame_set_quality(lame, quality);
    lame_init_params(lame);
}

static lame_t encoder(void) {
    if (!lame) setup();
    return lame;
}

static void release(void) {
    if (lame) lame_close(lame);
    lame = NULL;
}

JNIEXPORT void JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_init(JNIEnv *env, jclass cls,
        jint inSamplerate, jint outChannel, jint outSamplerate, jint outBitrate, jint q) {
    in_rate = inSamplerate; channels = outChannel; out_rate = outSamplerate; bitrate = outBitrate; quality = q;
    setup();
}

JNIEXPORT jint JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_encode(JNIEnv *env, jclass cls,
        jshortArray left, jshortArray right, jint samples, jbyteArray mp3buf) {
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_buffer(encoder(), l, r, samples, (unsigned char *) out, size);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jint JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    jsize size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int n = lame_encode_flush(encoder(), (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return n;
}

JNIEXPORT jbyteArray JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_encodepcm(JNIEnv *env, jclass cls,
        jshortArray pcm, jint len) {
    int size = (int) (1.25 * len) + 7200;
    unsigned char *buf = malloc(size);
    jshort *in = (*env)->GetShortArrayElements(env, pcm, NULL);
    int n = lame_encode_buffer(encoder(), in, in, len, buf, size);
    (*env)->ReleaseShortArrayElements(env, pcm, in, JNI_ABORT);
    jbyteArray result = (*env)->NewByteArray(env, n > 0 ? n : 0);
    if (n > 0) (*env)->SetByteArrayRegion(env, result, 0, n, (jbyte *) buf);
    free(buf);
    return result;
}

JNIEXPORT void JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_destroy(JNIEnv *env, jclass cls) {
    release();
}

JNIEXPORT void JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_close(JNIEnv *env, jclass cls) {
    release();
}

JNIEXPORT jstring JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_getLameVesion(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, get_lame_version());
}

/* MP3 file to PCM file: each frame decoded, the channels averaged into one. */
JNIEXPORT void JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_decodemp(JNIEnv *env, jobject self,
        jstring from, jstring to) {
    const char *src = (*env)->GetStringUTFChars(env, from, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, to, NULL);
    FILE *in = fopen(src, "rb"), *out = fopen(dst, "wb");
    if (in && out) {
        hip_t hip = hip_decode_init();
        unsigned char mp3[4096];
        short l[1152 * 4], r[1152 * 4];
        size_t got;
        mp3data_struct info = {0};
        unsigned char tag[10];
        /* hip reads frames only: an ID3v2 tag in front is skipped */
        if (fread(tag, 1, 10, in) == 10 && tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3')
            fseek(in, 10 + ((tag[6] & 0x7f) << 21 | (tag[7] & 0x7f) << 14 | (tag[8] & 0x7f) << 7 | (tag[9] & 0x7f)), SEEK_SET);
        else
            rewind(in);
        for (;;) {
            /* frames already buffered come out first; more data is read when none is left */
            int n = hip_decode1_headers(hip, mp3, 0, l, r, &info);
            if (n <= 0) {
                if ((got = fread(mp3, 1, sizeof mp3, in)) == 0) break;
                n = hip_decode1_headers(hip, mp3, got, l, r, &info);
            }
            for (int i = 0; i < n; i++) {
                short s = info.stereo == 2 ? (short) ((l[i] + r[i]) / 2) : l[i];
                fputc(s & 0xff, out);
                fputc((s >> 8) & 0xff, out);
            }
        }
        hip_decode_exit(hip);
    }
    if (in) fclose(in);
    if (out) fclose(out);
    (*env)->ReleaseStringUTFChars(env, from, src);
    (*env)->ReleaseStringUTFChars(env, to, dst);
}

/* PCM file to MP3 file, with the encoder's settings. */
JNIEXPORT void JNICALL Java_cn_solvitia_gll_common_JniMp3Encode_encodemp(JNIEnv *env, jobject self,
        jstring from, jstring to) {
    const char *src = (*env)->GetStringUTFChars(env, from, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, to, NULL);
    FILE *in = fopen(src, "rb"), *out = fopen(dst, "wb");
    if (in && out) {
        short pcm[8192];
        unsigned char mp3[8192 * 2 + 7200];
        size_t samples;
        while ((samples = fread(pcm, 2, 8192, in)) > 0) {
            int n = lame_encode_buffer(encoder(), pcm, pcm, samples, mp3, sizeof mp3);
            if (n > 0) fwrite(mp3, 1, n, out);
        }
        int n = lame_encode_flush(encoder(), mp3, sizeof mp3);
        if (n > 0) fwrite(mp3, 1, n, out);
    }
    if (in) fclose(in);
    if (out) fclose(out);
    (*env)->ReleaseStringUTFChars(env, from, src);
    (*env)->ReleaseStringUTFChars(env, to, dst);
}
