package com.raldeza.dubbler.model.sound_player;

/**
 * One block of decoded PCM passed from DecodeRunnable to PlayTask. samples holds 16-bit samples,
 * interleaved left/right for stereo, and size is their count. A size of -1 marks the end of the
 * stream and -2 an error; samples is then null.
 */
class PcmChunk {

    short[] samples;

    int size;
}
