/*
 * Turns raw audio from an input stream into an MP3 file through the native MP3Encoder, and
 * separately rewrites ID3 tags and cover art on an existing MP3 with mp3agic. encode builds a
 * fresh encoder for each call. It writes the encoder's ID3v2 tag first, then the encoded frames
 * chunk by chunk, then the flushed tail, and returns the encoder's duration. The encoder and
 * output stream are instance fields that live only for one encode call and are cleared in its
 * finally block, so calls on one instance must not overlap. writeTags and toJpegBytes are static
 * and touch none of that state.
 */
package com.raldeza.dubbler.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.raldeza.dubbler.utils.image.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Mp3Exporter {
    /**
     * Byte count passed to the native flush as the room available in outBuffer.
     */
    private int bufferSize = 0;
    private byte[] outBuffer = null;
    private MP3Encoder encoder = null;
    private DataOutputStream output = null;

    public Mp3Exporter(int bufferSize) {
        this.bufferSize = bufferSize;
        // Sizes outBuffer by LAME's worst-case rule of 1.25 times the input count plus 7200 bytes;
        // for example 4096 gives 5120 + 7200 = 12320 bytes.
        outBuffer = new byte[(int)(bufferSize * 1.25D) + 7200];
    }

    // logging is disabled
    private static void log(String log) {
    }

    /**
     * Nulls the reference after freeing, so the second call made from encode's finally block does
     * nothing.
     */
    private void releaseEncoder() {
        if(encoder != null) {
            encoder.release();
            encoder = null;
        }
    }

    /**
     * Returns the image scaled within the bounds and compressed as quality-100 JPEG, or null when
     * BitmapUtils yields no bitmap; the bitmap is recycled in the finally block even if compress
     * throws.
     */
    public static byte[] toJpegBytes(String filePath, int maxWidth, int maxHeight) {
        byte[] imageBytes = null;
        Bitmap bitmap = BitmapUtils.decodeScaled(filePath, maxWidth, maxHeight);
        if(bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageBytes = stream.toByteArray();
            } finally {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }

                if(bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }
        }

        return imageBytes;
    }

    /**
     * Saves a copy beside the source with a tagged- prefix, so dir/song.mp3 becomes
     * dir/tagged-song.mp3, and returns that path; it returns null when the path is empty, the file
     * is missing, it has no parent folder, or mp3agic throws any of the four caught exceptions.
     */
    public static String writeTags(Context context, String sourceFile, String artist, String album, String title, byte[] coverImageCntent, String coverImageMimeType) {
        String taggedFileName = null;
        if(!TextUtils.isEmpty(sourceFile)) {
            File file = new File(sourceFile);
            if(file.exists()) {
                String folderPath = file.getParent();
                if(!TextUtils.isEmpty(folderPath)) {
                    taggedFileName = folderPath + "/tagged-" + file.getName();
                    log("The tagged will be saved at " + taggedFileName);

                    try {
                        Mp3File mp3File = new Mp3File(sourceFile);
                        ID3v2 id3tag;
                        // An existing ID3v2 tag is edited in place, so fields not passed here keep
                        // their values; otherwise a new ID3v2.4 tag is attached before any field
                        // is set.
                        if(mp3File.hasId3v2Tag()) {
                            id3tag = mp3File.getId3v2Tag();
                        } else {
                            id3tag = new ID3v24Tag();
                            mp3File.setId3v2Tag(id3tag);
                        }

                        // Empty or null values leave the tag's current field untouched.
                        if(!TextUtils.isEmpty(album)) {
                            id3tag.setAlbum(album);
                        }

                        if(!TextUtils.isEmpty(title)) {
                            id3tag.setTitle(title);
                        }

                        if(!TextUtils.isEmpty(artist)) {
                            id3tag.setArtist(artist);
                        }

                        // Cover art is written only when both the bytes and the MIME type are
                        // given.
                        if(!TextUtils.isEmpty(coverImageMimeType) && coverImageCntent != null) {
                            id3tag.setAlbumImage(coverImageCntent, coverImageMimeType);
                        }

                        mp3File.save(taggedFileName);
                    } catch (UnsupportedTagException e) {
                        log("UnsupportedTag when adding tags.");
                        taggedFileName = null;
                    } catch (InvalidDataException e) {
                        log("InvalidData when adding tags.");
                        taggedFileName = null;
                    } catch (IOException e) {
                        log("IOException when adding tags.");
                        taggedFileName = null;
                    } catch (NotSupportedException e) {
                        log("NotSupportedException when adding tags.");
                        taggedFileName = null;
                    }
                }
            }
        }

        return taggedFileName;
    }

    /**
     * Returns the duration in milliseconds on success, or -1 after an IOException or an encoder
     * error. It throws EncodeException when the callback asks to stop. The finally block closes
     * both streams and frees the encoder on every path.
     */
    public int encode(Context context, InputStream inputStream, int sampleRate, int numChanels, String taggedFileName, String title, String artist, String album, EncodeCallback processor) throws EncodeException {
        int duration = -1;
        // Frees any encoder left over from an earlier call before a new one is made.
        this.releaseEncoder();
        if(TextUtils.isEmpty(taggedFileName)) {
            // Placed in the app's private files directory.
            taggedFileName = new File(context.getFilesDir(), "new_sound.mp3").getAbsolutePath();
        }

        DataInputStream input = new DataInputStream(new BufferedInputStream(inputStream));

        try {
            File file = new File(taggedFileName);
            // Any file already at the target path is deleted, so the output starts empty.
            if(file.exists()) {
                file.delete();
            }

            this.output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            this.encoder = new MP3Encoder();
            this.encoder.setSampleRate(sampleRate);
            this.encoder.setChannels(numChanels);
            if(!TextUtils.isEmpty(artist)) {
                this.encoder.setArtist(artist);
            }

            if(!TextUtils.isEmpty(album)) {
                this.encoder.setAlbum(album);
            }

            if(!TextUtils.isEmpty(title)) {
                this.encoder.setTitle(title);
            }

            // A returned length above 4096 means the tag did not fit, so a buffer of that size is
            // allocated and the tag fetched again; only encodedSize bytes are written.
            byte[] bytesWritten = new byte[4096];
            int encodedSize = this.encoder.writeId3V2Tag(bytesWritten);
            if(encodedSize > bytesWritten.length) {
                bytesWritten = new byte[encodedSize];
                this.encoder.writeId3V2Tag(bytesWritten);
            }

            this.output.write(bytesWritten, 0, encodedSize);
            log("ID3TagV2 Size: " + encodedSize);
            byte[] buffer = new byte[1024];
            byte[] bufferRight = new byte[buffer.length];
            // 8480 is the same worst-case rule applied to one 1024-byte read: 1280 + 7200.
            byte[] encodedData = new byte[8480];

            int n;
            // Each read's byte count n is passed as the sample count, and the same bytes are
            // copied into the right buffer, so both channels get identical data.
            while((n = input.read(buffer)) > 0) {
                // The callback is checked before every chunk; a false result throws
                // EncodeException, which leaves only after the finally block has closed the
                // streams.
                if(processor != null) {
                    boolean keepGoing = processor.shouldContinue();
                    if(!keepGoing) {
                        throw new EncodeException();
                    }
                }

                System.arraycopy(buffer, 0, bufferRight, 0, n);
                encodedSize = this.encoder.encodeBuffer(buffer, bufferRight, n, encodedData, encodedData.length);
                // A negative result is an encoder error. The input is closed and -1 returned,
                // while the finally block still closes the output file with whatever was written
                // so far.
                if(encodedSize < 0) {
                    input.close();
                    return -1;
                }

                if(encodedSize > 0) {
                    this.output.write(encodedData, 0, encodedSize);
                    this.output.flush();
                }
            }

            // Once the input is exhausted, the encoder's remaining frames are drained into
            // outBuffer, limited to bufferSize bytes.
            encodedSize = this.encoder.flushEncoder(this.outBuffer, this.bufferSize);
            if(encodedSize > 0) {
                this.output.write(this.outBuffer, 0, encodedSize);
                this.output.flush();
            }

            // getDuration clamps the result to between 1 and 60 seconds, or gives 0 when the
            // sample rate reads 0.
            duration = this.encoder.getDuration();
        } catch (IOException e) {
            log(e.getMessage());
        } finally {
            if(this.output != null) {
                try {
                    log("MP3 File Closed>>>>>>>>>>>>>>>");
                    this.output.close();
                } catch (IOException e) {
                    log(e.getMessage());
                }

                this.output = null;
            }

            // The caller's stream is closed here as well, so it cannot be read again after encode.
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log(e.getMessage());
                }
            }

            this.releaseEncoder();
        }

        return duration;
    }
}
