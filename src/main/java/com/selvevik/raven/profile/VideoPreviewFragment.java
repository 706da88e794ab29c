/*
 * Shows one video as a pager page: the thumbnail image with a play button, and a tap plays the
 * source file. The Save menu item asks for storage permission through SaveVideoCallback, which
 * then calls saveVideo. saveVideo copies the source file into the public Movies folder and asks
 * the media scanner to index the copy. Both URIs come from the arguments bundle and are read in
 * onCreate, before onCreateView uses them.
 */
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
import android.widget.ImageView;
import android.widget.Toast;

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

public class VideoPreviewFragment extends Fragment {

    private MessengerSimpleDraweeView videoView;
    private ImageView playButton;

    private Uri thumbUri;

    /**
     * Package-visible so VideoClickListener can read its path.
     */
    Uri sourceUri;

    /**
     * thumbUri is shown as the preview image. sourceUri is the file that gets played and saved.
     */
    public static VideoPreviewFragment newInstance(Uri thumbUri, Uri sourceUri) {
        VideoPreviewFragment videoPreviewFragment = new VideoPreviewFragment();
        // Arguments survive recreation of the pager.
        Bundle args = new Bundle();
        // The key videoUri holds the thumbnail, not the source; onCreate reads it back under the
        // same key.
        args.putParcelable("videoUri", thumbUri);
        args.putParcelable("sourceUri", sourceUri);
        videoPreviewFragment.setArguments(args);
        return videoPreviewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thumbUri = getArguments().getParcelable("videoUri");
        sourceUri = getArguments().getParcelable("sourceUri");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu_pager menu carries the pager_save item handled below.
        inflater.inflate(R.menu.menu_pager, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch ends at the superclass call, so its result is returned even for items
        // handled here.
        switch (item.getItemId()) {
            case android.R.id.home: {
                getActivity().onBackPressed();
            }
            break;

            case R.id.pager_save: {
                // Saving waits for the permission result; the copy only starts from
                // SaveVideoCallback.onGranted.
                PermissionManager.getInstance().requestStoragePermission(getActivity(), new SaveVideoCallback(this));
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    void saveVideo() {

        // The pattern yyyyMMdd_HHmmss turns the current time into the file-name prefix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());

        // The folder is named after the app with " Videos" appended, inside the public Movies
        // directory.
        String exportDirString = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + getContext().getString(R.string.app_name) + " Videos";
        File exportDir = new File(exportDirString);
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        File exportedFile = null;
        File source = new File(sourceUri.getPath());

        try {
            // createTempFile inserts random characters between the prefix and .mp4, so two saves
            // in the same second still get separate files.
            exportedFile = File.createTempFile(timeStamp, ".mp4", exportDir);
            copyFile(source, exportedFile);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing, or only part of the video, was saved.
            return;
        }

        // Reached only when both creating and copying the file succeeded.
        notifyGallery(exportedFile.getPath());
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or less. The streams that were opened are closed
     * in finally.
     */
    private static void copyFile(File src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    private void notifyGallery(String path) {
        // The media-scanner broadcast makes the new file show up in gallery apps; the toast then
        // confirms the save.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);

        Toast.makeText(getActivity(), getString(R.string.save_video), Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the Save item
        // would not appear.
        setHasOptionsMenu(true);
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_screen_slide_page_video, container, false);

        videoView = (MessengerSimpleDraweeView) rootView.findViewById(R.id.pager_image_video);
        videoView.setImageURI(thumbUri);

        playButton = (ImageView) rootView.findViewById(R.id.iv_play_button);
        playButton.setVisibility(View.VISIBLE);

        // The click listener is set on the image, not on the play button.
        videoView.setOnClickListener(new VideoClickListener(this));

        return rootView;
    }
}
