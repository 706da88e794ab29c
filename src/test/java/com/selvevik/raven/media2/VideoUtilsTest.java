/*
 * Checks VideoUtils.estimateVideoSize against MP4 headers built in memory. writeMovie puts a video
 * track and an audio track into a movie box, writes that box alone to a temporary file and returns
 * its path. Each track runs 10 s with its bytes spread over two samples, so the two tests differ
 * only in frame size and video bytes.
 */
package com.selvevik.raven.media2;

import static org.junit.Assert.assertEquals;

import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MediaInformationBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.sampleentry.AbstractSampleEntry;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The size check before a video is sent rests on this estimate. The MP4s are built here: 10 s,
 * an H.264 track and a 40,000-byte AAC track.
 */
public class VideoUtilsTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so both tests can create a
     * file with the same name.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Worked: 900,000 bit/s over 10 s is 1,125,000 bytes, halved to 562,500. With the audio that
     * makes 602,500, which holds 18 whole 32 KB blocks, and 18 × 16 = 288.
     */
    @Test
    public void largeVideoIsEstimatedAtTheScaledCappedBitrate() throws Exception {
        // 1,500,000 bytes in 10 s = 1.2 Mbit/s, capped at 900 kbit/s, halved for 1280 -> 640:
        // 562,500 + 40,000 audio + 16 bytes per 32 KB.
        assertEquals(602788, VideoUtils.estimateVideoSize(writeMovie(folder.newFile("movie.mp4"), 1280, 720, 1500000)));
    }

    /**
     * Worked: 540,000 bytes hold 16 whole 32 KB blocks, which adds 256.
     */
    @Test
    public void smallVideoKeepsItsOwnSize() throws Exception {
        // No scaling below 640 px: 500,000 + 40,000 + 16 bytes per 32 KB.
        assertEquals(540256, VideoUtils.estimateVideoSize(writeMovie(folder.newFile("movie.mp4"), 640, 360, 500000)));
    }

    /** Also the chat's picked videos (service.MediaMessagesTest). */
    public static String writeMovie(File file, int width, int height, long videoBytes) throws Exception {
        MovieBox moov = new MovieBox();
        moov.addBox(track(width, height, new VisualSampleEntry("avc1"), videoBytes));
        moov.addBox(track(0, 0, new AudioSampleEntry("mp4a"), 40000));
        FileOutputStream out = new FileOutputStream(file);
        moov.getBox(out.getChannel());
        out.close();
        return file.getPath();
    }

    private static TrackBox track(int width, int height, AbstractSampleEntry entry, long bytes) {
        TrackHeaderBox tkhd = new TrackHeaderBox();
        tkhd.setWidth(width);
        tkhd.setHeight(height);
        MediaHeaderBox mdhd = new MediaHeaderBox();
        // Timescale 1000 with duration 10000 makes 10 s for both tracks.
        mdhd.setTimescale(1000);
        mdhd.setDuration(10000);
        SampleDescriptionBox stsd = new SampleDescriptionBox();
        stsd.addBox(entry);
        SampleSizeBox stsz = new SampleSizeBox();
        // Two samples whose sizes always sum to bytes, even when it is odd: 40,000 gives 20,000
        // and 20,000, and 5 would give 2 and 3.
        stsz.setSampleSizes(new long[]{bytes / 2, bytes - bytes / 2});

        SampleTableBox stbl = new SampleTableBox();
        stbl.addBox(stsd);
        stbl.addBox(stsz);
        MediaInformationBox minf = new MediaInformationBox();
        minf.addBox(stbl);
        MediaBox mdia = new MediaBox();
        mdia.addBox(mdhd);
        mdia.addBox(minf);
        TrackBox trak = new TrackBox();
        trak.addBox(tkhd);
        trak.addBox(mdia);
        return trak;
    }
}
