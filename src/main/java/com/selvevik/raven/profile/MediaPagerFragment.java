package com.selvevik.raven.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.selvevik.raven.R;
import com.selvevik.raven.view.MessengerSimpleDraweeView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

import pelmelin.core.permission.PermissionManager;

/**
 * Shows one image of the pager. The menu saves a copy to the public Pictures folder; the image
 * twin of VideoPreviewFragment.
 */
public class MediaPagerFragment extends Fragment {

    private Uri thumbUri;
    Uri imageUri;

    public static MediaPagerFragment newInstance(Uri thumbUri, Uri imageUri) {
        MediaPagerFragment fragment = new MediaPagerFragment();
        // Arguments survive recreation of the pager.
        Bundle args = new Bundle();
        args.putParcelable("thumbUri", thumbUri);
        args.putParcelable("imageUri", imageUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thumbUri = getArguments().getParcelable("thumbUri");
        imageUri = getArguments().getParcelable("imageUri");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_pager, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;

            case R.id.pager_save:
                // Saving waits for the storage permission.
                PermissionManager.getInstance().requestStoragePermission(getActivity(), new SaveImageCallback(this));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the image to Pictures/"<app name> Images" and has the media scanner pick it up.
     */
    void saveImage() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        File exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name) + " Images");
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        try {
            File exportedFile = File.createTempFile(timeStamp, ".jpg", exportDir);
            InputStream in = new FileInputStream(new File(imageUri.getPath()));
            OutputStream out = new FileOutputStream(exportedFile);
            try {
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }

            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(Uri.fromFile(exportedFile));
            getActivity().sendBroadcast(mediaScanIntent);
            Toast.makeText(getActivity(), getString(R.string.save_image), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the save item does not appear.
        setHasOptionsMenu(true);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

        MessengerSimpleDraweeView imageView = (MessengerSimpleDraweeView) rootView.findViewById(R.id.pager_image);
        // The thumbnail shows until the full image is decoded.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(thumbUri))
                .setImageRequest(ImageRequest.fromUri(imageUri))
                .setOldController(imageView.getController())
                .build());

        return rootView;
    }
}
