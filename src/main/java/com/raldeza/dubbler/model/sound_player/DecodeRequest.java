package com.raldeza.dubbler.model.sound_player;

/**
 * A block of downloaded MP3 bytes passed from DownloadTask to DecodeRunnable. length is the
 * number of valid bytes in data, or -1 for the end of the download and -2 for an error.
 */
class DecodeRequest {

    byte[] data;

    int length;
}
