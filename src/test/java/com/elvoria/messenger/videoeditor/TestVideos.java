package com.elvoria.messenger.videoeditor;

import android.net.Uri;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * The test clip (src/test/resources/video/clip.mp4: 6 s, 32×32 H.264, a sync frame each second) and
 * Robolectric's MediaPlayer told each file's real length, read from the MP4 itself.
 */
public final class TestVideos {
    public static final int CLIP_MS = 6000;

    /** Durations that override what the file says, by path. */
    public static final Map<String, Integer> durations = new HashMap<>();

    private TestVideos() { }

    /** Copies the clip to a new file under dir. */
    public static File copyClip(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (InputStream in = TestVideos.class.getResourceAsStream("/video/clip.mp4")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Lets MediaPlayer.create open any file: its length comes from durations or the MP4's movie header. */
    public static void installMediaPlayer() {
        durations.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            String path = Uri.parse(ReflectionHelpers.getField(dataSource, "dataSource").toString()).getPath();
            Integer duration = durations.get(path);
            return new ShadowMediaPlayer.MediaInfo(duration != null ? duration : durationMs(new File(path)), 0);
        });
    }

    public static int durationMs(File mp4) {
        try (IsoFile iso = new IsoFile(mp4.getPath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            return (int) (header.getDuration() * 1000 / header.getTimescale());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
