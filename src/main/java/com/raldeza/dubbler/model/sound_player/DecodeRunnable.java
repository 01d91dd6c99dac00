/*
 * Turns a stream of compressed audio requests taken from one blocking queue into PCM output on
 * another queue, on whatever thread runs it. run works in two phases. First it feeds requests to
 * the decoder's header parser until a header comes back, then posts one Mp3Metadata giving
 * encoding, sample rate and channel layout. After that it decodes each later request into a
 * PcmChunk. A request length of -1 ends the stream and -2 signals an upstream error; the consumer
 * sees a matching size -1 or -2 chunk with null samples.
 */
package com.raldeza.dubbler.model.sound_player;

import android.media.AudioFormat;

import com.raldeza.dubbler.decode.DecodeException;
import com.raldeza.dubbler.decode.FrameHeader;
import com.raldeza.dubbler.decode.MP3Decoder;
import com.raldeza.dubbler.utils.AppLogger;

import java.util.concurrent.BlockingQueue;

class DecodeRunnable implements Runnable {

    final OnlineSoundPlayer player;

    /**
     * Input queue: each DecodeRequest holds a data buffer and a length, where a negative length is
     * a control signal rather than a byte count.
     */
    private BlockingQueue<DecodeRequest> requestQueue;
    /**
     * Output queue: it receives the metadata object once a header parses, then PCM chunks, then
     * one terminal chunk unless the thread is interrupted first.
     */
    private BlockingQueue<PcmChunk> responseQueue;
    /**
     * The decoder is created once in the constructor and released when run exits, so one runnable
     * serves a single run.
     */
    private MP3Decoder decoder;

    DecodeRunnable(
        OnlineSoundPlayer player,
        BlockingQueue requestQueue,
        BlockingQueue responseQueue
    ) {
        this.player = player;
        // The queues arrive as raw types and are assigned to the typed fields, so the caller must
        // supply queues meant for DecodeRequest and PcmChunk objects.
        this.requestQueue = requestQueue;
        this.responseQueue = responseQueue;
        this.decoder = new MP3Decoder();
    }

    @Override
    public void run() {

        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] enter");

        // The try spans both loops so the finally below runs on every return path, including each
        // interrupt exit.
        try {

            // read mp3 header

            while(true) {

                // Thread.interrupted also clears the flag. Checking it before take lets a stop
                // request end the loop even while requests are already queued, since take would
                // otherwise return one without blocking.
                if(Thread.interrupted()) {
                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                    return;
                }

                // read one item
                DecodeRequest request;
                try {
                    // Blocks until the producer supplies a request; an interrupt while waiting
                    // ends the thread without posting any terminal chunk.
                    request = requestQueue.take();
                }
                catch(InterruptedException exp) {
                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                    return;
                }

                // error

                if(request.length == -2) {

                    // A -2 request means the producer failed. It is forwarded as a size -2 chunk
                    // with null samples so the consumer learns of it, and the thread ends before
                    // any header is known.
                    PcmChunk chunk = new PcmChunk();
                    chunk.samples = null;
                    chunk.size = -2;
                    try {
                        responseQueue.put(chunk);
                    }
                    catch(InterruptedException exp) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }

                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because error");
                    return;
                }

                // finish

                if(request.length == -1) {

                    // End of input before a header was found: only the finish marker is sent, with
                    // no metadata ahead of it.
                    PcmChunk chunk = new PcmChunk();
                    chunk.samples = null;
                    chunk.size = -1;
                    try {
                        responseQueue.put(chunk);
                    }
                    catch(InterruptedException exp) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }

                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because finish");
                    return;
                }

                // decode header

                FrameHeader header;
                try {
                    // parseHeader sees each request in turn. A null result sends control back to
                    // take for the next request, while a DecodeException is reported as an error
                    // chunk.
                    header = decoder.parseHeader(request.data, request.length);
                }
                catch(DecodeException exp) {

                    PcmChunk chunk = new PcmChunk();
                    chunk.samples = null;
                    chunk.size = -2;

                    try {
                        responseQueue.put(chunk);
                    }
                    catch(InterruptedException exp2) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }

                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because decode header error");
                    return;
                }

                // header not complete yet, wait for more data

                if(header == null) {
                    continue;
                }

                // header is built

                Mp3Metadata meta = new Mp3Metadata();

                // Output is always 16-bit PCM; the sample rate is copied from the parsed header.
                meta.encoding = AudioFormat.ENCODING_PCM_16BIT;

                meta.sampleRate = header.sampleRate();

                boolean error = false;
                // Only channel modes 1 and 2 map to an output layout. Any other value, for example
                // 3, falls to default, sets error and ends the thread with a size -2 chunk.
                switch(header.channelMode()) {
                    case 1:
                        meta.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                        break;
                    case 2:
                        meta.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                        break;
                    default:
                        error = true;
                }

                if(error) {

                    PcmChunk chunk = new PcmChunk();
                    chunk.samples = null;
                    chunk.size = -2;

                    try {
                        responseQueue.put(chunk);
                    }
                    catch(InterruptedException exp2) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }

                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because channel config error");
                    return;
                }

                // put meta in queue

                try {
                    // The metadata is queued before any PCM so it reaches the consumer ahead of
                    // every sample chunk; the break then moves on to the frame loop.
                    responseQueue.put(meta);
                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] got mp3 meta data");
                }
                catch(InterruptedException exp2) {
                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                    return;
                }

                break;
            }

            // decode frame

            while(true) {

                // Same interrupt and control-signal handling as the header loop, but now every
                // ordinary request is treated as frame data.
                if(Thread.interrupted()) {
                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                    return;
                }

                DecodeRequest request;
                try {
                    request = requestQueue.take();
                }
                catch(InterruptedException exp) {
                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                    return;
                }

                // error

                if(request.length == -2) {

                    PcmChunk chunk = new PcmChunk();
                    chunk.samples = null;
                    chunk.size = -2;

                    try {
                        responseQueue.put(chunk);
                    }
                    catch(InterruptedException exp2) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }

                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because error");
                    return;
                }

                // finish

                if(request.length == -1) {

                    // flush remaining PCM samples

                    PcmChunk chunk = new PcmChunk();
                    // On finish, readPcm drains any samples the decoder still holds. They are
                    // posted before the -1 marker so no decoded audio follows the end signal. A
                    // null result means nothing was left, and only the marker is sent.
                    chunk.samples = decoder.readPcm();
                    if(chunk.samples != null) {
                        chunk.size = chunk.samples.length;
                        try {
                            responseQueue.put(chunk);
                        }
                        catch(InterruptedException exp2) {
                            AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                            return;
                        }
                    }

                    chunk = new PcmChunk();
                    chunk.samples = null;
                    chunk.size = -1;
                    try {
                        responseQueue.put(chunk);
                    }
                    catch(InterruptedException exp2) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }

                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because finish");
                    return;
                }

                // decode PCM

                PcmChunk chunk = new PcmChunk();

                try {
                    // A decode failure is reported as a size -2 chunk and ends the thread; the
                    // failing request is not retried.
                    chunk.samples = decoder.decode(request.data, request.length);
                }
                catch(DecodeException exp) {

                    PcmChunk chunk2 = new PcmChunk();
                    chunk2.samples = null;
                    chunk2.size = -2;
                    try {
                        responseQueue.put(chunk2);
                    }
                    catch(InterruptedException exp2) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }

                    AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because decode error");
                    return;
                }

                // decode may return null, in which case nothing is posted for this request.
                // Otherwise size equals the array length; for example, a 2304-element array gives
                // size 2304.
                if(chunk.samples != null) {
                    chunk.size = chunk.samples.length;
                    try {
                        responseQueue.put(chunk);
                    }
                    catch(InterruptedException exp2) {
                        AppLogger.debug("[[OnlineSoundPlayer]]", "[DecodeRunnable] exit because interrupt");
                        return;
                    }
                }
            }
        }
        finally {
            // Runs on every exit, whether finish, error, decode failure, interrupt or an unchecked
            // exception, so the decoder is released once per run.
            decoder.release();
        }
    }
}
