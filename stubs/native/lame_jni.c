/*
 * Stands for the app's native library "Lame": the JNI side of decode.MP3Decoder and
 * encode.MP3Encoder, handing each call on to Debian's libmp3lame (hip decoder, LAME encoder).
 * Handles given to Java are the native pointers cast to jlong; a zero handle does nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>

/* An MPEG frame holds at most 1152 samples per channel. */
#define MAX_FRAME_SAMPLES 1152

/* ---------------------------------------------------------------- decoder (MP3Decoder) */

/*
 * hip reads bare frames, so a leading ID3v2 tag (as Mp3Exporter writes) is taken out of the
 * stream here: the first ten bytes are held until they show whether a tag starts the stream.
 */
typedef struct {
    hip_t hip;
    int checked;
    long skip;
    unsigned char head[10];
    int held;
    /* samples decoded but not yet handed out: pcm_*[given..kept), room for size */
    short *pcm_l, *pcm_r;
    int kept, given, size;
} decoder;

/* Moves the kept samples to the front and makes room for one more frame after them. */
static int make_room(decoder *d) {
    int left = d->kept - d->given;
    if (d->given > 0) {
        memmove(d->pcm_l, d->pcm_l + d->given, left * sizeof(short));
        memmove(d->pcm_r, d->pcm_r + d->given, left * sizeof(short));
    }
    d->kept = left;
    d->given = 0;
    if (d->size < left + MAX_FRAME_SAMPLES) {
        short *l = realloc(d->pcm_l, (left + MAX_FRAME_SAMPLES) * sizeof(short));
        short *r;
        if (l == NULL) return 0;
        d->pcm_l = l;
        r = realloc(d->pcm_r, (left + MAX_FRAME_SAMPLES) * sizeof(short));
        if (r == NULL) return 0;
        d->pcm_r = r;
        d->size = left + MAX_FRAME_SAMPLES;
    }
    return 1;
}

/* Returns the bytes of buf that are audio; *owned is set when they had to be joined in a new block. */
static unsigned char *audio_bytes(decoder *d, unsigned char *buf, int *len, unsigned char **owned) {
    *owned = NULL;
    if (!d->checked) {
        int take = 10 - d->held;
        if (take > *len) take = *len;
        memcpy(d->head + d->held, buf, take);
        d->held += take;
        buf += take;
        *len -= take;
        if (d->held < 10 && memcmp(d->head, "ID3", d->held < 3 ? d->held : 3) == 0) return buf;
        d->checked = 1;
        if (d->held == 10 && memcmp(d->head, "ID3", 3) == 0) {
            /* the size is four 7-bit bytes and leaves out the header and the optional footer */
            d->skip = ((long) (d->head[6] & 0x7f) << 21) | ((d->head[7] & 0x7f) << 14)
                    | ((d->head[8] & 0x7f) << 7) | (d->head[9] & 0x7f);
            if (d->head[5] & 0x10) d->skip += 10;
        } else {
            *owned = malloc(d->held + *len);
            if (*owned == NULL) {
                *len = 0;
                return buf;
            }
            memcpy(*owned, d->head, d->held);
            memcpy(*owned + d->held, buf, *len);
            *len += d->held;
            buf = *owned;
        }
    }
    if (d->skip > 0) {
        long n = d->skip < *len ? d->skip : *len;
        d->skip -= n;
        buf += n;
        *len -= (int) n;
    }
    return buf;
}

/* Copies what fits of the kept samples to the Java arrays at *total; returns 1 when all went. */
static int hand_on(JNIEnv *env, decoder *d, jshortArray left, jshortArray right, int cap, int *total) {
    int copy = d->kept - d->given;
    if (copy > cap - *total) copy = cap - *total;
    (*env)->SetShortArrayRegion(env, left, *total, copy, d->pcm_l + d->given);
    (*env)->SetShortArrayRegion(env, right, *total, copy, d->pcm_r + d->given);
    *total += copy;
    d->given += copy;
    return d->given == d->kept;
}

/*
 * Decodes one frame at a time into the Java arrays, never writing past their length. The new
 * bytes go to hip with the first call; later calls (len 0) drain frames hip still holds. Samples
 * that do not fit are kept and handed out first by the next call.
 */
static int decode_frames(JNIEnv *env, decoder *d, jbyteArray mp3, jint len, jshortArray left,
                         jshortArray right, int only_one, mp3data_struct *info) {
    jsize cap_l = (*env)->GetArrayLength(env, left);
    jsize cap_r = (*env)->GetArrayLength(env, right);
    jsize cap = cap_l < cap_r ? cap_l : cap_r;
    jsize have = (*env)->GetArrayLength(env, mp3);
    jbyte *buf;
    unsigned char *audio, *owned;
    int total = 0, n;
    if (len > have) len = have;
    if (len < 0) len = 0;
    hand_on(env, d, left, right, cap, &total);
    buf = (*env)->GetByteArrayElements(env, mp3, NULL);
    audio = audio_bytes(d, (unsigned char *) buf, &len, &owned);
    for (;;) {
        if (!make_room(d)) {
            n = -1;
            break;
        }
        n = hip_decode1_headers(d->hip, audio, (size_t) len, d->pcm_l + d->kept, d->pcm_r + d->kept, info);
        audio = NULL;
        len = 0;
        if (n <= 0) break;
        d->kept += n;
        if (!hand_on(env, d, left, right, cap, &total) || only_one) break;
    }
    free(owned);
    (*env)->ReleaseByteArrayElements(env, mp3, buf, JNI_ABORT);
    return n < 0 ? -1 : total;
}

JNIEXPORT jlong JNICALL
Java_com_raldeza_dubbler_decode_MP3Decoder_hipDecodeInit(JNIEnv *env, jobject self) {
    decoder *d = calloc(1, sizeof(decoder));
    if (d == NULL) return 0;
    d->hip = hip_decode_init();
    if (d->hip == NULL) {
        free(d);
        return 0;
    }
    return (jlong) (intptr_t) d;
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_decode_MP3Decoder_hipDecode(JNIEnv *env, jobject self, jlong handle,
        jbyteArray mp3, jint len, jshortArray left, jshortArray right) {
    mp3data_struct info;
    if (handle == 0) return -1;
    return decode_frames(env, (decoder *) (intptr_t) handle, mp3, len, left, right, 0, &info);
}

/*
 * info receives the mp3data fields in order: 0 header_parsed, 1 channels, 2 sample rate,
 * 3 bitrate, 4 mode, 5 mode_ext, 6 samples per frame.
 */
JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_decode_MP3Decoder_hipDecode1Header(JNIEnv *env, jobject self,
        jlong handle, jbyteArray mp3, jint len, jshortArray left, jshortArray right,
        jintArray info) {
    mp3data_struct data;
    jint out[7];
    jsize count;
    int n;
    if (handle == 0) return -1;
    memset(&data, 0, sizeof(data));
    n = decode_frames(env, (decoder *) (intptr_t) handle, mp3, len, left, right, 1, &data);
    out[0] = data.header_parsed;
    out[1] = data.stereo;
    out[2] = data.samplerate;
    out[3] = data.bitrate;
    out[4] = data.mode;
    out[5] = data.mode_ext;
    out[6] = data.framesize;
    count = (*env)->GetArrayLength(env, info);
    (*env)->SetIntArrayRegion(env, info, 0, count < 7 ? count : 7, out);
    return n;
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_decode_MP3Decoder_hipDecodeExit(JNIEnv *env, jobject self, jlong handle) {
    decoder *d = (decoder *) (intptr_t) handle;
    int rc;
    if (d == NULL) return -1;
    rc = hip_decode_exit(d->hip);
    free(d->pcm_l);
    free(d->pcm_r);
    free(d);
    return rc;
}

/* ---------------------------------------------------------------- encoder (MP3Encoder) */

/*
 * LAME wants its parameters fixed (lame_init_params) before the first tag or frame is made, while
 * MP3Encoder sets the rate, channels and tags first: the parameters are fixed at the first call
 * that needs them.
 */
typedef struct {
    lame_t gf;
    int ready;
} encoder;

static encoder *enc_of(jlong handle) {
    encoder *e = (encoder *) (intptr_t) handle;
    if (e != NULL && !e->ready) {
        e->ready = 1;
        lame_init_params(e->gf);
    }
    return e;
}

JNIEXPORT jlong JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_createLameGlobalFlags(JNIEnv *env, jobject self) {
    encoder *e = calloc(1, sizeof(encoder));
    if (e == NULL) return 0;
    e->gf = lame_init();
    if (e->gf == NULL) {
        free(e);
        return 0;
    }
    /* MP3Encoder writes the ID3v2 tag itself (getId3V2Tag), so LAME must not add one. */
    lame_set_write_id3tag_automatic(e->gf, 0);
    id3tag_init(e->gf);
    id3tag_v2_only(e->gf);
    return (jlong) (intptr_t) e;
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_setNumChannels(JNIEnv *env, jobject self, jlong handle,
        jint channels) {
    encoder *e = (encoder *) (intptr_t) handle;
    return e == NULL ? -1 : lame_set_num_channels(e->gf, channels);
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_setInSampleRate(JNIEnv *env, jobject self, jlong handle,
        jint rate) {
    encoder *e = (encoder *) (intptr_t) handle;
    return e == NULL ? -1 : lame_set_in_samplerate(e->gf, rate);
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_getInSampleRate(JNIEnv *env, jobject self, jlong handle) {
    encoder *e = (encoder *) (intptr_t) handle;
    return e == NULL ? 0 : lame_get_in_samplerate(e->gf);
}

/* Sets an ID3v2 text frame from a Java string, kept as UTF-16 so no character is lost. */
static int set_text(JNIEnv *env, jlong handle, const char *frame, jstring value) {
    encoder *e = (encoder *) (intptr_t) handle;
    jsize n;
    unsigned short *text;
    int rc;
    if (e == NULL || value == NULL) return -1;
    n = (*env)->GetStringLength(env, value);
    text = malloc((n + 2) * sizeof(unsigned short));
    if (text == NULL) return -1;
    text[0] = 0xFEFF;
    (*env)->GetStringRegion(env, value, 0, n, (jchar *) (text + 1));
    text[n + 1] = 0;
    rc = id3tag_set_textinfo_utf16(e->gf, frame, text);
    free(text);
    return rc;
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_id3tagSetTitle(JNIEnv *env, jobject self, jlong handle,
        jstring title) {
    set_text(env, handle, "TIT2", title);
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_id3tagSetAlbum(JNIEnv *env, jobject self, jlong handle,
        jstring album) {
    return set_text(env, handle, "TALB", album);
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_id3tagSetArtist(JNIEnv *env, jobject self, jlong handle,
        jstring artist) {
    set_text(env, handle, "TPE1", artist);
}

/* Returns the tag length; a value above tagsize means the tag did not fit and nothing was copied. */
JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_getId3V2Tag(JNIEnv *env, jobject self, jlong handle,
        jbyteArray tag, jint tagsize) {
    encoder *e = enc_of(handle);
    jsize cap;
    jbyte *buf;
    size_t n;
    if (e == NULL) return -1;
    cap = (*env)->GetArrayLength(env, tag);
    if (tagsize > cap) tagsize = cap;
    if (tagsize < 0) tagsize = 0;
    buf = (*env)->GetByteArrayElements(env, tag, NULL);
    n = lame_get_id3v2_tag(e->gf, (unsigned char *) buf, (size_t) tagsize);
    (*env)->ReleaseByteArrayElements(env, tag, buf, n <= (size_t) tagsize ? 0 : JNI_ABORT);
    return (jint) n;
}

/*
 * The buffers hold 16-bit little-endian PCM; samples is their length in bytes, so each channel
 * gives samples / 2 values. Returns the number of mp3 bytes written to data, or a negative
 * LAME error.
 */
JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_encode(JNIEnv *env, jobject self, jlong handle,
        jbyteArray bufferLeft, jbyteArray bufferRight, jint samples, jbyteArray data, jint size) {
    encoder *e = enc_of(handle);
    jsize cap_l, cap_r, cap_out;
    jbyte *in_l, *in_r, *out;
    short *pcm_l, *pcm_r;
    int n, i, rc;
    if (e == NULL) return -1;
    cap_l = (*env)->GetArrayLength(env, bufferLeft);
    cap_r = (*env)->GetArrayLength(env, bufferRight);
    cap_out = (*env)->GetArrayLength(env, data);
    if (samples > cap_l) samples = cap_l;
    if (samples > cap_r) samples = cap_r;
    if (size > cap_out) size = cap_out;
    n = samples / 2;
    if (n <= 0) return 0;
    pcm_l = malloc(n * sizeof(short));
    pcm_r = malloc(n * sizeof(short));
    if (pcm_l == NULL || pcm_r == NULL) {
        free(pcm_l);
        free(pcm_r);
        return -1;
    }
    in_l = (*env)->GetByteArrayElements(env, bufferLeft, NULL);
    in_r = (*env)->GetByteArrayElements(env, bufferRight, NULL);
    for (i = 0; i < n; i++) {
        pcm_l[i] = (short) (((unsigned char) in_l[2 * i]) | (in_l[2 * i + 1] << 8));
        pcm_r[i] = (short) (((unsigned char) in_r[2 * i]) | (in_r[2 * i + 1] << 8));
    }
    (*env)->ReleaseByteArrayElements(env, bufferLeft, in_l, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, bufferRight, in_r, JNI_ABORT);
    out = (*env)->GetByteArrayElements(env, data, NULL);
    rc = lame_encode_buffer(e->gf, pcm_l, pcm_r, n, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, data, out, 0);
    free(pcm_l);
    free(pcm_r);
    return rc;
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_flush(JNIEnv *env, jobject self, jlong handle,
        jbyteArray data, jint size) {
    encoder *e = enc_of(handle);
    jsize cap;
    jbyte *out;
    int rc;
    if (e == NULL) return -1;
    cap = (*env)->GetArrayLength(env, data);
    if (size > cap) size = cap;
    out = (*env)->GetByteArrayElements(env, data, NULL);
    rc = lame_encode_flush(e->gf, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, data, out, 0);
    return rc;
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_getFrameSize(JNIEnv *env, jobject self, jlong handle) {
    encoder *e = enc_of(handle);
    return e == NULL ? 0 : lame_get_framesize(e->gf);
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_getFrameNum(JNIEnv *env, jobject self, jlong handle) {
    encoder *e = enc_of(handle);
    return e == NULL ? 0 : lame_get_frameNum(e->gf);
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_encode_MP3Encoder_close(JNIEnv *env, jobject self, jlong handle) {
    encoder *e = (encoder *) (intptr_t) handle;
    if (e == NULL) return;
    lame_close(e->gf);
    free(e);
}
