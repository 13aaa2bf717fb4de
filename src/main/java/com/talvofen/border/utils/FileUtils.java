/*
 * Byte helpers for uploads: one drains an input stream into an array, and the other decodes an
 * image file at a reduced size and re-encodes it as JPEG bytes. The image method decodes twice,
 * first reading only the dimensions to choose a sample size, then decoding the pixels with it.
 */
package com.talvofen.border.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads in 1 KB pieces until read returns -1; the stream is left open for the caller to close.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Examines image size x and y and compresses it to the maximum available for sending on server
     */
    public static byte[] prepareImageBytesForSending(String imageFilePath) throws Exception {
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        // With this flag decodeFile fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        // 16-bit pixels without alpha, using half the memory of the default 32-bit format.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapFactory.decodeFile(imageFilePath, options);
        final int MAX_SIZE = 640;
        float maxSize = (options.outWidth > options.outHeight) ? options.outWidth : options.outHeight;
        // Example: a 4000×3000 image gives 4000/640 = 6.25, cast to 6; the decoder rounds that
        // down to a power of two, 4, so the bitmap is 1000×750, which can exceed 640.
        int inSampleSize = (int) (maxSize / MAX_SIZE);
        options.inJustDecodeBounds = false;
        options.inDither = true;
        // Images with a longer side under 1280 give 0 or 1 here and are decoded at full size.
        options.inSampleSize = Math.max(1, inSampleSize);

        // If the file cannot be decoded this is null and the compress call below throws
        // NullPointerException.
        scaledBitmap = BitmapFactory.decodeFile(imageFilePath, options);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // JPEG at quality 75.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        return baos.toByteArray();
    }
}
