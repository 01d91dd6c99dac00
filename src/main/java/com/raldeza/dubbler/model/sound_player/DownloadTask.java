package com.raldeza.dubbler.model.sound_player;

import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.FileCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;

/**
 * Downloads an online track on its own thread. Every block read is written to the temporary
 * cache file and queued as a DecodeRequest of at most MP3_DATA_MAX_SIZE bytes. A complete
 * download is renamed to the cache file, so the next play of the same URI is local, and ends the
 * queue with a -1 request; a failed one deletes the partial file and ends it with -2. An
 * interrupt (stopInternal cancels the future) deletes the partial file and queues nothing more.
 */
class DownloadTask implements Runnable {

    private static final String TAG = "[[OnlineSoundPlayer]]";

    private static final int TIMEOUT_MS = 15000;

    final OnlineSoundPlayer player;

    private final Playable playable;

    private final BlockingQueue<DecodeRequest> requestQueue;

    DownloadTask(OnlineSoundPlayer player, Playable playable, BlockingQueue requestQueue) {
        this.player = player;
        this.playable = playable;
        this.requestQueue = requestQueue;
    }

    @Override
    public void run() {
        AppLogger.debug(TAG, "[DownloadTask] enter");
        String uri = playable.getPlayableUri().toString();
        File tempFile = new File(player.getTempLocalPath(uri));
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean complete = false;
        try {
            File dir = tempFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            out = new FileOutputStream(tempFile);
            while (true) {
                if (Thread.interrupted()) {
                    AppLogger.debug(TAG, "[DownloadTask] exit because interrupt");
                    return;
                }
                // Each request gets its own array, since the decoder reads it on another thread.
                byte[] data = new byte[OnlineSoundPlayer.MP3_DATA_MAX_SIZE];
                int length = in.read(data);
                if (length < 0) {
                    break;
                }
                if (length == 0) {
                    continue;
                }
                out.write(data, 0, length);
                put(data, length);
            }
            out.close();
            out = null;
            File localFile = new File(player.getLocalPath(uri));
            localFile.delete();
            complete = tempFile.renameTo(localFile);
            put(null, OnlineSoundPlayer.DATA_LENGTH_FINISHED);
            AppLogger.debug(TAG, "[DownloadTask] exit because finish");
        } catch (InterruptedException e) {
            AppLogger.debug(TAG, "[DownloadTask] exit because interrupt");
        } catch (Exception e) {
            AppLogger.error(TAG, "[DownloadTask] download error: " + uri, e);
            try {
                put(null, OnlineSoundPlayer.DATA_LENGTH_ERROR);
            } catch (InterruptedException e2) {
                AppLogger.debug(TAG, "[DownloadTask] exit because interrupt");
            }
        } finally {
            FileCopier.close(out);
            FileCopier.close(in);
            if (connection != null) {
                connection.disconnect();
            }
            if (!complete) {
                tempFile.delete();
            }
        }
    }

    private void put(byte[] data, int length) throws InterruptedException {
        DecodeRequest request = new DecodeRequest();
        request.data = data;
        request.length = length;
        requestQueue.put(request);
    }

}
