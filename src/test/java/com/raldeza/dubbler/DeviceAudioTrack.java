package com.raldeza.dubbler;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's part: an AudioTrack takes 16-bit writes as a device's track does (Robolectric's takes none), playing
 * them out in real time, and its playback head counts the frames played. Use with @Config(shadows = ...).
 */
@Implements(AudioTrack.class)
public class DeviceAudioTrack extends ShadowAudioTrack {

    /** The 16-bit samples that all tracks have played. */
    public static volatile long samples;

    @RealObject
    private AudioTrack track;
    private volatile int played;

    @Implementation
    protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
        int frames = size / track.getChannelCount();
        try {
            Thread.sleep(frames * 1000L / track.getSampleRate());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        played += frames;
        samples += size;
        return size;
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return played;
    }
}
