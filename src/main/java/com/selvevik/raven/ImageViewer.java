/*
 * Displays a single image given by a Uri. start stores the Uri in the intent under "image_path",
 * readIntentExtras reads it back into imageUri, and onCreate passes it to the image view beneath a
 * toolbar.
 */
package com.selvevik.raven;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selvevik.raven.view.MessengerSimpleDraweeView;

import pelmelin.core.base.LifecycleActivity;
import pelmelin.core.base.ui.ToolbarUtils;

public class ImageViewer extends LifecycleActivity {
    public static void start(Activity activity, Uri imageUri) {
        Intent i = new Intent(activity, ImageViewer.class);
        i.putExtra("image_path", imageUri);
        activity.startActivity(i);
    }

    private Uri imageUri;

    @Override
    protected void readIntentExtras(Bundle intentExtras) {
        super.readIntentExtras(intentExtras);
        // The view setup in onCreate needs this to have run first; otherwise the image view
        // receives null.
        imageUri = intentExtras.getParcelable("image_path");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ToolbarUtils.setupToolbar(this, R.id.tb_image_viewer);
        // An empty title stops the toolbar from showing the activity label over the image.
        setTitle("");

        ((MessengerSimpleDraweeView) findViewById(R.id.iv_image)).setImageURI(imageUri);
    }
}
