/*
 * Subclasses SimpleDraweeView with no changes of its own. Each of the four constructor forms
 * passes straight to the superclass, so the view can be built in code or inflated from XML, with
 * or without a default style.
 */
package com.selvevik.raven.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's Fresco image view, used by layouts and screens that show photos and avatars.
 */
public class MessengerSimpleDraweeView extends SimpleDraweeView {

    public MessengerSimpleDraweeView(Context context) {
        super(context);
    }

    public MessengerSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessengerSimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The constructor that takes a style resource exists on the platform only from Lollipop, hence
     * the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessengerSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
