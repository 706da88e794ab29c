/*
 * Makes JPEG thumbnails for video files and estimates the size of a video after scaling its longer
 * side down to 640 pixels. Thumbnails are compressed in memory and written to the app's data dir
 * through FileUtils. The estimate parses the MP4 box tree with mp4parser, sums sample sizes per
 * track, takes the bitrate from the video track, and returns 0 when a file lacks audio, video, or
 * H.264 with an unchanged size, or fails to parse.
 */
package com.selvevik.raven.media2;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.crashlytics.android.Crashlytics;
import com.selvevik.raven.app.MessengerApplication;
import com.selvevik.raven.database.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class VideoUtils {

    public static Uri createVideoThumbnailUri(Uri videoUri, int quality) {
        String videoPath = videoUri.getPath();
        // The Uri's path is used as a file path; a null thumbnail makes the compress call below
        // throw, which is logged and gives a null Uri.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        return saveBitmapToUri(bitmap, quality);
    }

    /**
     * Returns null after logging to Crashlytics when compression or writing fails.
     */
    private static Uri saveBitmapToUri(Bitmap bitmap, int quality) {
        Uri savedUri = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            byte[] bytes = out.toByteArray();
            out.close();
            savedUri = FileUtils.writeBytesToDataDir(bytes, MessengerApplication.getInstance());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return savedUri;
    }

    /**
     * Returns an estimated byte count, or 0 when any case below rejects the file or any exception
     * is thrown, because estimatedSize is only set at the end.
     */
    public static int estimateVideoSize(String videoPath) {
        int estimatedSize = 0;

        float duration = 0;
        int bitrate = 0;
        long videoSize = 0;
        long audioSize = 0;
        TrackHeaderBox originalMovieHeader = null;
        try {
            final File file = new File(videoPath);
            file.length();
            IsoFile movie = new IsoFile(videoPath);
            List tracks = Path.getPaths(movie, "/moov/trak/");
            boolean hasAudio = Path.getPath(movie, "/moov/trak/mdia/minf/stbl/stsd/mp4a/") != null;
            // A file with no mp4a audio sample entry is not estimated.
            if (!hasAudio) {
                return 0;
            }
            boolean hasH264 = Path.getPath(movie, "/moov/trak/mdia/minf/stbl/stsd/avc1/") != null;
            for (Box rawTrack : (List<Box>) tracks) {
                TrackBox trackBox = (TrackBox) rawTrack;
                long bitratesCount = 0;
                long trackBitrate = 0;

                try {
                    MediaBox mediaBox = trackBox.getMediaBox();
                    MediaHeaderBox mediaHeader = mediaBox.getMediaHeaderBox();
                    long[] trackSampleSizes = mediaBox.getMediaInformationBox().getSampleTableBox().getSampleSizeBox().getSampleSizes();

                    // Summed sample sizes give the track's byte count; the bitrate below divides
                    // its bits by duration over timescale, and duration keeps the value from the
                    // last track that parsed.
                    for (long sampleSize : trackSampleSizes) {
                        bitratesCount += sampleSize;
                    }

                    //bits over the track duration in seconds
                    trackBitrate = (int) (8L * bitratesCount / (duration = (float) mediaHeader.getDuration() / mediaHeader.getTimescale()));
                } catch (Exception ignored) {
                }

                TrackHeaderBox trackHeader = trackBox.getTrackHeaderBox();
                // A track with nonzero width and height counts as video; all others add to the
                // audio total.
                if (trackHeader.getWidth() != 0 && trackHeader.getHeight() != 0) { //VIDEO
                    originalMovieHeader = trackHeader;

                    // Long division rounds down to a multiple of 100000 before the cap, for
                    // example 1234567 becomes 1200000 and is then capped to 900000.
                    bitrate = (int) (trackBitrate / 100000 * 100000);
                    if (bitrate > 900000) {
                        bitrate = 900000;
                    }

                    videoSize += bitratesCount;
                } else {
                    audioSize += bitratesCount;
                }
            }

            if (originalMovieHeader == null) {
                return 0;
            }

            int resultWidth;
            int resultHeight;

            Matrix matrix = originalMovieHeader.getMatrix();
            if (matrix.equals(Matrix.ROTATE_90) || matrix.equals(Matrix.ROTATE_270)) {
            } else if (matrix.equals(Matrix.ROTATE_180)) {
            }
            int originalWidth = (int) originalMovieHeader.getWidth();
            int originalHeight = (int) originalMovieHeader.getHeight();
            final int MAX_SIDE = 640;
            if (originalWidth > MAX_SIDE || originalHeight > MAX_SIDE) {
                // The longer side sets the scale, for example 1920x1080 gives 0.333 and a result
                // of 640x360.
                float scale = originalWidth > originalHeight ? MAX_SIDE / (float) originalWidth : MAX_SIDE / (float) originalHeight;
                resultWidth = (int) (originalWidth * scale);
                resultHeight = (int) (originalHeight * scale);
                if (bitrate != 0) {
                    int bitrateDiff = (int) (bitrate * Math.max(0.5f, scale));
                    // With a 900000 bitrate and scale 0.333, the factor is raised to 0.5, giving
                    // 450000 bits/s, 56250 bytes/s, so 562500 bytes over 10 seconds replaces the
                    // summed video bytes.
                    videoSize = (long) ((bitrateDiff / 8) * duration);
                }
            } else {
                resultWidth = originalWidth;
                resultHeight = originalHeight;
            }
            // Without an avc1 track, a video that keeps either side unchanged is not estimated.
            if (!hasH264 && (resultWidth == originalWidth || resultHeight == originalHeight)) {
                return 0;
            }

            float durationMs = 1000.0f * duration;

            estimatedSize = (int) (1.0f * (audioSize + videoSize));

            // Adds 16 bytes per full 32 KB as container overhead, for example 1000000 bytes gives
            // 30 blocks and 480 more bytes.
            int headerSize = (estimatedSize / (32 * 1024)) * 16;
            estimatedSize += headerSize;
        } catch (Exception e) {
        }

        return estimatedSize;
    }
}
