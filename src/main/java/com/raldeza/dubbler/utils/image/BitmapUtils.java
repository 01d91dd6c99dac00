/*
 * Static bitmap helpers: circular cropping, decoding image files with a sample size taken from the
 * file's byte length, rotation by a given angle, exact resizing, header-only validity checks and
 * PNG encoding. The two decode paths zero and reuse the shared AppUtils.buffer as decode scratch
 * space, and use AppUtils.deviceInfo density for both source and target so no density scaling
 * takes place. Path-based entry points get the rotation from ExifUtils.getRotation and hand it to
 * decodeRotated or decodeSampled, which decode, rotate, then recycle the unrotated bitmap.
 * Failures are logged or swallowed and come back as null rather than exceptions.
 */
package com.raldeza.dubbler.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.raldeza.dubbler.utils.AppUtils;
import com.raldeza.dubbler.utils.ExifUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class BitmapUtils {

    /**
     * Radius is half the width, so a square input becomes a circle; all four corner flags are
     * true, so no corner is filled back in.
     */
    public static Bitmap toCircle(Bitmap bitmap) {
        return clipRoundedCorners(bitmap,
                (float) (bitmap.getWidth() * 0.5),
                true,
                true,
                true,
                true);
    }

    // Corners whose flag is false are filled back in so they stay square.
    private static Bitmap clipRoundedCorners(Bitmap bitmap, float radius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // A recycled source cannot be drawn, so null is returned instead of a new bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        paint.setAntiAlias(true);
        // Starts fully transparent, so pixels outside the rounded shape stay transparent after
        // masking.
        canvas.drawARGB(0, 0, 0, 0);
        int cl = -12434878;
        paint.setColor(cl);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (!topLeft) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!topRight) {
            canvas.drawRect(radius, 0, width, radius, paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(0, radius, radius, height, paint);
        }
        if (!bottomRight) {
            canvas.drawRect(radius, radius, width, height, paint);
        }
        // SRC_IN keeps bitmap pixels only where the rounded shape was painted, so the paint's
        // coverage is the mask and the shape's own colour does not reach the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return resultBitmap;
    }

    /**
     * The caller's bitmap is never recycled; only the intermediate circle is released once a
     * separate scaled copy exists. Non-positive sizes, a recycled source, or any exception give
     * null.
     */
    public static Bitmap toCircleScaled(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap roundBitmap = toCircle(bitmap);
            if (roundBitmap != null) {
                Bitmap circleBitmap = Bitmap.createScaledBitmap(roundBitmap, width, height, false);
                if (circleBitmap != null) {
                    // createScaledBitmap may hand back the same instance when the size is unchanged
                    if (circleBitmap != roundBitmap && !roundBitmap.isRecycled()) {
                        roundBitmap.recycle();
                    }
                    return circleBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap decodeRotated(File file, int angle) {
        Bitmap orign = null;
        FileInputStream Stream = null;
        try {
            // Touches the file's modification time before decoding.
            file.setLastModified(System.currentTimeMillis());
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            // First pass reads only the dimensions without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            opts = new BitmapFactory.Options();
            long file_size = file.length();
            // Pick the sample size from the file size.
            if (file_size <= 409600) {
                opts.inSampleSize = 1;
            } else if (file_size <= 1638400) {
                opts.inSampleSize = 2;
            } else {
                // Example: a 2,048,000-byte file gives 2,048,000 / 409,600 = 5 by integer
                // division, log2(5) is about 2.32, truncated to 2, plus 1 gives a sample size of
                // 3.
                opts.inSampleSize = ((int) (Math.log(file_size / 409600L) / Math.log(2.0d))) + 1;
            }
            // The buffer is static and also used by decodeSampled, so it is cleared before being
            // lent to the decoder as inTempStorage.
            if (AppUtils.buffer != null) {
                for (int k = 0; k < AppUtils.buffer.length; k++) {
                    AppUtils.buffer[k] = (byte) 0;
                }
            }
            opts.inTempStorage = AppUtils.buffer;
            // Equal source and target densities mean inScaled causes no resizing.
            opts.inDensity = AppUtils.deviceInfo.densityDpi;
            opts.inTargetDensity = AppUtils.deviceInfo.densityDpi;
            opts.inScaled = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.outHeight = height;
            opts.outWidth = width;
            Stream = new FileInputStream(file);
            orign = BitmapFactory.decodeStream(Stream, null, opts);
            if (!(angle == 0 || orign == null)) {
                Matrix m = new Matrix();
                m.postRotate((float) angle);
                // Filtering is on for smoother rotated pixels; the unrotated bitmap is recycled
                // only after a new one was actually produced, so a null result keeps the original.
                Bitmap result = Bitmap.createBitmap(orign, 0, 0, orign.getWidth(), orign.getHeight(), m, true);
                if (result != null) {
                    orign.recycle();
                    orign = result;
                }
            }
            if (Stream != null) {
                try {
                    Stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return orign;
        } catch (Exception e2) {
            e2.printStackTrace();
            if (Stream != null) {
                try {
                    Stream.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (OutOfMemoryError e4) {
            e4.printStackTrace();
            if (Stream != null) {
                try {
                    Stream.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (Throwable th) {
            if (Stream != null) {
                try {
                    Stream.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            throw th;
        }
    }

    // On failure the decode is retried once (retry == 1) with a larger sample size.
    private static Bitmap decodeSampled(File file, int angle, int needSize, int retry) {
        // Same pipeline as decodeRotated, but thresholds scale with needSize: at most needSize
        // bytes gives sample 1, at most four times needSize gives 2, above that log2(size /
        // needSize) + 1.
        Bitmap orign = null;
        FileInputStream Stream = null;
        try {
            file.setLastModified(System.currentTimeMillis());
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            opts = new BitmapFactory.Options();
            long file_size = file.length();
            if (file_size <= ((long) needSize)) {
                opts.inSampleSize = 1;
            } else if (file_size <= ((long) (needSize * 4))) {
                opts.inSampleSize = 2;
            } else {
                opts.inSampleSize = ((int) (Math.log(file_size / needSize) / Math.log(2.0d))) + 1;
            }
            // A rotated decode with a target below 409600 bytes samples twice as coarsely.
            if (!(angle == 0 || needSize >= 409600)) {
                opts.inSampleSize *= 2;
            }
            if (retry == 1) {
                // Round up to the next power of two.
                opts.inSampleSize = (int) Math.scalb(1.0f, ((int) (Math.log((double) opts.inSampleSize) / Math.log(2.0d))) + 1);
            }
            if (AppUtils.buffer != null) {
                for (int k = 0; k < AppUtils.buffer.length; k++) {
                    AppUtils.buffer[k] = (byte) 0;
                }
            }
            opts.inTempStorage = AppUtils.buffer;
            opts.inDensity = AppUtils.deviceInfo.densityDpi;
            opts.inTargetDensity = AppUtils.deviceInfo.densityDpi;
            opts.inScaled = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.outHeight = height;
            opts.outWidth = width;
            Stream = new FileInputStream(file);
            orign = BitmapFactory.decodeStream(Stream, null, opts);
            if (!(angle == 0 || orign == null)) {
                Matrix m = new Matrix();
                m.postRotate((float) angle);
                Bitmap result = Bitmap.createBitmap(orign, 0, 0, orign.getWidth(), orign.getHeight(), m, true);
                if (result != null) {
                    orign.recycle();
                    orign = result;
                }
            }
            if (Stream != null) {
                try {
                    Stream.close();
                    return orign;
                } catch (Exception e) {
                    return orign;
                }
            }
            return orign;
        } catch (Exception e2) {
            if (Stream != null) {
                try {
                    Stream.close();
                } catch (Exception e3) {
                }
            }
            if (retry == 1) {
                return null;
            }
            return decodeSampled(file, angle, needSize, 1);
        } catch (OutOfMemoryError e4) {
            if (retry == 1) {
                if (Stream != null) {
                    try {
                        Stream.close();
                    } catch (Exception e5) {
                    }
                }
                return null;
            }
            if (Stream != null) {
                try {
                    Stream.close();
                } catch (Exception e6) {
                }
            }
            return decodeSampled(file, angle, needSize, 1);
        } catch (Throwable th) {
            if (Stream != null) {
                try {
                    Stream.close();
                } catch (Exception e7) {
                }
            }
            throw th;
        }
    }

    /**
     * For scaleSize 64 or more the byte target stays 409600.
     */
    public static Bitmap loadScaled(String path, int scaleSize) {
        int size = 409600;
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            if (scaleSize < 64) {
                size = 409600 * scaleSize;
                // Example: scaleSize 48 gives 409600 * 48 = 19,660,800, doubled to 39,321,600,
                // divided by 64 to 614,400, then by 3 to 204,800 bytes.
                size = ((size * 2) / 64) / 3;
            }
            bitmap = decodeSampled(new File(path), ExifUtils.getRotation(path), size, 0);
        }
        return bitmap;
    }

    /**
     * Decodes the whole file at full size, then stretches it to exactly w by h without keeping the
     * aspect ratio; non-positive sizes, an empty path or a missing file give null.
     */
    public static Bitmap decodeScaled(String path, int w, int h) {
        Bitmap out = null;
        if (!(w <= 0 || h <= 0 || TextUtils.isEmpty(path) || !new File(path).exists())) {
            Bitmap in = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
            if (in != null) {
                out = Bitmap.createScaledBitmap(in, w, h, false);
                // When the size already matches, createScaledBitmap may return the input itself,
                // so the input is recycled only when the dimensions differ.
                if (!(in.getWidth() == out.getWidth() && in.getHeight() == out.getHeight())) {
                    in.recycle();
                }
            }
        }
        return out;
    }

    /**
     * Only the header is read, so a file counts as valid when its dimensions are both positive,
     * without decoding any pixels.
     */
    public static boolean isValidImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap decodeFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Goes through decodeRotated, so the sample size depends on file length and the angle
        // comes from ExifUtils.getRotation.
        return decodeRotated(new File(path), ExifUtils.getRotation(path));
    }

    public static byte[] toPngBytes(Bitmap b) {
        if (b == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Stamps the current device density onto the caller's bitmap itself when the density is
        // known and non-zero.
        if (!(AppUtils.deviceInfo == null || AppUtils.deviceInfo.densityDpi == 0)) {
            b.setDensity(AppUtils.deviceInfo.densityDpi);
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        b.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
