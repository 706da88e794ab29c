package com.selvevik.raven.media2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.selvevik.raven.app.MessengerApplication;

import pelmelin.core.app.util.DisplayUtils;

/**
 * Bitmaps for notification icons: a round crop of a photo, or a drawn letter avatar.
 */
public class BitmapUtils {

    /**
     * Crops the centre square of the bitmap to a circle.
     */
    public static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /**
     * Draws the drawable on a bitmap. Letter avatars have no intrinsic size, so they get 64dp.
     */
    public static Bitmap createAvatar(Drawable drawable) {
        int size = DisplayUtils.dpToPx(MessengerApplication.getInstance(), 64);
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }
}
