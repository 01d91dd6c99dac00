/*
 * Stands for the app's native library "AudioEngine": the JNI side of voicechange.AQConfig.
 * Pitch, tempo and rate (used while setIfSoundtouch is 1) are handed on to Debian's libsoundtouch.
 * No served library does the other settings (denoise, RC/RLC filters, AGC, tone, stereo, reverb,
 * music mixing): they are accepted and ignored, and their samples pass through unchanged, as do
 * all samples while setIfSoundtouch is 0.
 *
 * Samples are 16-bit little-endian PCM in byte arrays. As EffectSoundFilter calls them, the counts
 * given to putSamples and receiveSamples are bytes per channel (two per frame), and
 * receiveSamples returns the number of 16-bit values written (frames times channels).
 * Handles given to Java are native pointers cast to jlong; a zero handle does nothing.
 */
#include <jni.h>
#include <stdint.h>
#include <deque>
#include <exception>
#include <vector>
#include <soundtouch/SoundTouch.h>

namespace {

struct Effecter {
    soundtouch::SoundTouch touch;
    std::deque<short> passed;   // samples waiting to be received while SoundTouch is off
    std::vector<soundtouch::SAMPLETYPE> work;
    int channels;
    bool soundtouch;

    Effecter() : channels(1), soundtouch(false) {
        // the defaults of filter.SoundFilter
        touch.setChannels(1);
        touch.setSampleRate(22050);
    }
};

Effecter *of(jlong handle) {
    return reinterpret_cast<Effecter *>(static_cast<intptr_t>(handle));
}

void rethrow(JNIEnv *env, const std::exception &e) {
    jclass type = env->FindClass("java/lang/IllegalStateException");
    if (type != NULL) env->ThrowNew(type, e.what());
}

}  // namespace

extern "C" {

JNIEXPORT jlong JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_effecterRamInit(JNIEnv *, jobject) {
    return static_cast<jlong>(reinterpret_cast<intptr_t>(new Effecter()));
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_effecterRamClear(JNIEnv *, jobject, jlong h) {
    delete of(h);
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_effecterReset(JNIEnv *, jobject, jlong h) {
    Effecter *e = of(h);
    if (e == NULL) return;
    e->touch.clear();
    e->passed.clear();
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setChannels(JNIEnv *, jobject, jlong h, jint channels) {
    Effecter *e = of(h);
    // SoundTouch takes 1 to 16 channels; any other count leaves the current one
    if (e == NULL || channels < 1 || channels > 16) return;
    e->channels = channels;
    e->touch.setChannels(channels);
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setSampleRate(JNIEnv *, jobject, jlong h, jint rate) {
    Effecter *e = of(h);
    if (e == NULL || rate <= 0) return;
    e->touch.setSampleRate(rate);
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfSoundtouch(JNIEnv *, jobject, jlong h, jshort flag) {
    Effecter *e = of(h);
    if (e != NULL) e->soundtouch = flag == 1;
}

// semitones
JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setPitchValue(JNIEnv *, jobject, jlong h, jint value) {
    Effecter *e = of(h);
    if (e != NULL) e->touch.setPitchSemiTones(static_cast<int>(value));
}

// percent change, as DefaultEffect.getSpeedRatio reads it
JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setTempoValue(JNIEnv *, jobject, jlong h, jint value) {
    Effecter *e = of(h);
    if (e != NULL) e->touch.setTempoChange(value);
}

// percent change, as DefaultEffect.getSpeedRatio reads it
JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setRateValue(JNIEnv *, jobject, jlong h, jint value) {
    Effecter *e = of(h);
    if (e != NULL) e->touch.setRateChange(value);
}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_putSamples(JNIEnv *env, jobject, jlong h,
        jbyteArray samples, jlong count) {
    Effecter *e = of(h);
    if (e == NULL || samples == NULL) return;
    jsize bytes = env->GetArrayLength(samples);
    long frames = static_cast<long>(count / 2);
    if (frames > bytes / (2 * e->channels)) frames = bytes / (2 * e->channels);
    if (frames <= 0) return;
    long values = frames * e->channels;
    std::vector<jbyte> in(values * 2);
    env->GetByteArrayRegion(samples, 0, values * 2, &in[0]);
    try {
        if (e->soundtouch) {
            e->work.resize(values);
            for (long i = 0; i < values; i++) {
                e->work[i] = static_cast<short>((in[2 * i] & 0xff) | (in[2 * i + 1] << 8));
            }
            e->touch.putSamples(&e->work[0], frames);
        } else {
            for (long i = 0; i < values; i++) {
                e->passed.push_back(static_cast<short>((in[2 * i] & 0xff) | (in[2 * i + 1] << 8)));
            }
        }
    } catch (const std::exception &x) {
        rethrow(env, x);
    }
}

JNIEXPORT jint JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_receiveSamples(JNIEnv *env, jobject, jlong h,
        jbyteArray samples, jlong count) {
    Effecter *e = of(h);
    if (e == NULL || samples == NULL) return 0;
    jsize bytes = env->GetArrayLength(samples);
    long frames = static_cast<long>(count / 2);
    if (frames > bytes / (2 * e->channels)) frames = bytes / (2 * e->channels);
    if (frames <= 0) return 0;
    long values = 0;
    std::vector<jbyte> out;
    try {
        if (e->soundtouch) {
            e->work.resize(frames * e->channels);
            values = e->touch.receiveSamples(&e->work[0], frames) * e->channels;
            out.resize(values * 2 + 1);
            for (long i = 0; i < values; i++) {
                float v = e->work[i];
                short s = v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : static_cast<short>(v);
                out[2 * i] = static_cast<jbyte>(s & 0xff);
                out[2 * i + 1] = static_cast<jbyte>((s >> 8) & 0xff);
            }
        } else {
            values = frames * e->channels;
            if (values > static_cast<long>(e->passed.size())) {
                values = e->passed.size() / e->channels * e->channels;
            }
            out.resize(values * 2 + 1);
            for (long i = 0; i < values; i++) {
                short s = e->passed.front();
                e->passed.pop_front();
                out[2 * i] = static_cast<jbyte>(s & 0xff);
                out[2 * i + 1] = static_cast<jbyte>((s >> 8) & 0xff);
            }
        }
    } catch (const std::exception &x) {
        rethrow(env, x);
        return 0;
    }
    if (values > 0) env->SetByteArrayRegion(samples, 0, values * 2, &out[0]);
    return static_cast<jint>(values);
}

// The settings below have no served library: accepted, and their samples pass through.

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setMusicBuffer(JNIEnv *, jobject, jlong, jbyteArray, jint) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfMusic(JNIEnv *, jobject, jlong, jshort) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfDeNoise(JNIEnv *, jobject, jlong, jshort) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setToneValue(JNIEnv *, jobject, jlong, jfloat) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfRCFilter(JNIEnv *, jobject, jlong, jshort) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfAGC(JNIEnv *, jobject, jlong, jshort) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfTone(JNIEnv *, jobject, jlong, jshort) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfStereo(JNIEnv *, jobject, jlong, jshort) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setReverbDepth(JNIEnv *, jobject, jlong, jfloat) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setReverbLength(JNIEnv *, jobject, jlong, jint) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfRLCFilter(JNIEnv *, jobject, jlong, jshort) {}

JNIEXPORT void JNICALL
Java_com_raldeza_dubbler_voicechange_AQConfig_setIfReverb(JNIEnv *, jobject, jlong, jshort) {}

}  // extern "C"
