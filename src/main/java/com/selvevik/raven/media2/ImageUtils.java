/*
 * Decodes images from content Uris at reduced size, rotates them and re-encodes them as JPEG
 * bytes, and reads orientation from EXIF or the media store. The decode helpers make two passes,
 * reading bounds first and then decoding with a power-of-two sample size from
 * calculateInSampleSize. Screen-sized decoding is fed by the display size of the default display.
 * Orientation from readOrientation comes as degrees, ready for rotateBitmap. Streams are opened
 * through the application instance's content resolver.
 */
package com.selvevik.raven.media2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import com.selvevik.raven.app.MessengerApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /**
     * Returns a power of two for BitmapFactory.Options.inSampleSize; options must already hold the
     * bounds read from the image.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        final int photoWidth = options.outWidth;
        final int photoHeight = options.outHeight;

        // Doubles inSampleSize while both scaled dimensions are still larger
        // than the requested height and width.
        if (photoHeight > reqHeight || photoWidth > reqWidth) {
            // Example: a 4000x3000 photo with reqWidth 1080 and reqHeight 1920 gives 2, since at 2
            // the height 1500 is no longer above 1920.
            while ((photoHeight / inSampleSize) > reqHeight
                    && (photoWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static int calculateScreenSampleSize(BitmapFactory.Options options) {
        // screen.x is passed as width and screen.y as height, so the result depends on the current
        // display orientation.
        WindowManager wm = (WindowManager) MessengerApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        return calculateInSampleSize(options, screen.x, screen.y);
    }


    //Reads the EXIF orientation tag of an image file
    public static int readExifRotation(String path) {
        int orientation;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // An unreadable file is reported as normal orientation.
            orientation = ExifInterface.ORIENTATION_NORMAL;
            e.printStackTrace();
        }
        return orientation;
    }


    public static InputStream uriToInputStream(Uri uri, int deg, int quality) throws IOException {
        byte[] bytes = uriToJpegBytes(uri, deg, quality);
        // The whole compressed JPEG is held in memory before being wrapped.
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Decodes at screen size, rotates by deg degrees, and compresses to JPEG at quality (0–100).
     * Data that does not decode as an image throws IOException.
     */
    public static byte[] uriToJpegBytes(Uri uri, int deg, int quality) throws IOException {
        Bitmap screenSizeBitmap = decodeScreenSized(uri);
        if (screenSizeBitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        // rotateBitmap returns the same bitmap when deg is 0.
        Bitmap rotated = rotateBitmap(screenSizeBitmap, deg);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }


    /**
     * Two passes: the first reads only bounds, the second decodes with the sample size. Each pass
     * opens a new stream because the first stream has been read; each is closed after its pass.
     */
    public static Bitmap decodeScreenSized(Uri uri) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = MessengerApplication.getInstance().getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // If the first pass could not read bounds, outWidth and outHeight are -1, the sample size
        // stays 1, and the second pass returns null.
        options.inSampleSize = calculateScreenSampleSize(options);
        options.inJustDecodeBounds = false;
        in = MessengerApplication.getInstance().getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    /**
     * Same two-pass decode as decodeScreenSized but against the given size; it returns null for
     * data that does not decode instead of throwing.
     */
    public static Bitmap decodeUriSized(Uri uri, int reqWidth, int reqHeight) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = MessengerApplication.getInstance().getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        in = MessengerApplication.getInstance().getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    /**
     * Rotates a bitmap by given orientation
     *
     * @param source      bitmap to rotate
     * @param orientation rotation in degrees
     * @return the rotated bitmap, or source if orientation is 0
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        Bitmap result = source;
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // createBitmap applies the matrix to the bounds, so 90 or 270 degrees swaps width and
            // height, for example 1080x1920 becomes 1920x1080; filter true smooths the result.
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        return result;
    }

    public static int readOrientation(Context context, Uri uri, boolean fromCamera) {
        // Camera captures are read from the file's EXIF data; gallery picks are read from the
        // media store, which holds orientation in degrees already.
        if(fromCamera)
            return readExifOrientation(context, uri);
        else
            return queryMediaOrientation(context, uri);
    }

    //Reads the EXIF orientation of the file at the uri path as degrees
    private static int readExifOrientation(Context context, Uri uri) {
        int result = 0;
        try {
            // uri.getPath() is opened as a plain file path, so this only works for file Uris.
            context.getContentResolver().notifyChange(uri, null);
            ExifInterface exif = new ExifInterface(uri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            // Flipped and transposed EXIF values fall into the default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //Queries the media store orientation column for the uri
    private static int queryMediaOrientation(Context context, Uri uri) {
        int result = 0;
        String[] projection = new String[]{MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = context
                .getContentResolver()
                .query(uri, projection, null, null, null);
        // A null cursor or an empty result gives 0.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }

        return result;
    }
}
