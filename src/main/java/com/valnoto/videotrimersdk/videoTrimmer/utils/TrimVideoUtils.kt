package com.valnoto.videotrimersdk.videoTrimmer.utils

import com.coremedia.iso.boxes.Container
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList

/**
 * Cuts a part of an MP4 file into a new file without re-encoding (mp4parser).
 */
object TrimVideoUtils {

    /**
     * Writes the samples from startMs to endMs of src into dst. The start moves back to the video's
     * sync frame at or before it, so the clip begins with a picture that decodes by itself.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun trim(src: File, dst: File, startMs: Long, endMs: Long) {
        val movie = MovieCreator.build(src.path)
        val tracks = movie.tracks
        movie.tracks = LinkedList()
        var start = startMs / 1000.0
        val end = endMs / 1000.0
        tracks.firstOrNull { it.syncSamples != null && it.syncSamples.isNotEmpty() }?.let { video ->
            val times = sampleTimes(video)
            start = video.syncSamples.map { times[(it - 1).toInt()] }.lastOrNull { it <= start } ?: 0.0
        }
        for (track in tracks) {
            val times = sampleTimes(track)
            val first = times.indexOfFirst { it >= start }.let { if (it < 0) times.size else it }
            val last = times.indexOfFirst { it >= end }.let { if (it < 0) times.size else it }
            movie.addTrack(CroppedTrack(track, first.toLong(), Math.max(first, last).toLong()))
        }
        val out: Container = DefaultMp4Builder().build(movie)
        try {
            FileOutputStream(dst).use { stream -> out.writeContainer(stream.channel) }
        } finally {
            tracks.forEach { it.close() }
        }
    }

    /** The start of each sample in seconds. */
    private fun sampleTimes(track: Track): DoubleArray {
        val durations = track.sampleDurations
        val times = DoubleArray(durations.size)
        var time = 0.0
        for (i in durations.indices) {
            times[i] = time
            time += durations[i].toDouble() / track.trackMetaData.timescale
        }
        return times
    }
}
