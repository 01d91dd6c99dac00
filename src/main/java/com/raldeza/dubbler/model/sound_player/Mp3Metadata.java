package com.raldeza.dubbler.model.sound_player;

/**
 * The first item DecodeRunnable queues for a track: the AudioTrack settings read from the first
 * MP3 frame header. It travels in the same queue as the PCM chunks, ahead of all of them.
 */
class Mp3Metadata extends PcmChunk {

    /** An AudioFormat.ENCODING_* value. */
    int encoding;

    /** Samples per second of one channel. */
    int sampleRate;

    /** AudioFormat.CHANNEL_OUT_MONO or CHANNEL_OUT_STEREO. */
    int channelConfig;
}
