package com.selvevik.raven.contact;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Letter avatars (chat toolbar, notification icon): the name's first letter in white on a round
 * shape in the colour of the contact's key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LetterAvatarTest {

    @Test
    public void avatarShowsFirstLetterOnKeyColour() {
        Bitmap avatar = draw(ContactUtils.createAvatarFromText("maria", "4790000001"));

        assertEquals(ColorGenerator.MATERIAL.getColor("4790000001"), avatar.getPixel(6, 32));
        assertEquals(Color.TRANSPARENT, avatar.getPixel(0, 0));
        assertTrue(whitePixels(avatar) > 20);
    }

    @Test
    public void emptyNameDrawsBlankAvatar() {
        Bitmap avatar = draw(ContactUtils.createAvatarFromText("", "4790000001"));

        assertEquals(ColorGenerator.MATERIAL.getColor("4790000001"), avatar.getPixel(32, 32));
        assertEquals(0, whitePixels(avatar));
    }

    private static Bitmap draw(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 64, 64);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int whitePixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // Opaque only: the shape's anti-aliased rim un-premultiplies to stray light colours.
                if (Color.alpha(p) == 255 && Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) {
                    count++;
                }
            }
        }
        return count;
    }
}
