package com.raldeza.dubbler.filter;

import android.text.TextUtils;

import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.voicechange.AQConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Routes audio through a native effect engine reached via the AQConfig singleton and identified by
 * a handle that prepare creates and release frees. Every setter forwards to that handle, so
 * prepare must run first or the calls carry a zero handle. Samples go in through putSamples and
 * come back from receiveSamples, while flushing yields nothing. An optional background music
 * stream is stored by enableMusic, read in full on the first put without its 44-byte header, and
 * handed to the engine once.
 */
public class EffectSoundFilter extends SoundFilter {
    private AQConfig config = null;
    /**
     * Native handle from effecterRamInit; it stays 0 until prepare runs.
     */
    private long effecter = 0L;
    private InputStream musicStream = null;
    private byte[] musicBuffer = null;
    private boolean hasMusic = false;
    /**
     * Set after the first load attempt, even a failed one, so the stream is never read twice.
     */
    private boolean musicLoaded = false;

    public EffectSoundFilter() {
        this.config = AQConfig.getInstance();
    }

    private void loadMusic(InputStream musicStream) {
        if (musicStream != null) {
            DataInputStream dis = new DataInputStream(musicStream);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] CACHE = new byte[512];
            byte[] head = new byte[44];

            try {
                int len = 0;
                int offset = 0;
                int index = head.length;

                // skip the 44-byte header
                while ((len = dis.read(head, offset, index)) > 0) {
                    offset += len;
                    index = head.length - offset;
                }

                // The header loop ends with 0 once head is full, or -1 if the stream ended first,
                // in which case no music is kept; e.g. reads of 30 then 14 bytes leave index 0,
                // the next read returns 0, and loading goes on.
                if (len < 0) {
                    return;
                }

                while ((len = dis.read(CACHE, 0, CACHE.length)) > 0) {
                    baos.write(CACHE, 0, len);
                }

                // Stays null when an IOException interrupts reading; closing the DataInputStream
                // also closes the stream passed in.
                musicBuffer = baos.toByteArray();
            } catch (IOException e) {
                // the music stays unloaded; the streams are closed below
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        logMessage("dis.close >>>>" + e.getMessage());
                    }
                }

                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        logMessage("baos.close >>>>" + e.getMessage());
                    }
                }
            }
        }
    }

    private void logMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            AppLogger.error("DefaultSoundFilter", msg);
        }
    }

    @Override
    public void prepare() {
        super.prepare();
        this.effecter = this.config.effecterRamInit();
    }

    @Override
    protected int receiveSamples(byte[] samples, int offset, int count) {
        // receive has already divided count by channels; the engine's count is doubled before
        // being returned.
        int processed = this.config.receiveSamples(this.effecter, samples, count);
        return processed * 2;
    }

    public void enableAgc(short flag) {
        this.config.setIfAGC(this.effecter, flag);
    }

    public void enableDeNoise(short flag) {
        this.config.setIfDeNoise(this.effecter, flag);
    }

    /**
     * The flag always reaches the engine, but the stream is kept only when the flag is 1; other
     * values leave any earlier stream in place.
     */
    public void enableMusic(short flag, InputStream musicInputStream) {
        this.config.setIfMusic(this.effecter, flag);
        if (flag == 1) {
            this.hasMusic = true;
            this.musicStream = musicInputStream;
        }

    }

    public void setToneValue(float tone) {
        this.config.setToneValue(this.effecter, tone);
    }

    public void setPitch(int pitchValue) {
        this.config.setPitchValue(this.effecter, pitchValue);
    }

    public void enableRCFilter(short flag) {
        this.config.setIfRCFilter(this.effecter, flag);
    }

    public void setRate(int rate) {
        this.config.setRateValue(this.effecter, rate);
    }

    public void enableStereo(short flag) {
        this.config.setIfStereo(this.effecter, flag);
    }

    public void enableRLCFilter(short flag) {
        this.config.setIfRLCFilter(this.effecter, flag);
    }

    public void setReverbDepth(float value) {
        this.config.setReverbDepth(this.effecter, value);
    }

    public void setReverbLength(short value) {
        this.config.setReverbLength(this.effecter, value);
    }

    public void enableSoundtouch(short flag) {
        this.config.setIfSoundtouch(this.effecter, flag);
    }

    public void enableReverb(short flag) {
        this.config.setIfReverb(this.effecter, flag);
    }

    public void enableTone(short flag) {
        this.config.setIfTone(this.effecter, flag);
    }

    public void setTempo(int tempoValue) {
        this.config.setTempoValue(this.effecter, tempoValue);
    }

    public void reset() {
        this.config.effecterReset(this.effecter);
    }

    @Override
    protected void putSamples(byte[] samples, int offset, int count) {
        // Music is loaded lazily on the first put, only once, and passed to the engine with half
        // its byte length as the count.
        if (this.hasMusic && this.musicBuffer == null && this.musicStream != null && !this.musicLoaded) {
            this.loadMusic(this.musicStream);
            this.musicLoaded = true;
            if (this.musicBuffer != null) {
                this.config.setMusicBuffer(this.effecter, this.musicBuffer, this.musicBuffer.length / 2);
            }
        }

        this.config.putSamples(this.effecter, samples, count);
    }

    @Override
    protected int flushSamples(byte[] samples, int offset, int count) {
        // Always 0, so a filter nesting this one stops draining it at once during finish.
        return 0;
    }

    @Override
    public void release() {
        // Native state is freed first, then the music stream is closed, then the base class
        // releases the nested chain and clears the finished flag.
        this.config.effecterRamClear(this.effecter);
        if (this.musicStream != null) {
            try {
                this.musicStream.close();
            } catch (IOException ignored) {
            }

            this.musicStream = null;
        }

        super.release();
    }

    @Override
    public void setSampleRate(int sampleRate) {
        // The base fields and nested filters are updated before the engine, so the channel split
        // in put and receive matches what the engine was told.
        super.setSampleRate(sampleRate);
        this.config.setSampleRate(this.effecter, sampleRate);
    }

    @Override
    public void setChannels(int channels) {
        super.setChannels(channels);
        this.config.setChannels(this.effecter, channels);
    }
}
