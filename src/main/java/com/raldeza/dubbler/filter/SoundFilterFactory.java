package com.raldeza.dubbler.filter;

import android.content.Context;
import android.text.TextUtils;

import com.raldeza.dubbler.filter.effect.BaseEffect;
import com.raldeza.dubbler.filter.effect.DefaultEffect;
import com.raldeza.dubbler.utils.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the filter for a chosen effect: a DefaultEffect yields an EffectSoundFilter configured
 * from its values, and any other effect, including null, yields a pass-through BufferSoundFilter.
 * A music source that cannot be opened leaves the filter without music instead of failing
 * creation.
 */
public class SoundFilterFactory {
    public SoundFilterFactory() {
    }

    private static void log(String msg) {
        if(!TextUtils.isEmpty(msg)) {
            AppLogger.error("FilterFactory", msg);
        }
    }

    public static SoundFilter create(Context context, BaseEffect effect) {
        SoundFilter filter = null;
        if(effect instanceof DefaultEffect) {
            DefaultEffect defaultEffect = (DefaultEffect)effect;
            EffectSoundFilter effectFilter = new EffectSoundFilter();
            // prepare must come first because every setter below uses the native handle it
            // creates.
            effectFilter.prepare();
            // The effect's stereo value is used directly as the channel count.
            effectFilter.setChannels(defaultEffect.getStereo());
            effectFilter.enableDeNoise(defaultEffect.getDenoise());
            effectFilter.enableRCFilter(defaultEffect.getRcFilter());
            effectFilter.enableRLCFilter(defaultEffect.getRlcFilter());
            effectFilter.enableSoundtouch(defaultEffect.getSoundTouchFlag());
            effectFilter.enableAgc(defaultEffect.getAgcFlag());
            effectFilter.enableReverb(defaultEffect.getReverbFlag());
            effectFilter.enableTone(defaultEffect.getToneFlag());
            effectFilter.setRate(defaultEffect.getRateValue());
            // Tempo and pitch are cast to int, dropping any fraction.
            effectFilter.setTempo((int)defaultEffect.getTempo());
            effectFilter.setToneValue(defaultEffect.getTone());
            effectFilter.setPitch((int)defaultEffect.getPitch());
            effectFilter.setReverbDepth(defaultEffect.getReverbDepth());
            effectFilter.setReverbLength(defaultEffect.getReverbLength());
            effectFilter.reset();
            // Music is attached only when its flag is 1, either from app assets or from a file
            // path. An asset that fails to open is logged, and a missing or unreadable file is
            // skipped without a log.
            if(defaultEffect.getMusicFlag() == 1) {
                InputStream stream;
                if(defaultEffect.isMusicAssetFile()) {
                    try {
                        stream = context.getAssets().open(defaultEffect.getMusicPath());
                        effectFilter.enableMusic(defaultEffect.getMusicFlag(), stream);
                    } catch (IOException e) {
                        log("[[getSoundFilter]]>>>>SoundMixFilter>>>>>>" + e.getMessage());
                    }
                } else {
                    File file = new File(defaultEffect.getMusicPath());
                    if(file.exists() && file.canRead()) {
                        try {
                            stream = new FileInputStream(file);
                            effectFilter.enableMusic(defaultEffect.getMusicFlag(), stream);
                        } catch (FileNotFoundException e) {
                            log("[[getSoundFilter]]>>>>SoundMixFilter>>>>>>" + e.getMessage());
                        }
                    }
                }
            }

            filter = effectFilter;
        } else {
            log("[[no noice cancelling]]>>>>>");
            filter = new BufferSoundFilter();
        }

        return filter;
    }
}
