package com.raldeza.dubbler.model.sound_player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.raldeza.dubbler.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Plays the PCM that DecodeRunnable queues for an online track. It waits for the Mp3Metadata,
 * buffers MIN_BUFFER_TIME_MS_TO_PLAY of sound (or the whole track, if shorter), then streams the
 * chunks into an AudioTrack. The state goes back to the player's main-looper handler as WHAT_*
 * messages carrying the playable: loading while the queue runs dry, start when sound flows,
 * progress (arg1 = played milliseconds) every PROGRESS_PERIOD_MS, finished once the last sample
 * has been played, and error on a -2 chunk or a stream without any MP3 frame.
 */
class PlayTask implements Runnable {

    private static final String TAG = "[[OnlineSoundPlayer]]";

    final OnlineSoundPlayer player;

    private final Playable playable;

    private final BlockingQueue<PcmChunk> pcmQueue;

    private AudioTrack track;

    private int sampleRate;

    private long lastProgressTime;

    PlayTask(OnlineSoundPlayer player, Playable playable, BlockingQueue pcmQueue) {
        this.player = player;
        this.playable = playable;
        this.pcmQueue = pcmQueue;
    }

    @Override
    public void run() {
        AppLogger.debug(TAG, "[PlayTask] enter");
        try {
            PcmChunk first = pcmQueue.take();
            if (!(first instanceof Mp3Metadata)) {
                AppLogger.debug(TAG, "[PlayTask] exit because no mp3 header");
                send(OnlineSoundPlayer.WHAT_ERROR, 0);
                return;
            }
            Mp3Metadata meta = (Mp3Metadata) first;
            sampleRate = meta.sampleRate;
            int channels = meta.channelConfig == AudioFormat.CHANNEL_OUT_STEREO ? 2 : 1;
            int minSize = AudioTrack.getMinBufferSize(sampleRate, meta.channelConfig, meta.encoding);
            // A quarter of a second of 16-bit samples, or the device minimum if that is larger.
            int bufferSize = Math.max(minSize, sampleRate * channels / 2);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, meta.channelConfig, meta.encoding,
                    bufferSize, AudioTrack.MODE_STREAM);

            // buffer before playing
            long needed = (long) sampleRate * channels * OnlineSoundPlayer.MIN_BUFFER_TIME_MS_TO_PLAY / 1000;
            long buffered = 0;
            List<PcmChunk> chunks = new ArrayList<PcmChunk>();
            boolean finished = false;
            while (buffered < needed) {
                PcmChunk chunk = pcmQueue.take();
                if (chunk.size == OnlineSoundPlayer.DATA_LENGTH_ERROR) {
                    AppLogger.debug(TAG, "[PlayTask] exit because error");
                    send(OnlineSoundPlayer.WHAT_ERROR, 0);
                    return;
                }
                if (chunk.size == OnlineSoundPlayer.DATA_LENGTH_FINISHED) {
                    finished = true;
                    break;
                }
                chunks.add(chunk);
                buffered += chunk.size;
            }

            track.play();
            send(OnlineSoundPlayer.WHAT_START, 0);
            long written = 0;
            for (PcmChunk chunk : chunks) {
                written += write(chunk);
            }
            chunks.clear();

            // stream the rest
            while (!finished) {
                if (Thread.interrupted()) {
                    AppLogger.debug(TAG, "[PlayTask] exit because interrupt");
                    return;
                }
                PcmChunk chunk = pcmQueue.poll();
                if (chunk == null) {
                    send(OnlineSoundPlayer.WHAT_LOADING, 0);
                    chunk = pcmQueue.take();
                    if (chunk.size >= 0) {
                        send(OnlineSoundPlayer.WHAT_START, 0);
                    }
                }
                if (chunk.size == OnlineSoundPlayer.DATA_LENGTH_ERROR) {
                    AppLogger.debug(TAG, "[PlayTask] exit because error");
                    send(OnlineSoundPlayer.WHAT_ERROR, 0);
                    return;
                }
                if (chunk.size == OnlineSoundPlayer.DATA_LENGTH_FINISHED) {
                    finished = true;
                } else {
                    written += write(chunk);
                }
            }

            // let the track play out what it still holds
            long frames = written / channels;
            long deadline = SystemClock.uptimeMillis() + frames * 1000 / sampleRate + 1000;
            while ((track.getPlaybackHeadPosition() & 0xffffffffL) < frames && SystemClock.uptimeMillis() < deadline) {
                sendProgress();
                Thread.sleep(OnlineSoundPlayer.PROGRESS_PERIOD_MS / 2);
            }
            AppLogger.debug(TAG, "[PlayTask] exit because finish");
            send(OnlineSoundPlayer.WHAT_FINISHED, 0);
        } catch (InterruptedException e) {
            AppLogger.debug(TAG, "[PlayTask] exit because interrupt");
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "[PlayTask] play error", e);
            send(OnlineSoundPlayer.WHAT_ERROR, 0);
        } finally {
            if (track != null) {
                if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                    track.pause();
                    track.flush();
                }
                track.release();
                track = null;
            }
        }
    }

    /** Writes one chunk, reporting progress on the way, and returns the samples written. */
    private int write(PcmChunk chunk) {
        int offset = 0;
        while (offset < chunk.size && !Thread.currentThread().isInterrupted()) {
            int count = track.write(chunk.samples, offset, chunk.size - offset);
            if (count < 0) {
                throw new IllegalStateException("AudioTrack.write returned " + count);
            }
            offset += count;
            sendProgress();
        }
        return offset;
    }

    private void sendProgress() {
        long now = SystemClock.uptimeMillis();
        if (now - lastProgressTime >= OnlineSoundPlayer.PROGRESS_PERIOD_MS) {
            lastProgressTime = now;
            long played = (track.getPlaybackHeadPosition() & 0xffffffffL) * 1000 / sampleRate;
            send(OnlineSoundPlayer.WHAT_PROGRESS_PCM, (int) played);
        }
    }

    private void send(int what, int arg1) {
        player.mHandler.obtainMessage(what, arg1, 0, playable).sendToTarget();
    }
}
