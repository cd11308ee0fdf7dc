/*
 * Lets the user pick one video frame as a thumbnail. A seek bar sets a position in the video, and
 * the matching frame is read through a MediaMetadataRetriever and shown in the preview image and,
 * framed in white, as the seek bar's thumb. Callers must call setVideoURI before setMaxDuration,
 * because setMaxDuration loads the first frame from the retriever at once. The last frame read is
 * kept in currentBitmap, and the upload text hands it to the ThumbVideoListener; the cancel button
 * only forwards onCancel.
 */
package com.valnoto.videotrimersdk.videoTrimmer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.elvoria.messenger.R
import com.valnoto.videotrimersdk.videoTrimmer.interfaces.ThumbVideoListener
import com.valnoto.videotrimersdk.videoTrimmer.utils.BitmapUtils
import com.valnoto.videotrimersdk.videoTrimmer.view.ProgressBarView
import com.valnoto.videotrimersdk.videoTrimmer.view.TimeLineView

class VideoThumbPicker @JvmOverloads constructor(
    private val context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val playIcon: ImageView
    private val uploadText: TextView
    private val cancelButton: ImageButton
    private val timeLineView: TimeLineView
    private val progressBar: ProgressBarView
    private val seekBar: SeekBar

    private var videoUri: Uri? = null
    /**
     * Video length, which loadFrame treats as milliseconds. While it is 0 no initial frame is
     * loaded and every frame time works out to 0.
     */
    private var maxDuration = 0
    private var thumbListener: ThumbVideoListener? = null

    private var currentBitmap: Bitmap? = null

    /**
     * Last position reported by the seek bar. It is updated on every change but used only when the
     * touch ends.
     */
    private var progress = 0
    private val retriever = MediaMetadataRetriever()

    init {
        // Inflated with this view as the attached parent, so the findViewById calls below find the
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_thumbnails, this, true)

        playIcon = findViewById(R.id.icon_video_play)
        uploadText = findViewById(R.id.tvUpload)
        cancelButton = findViewById(R.id.ibCancel)
        timeLineView = findViewById(R.id.timeLineView)
        progressBar = findViewById(R.id.progressIndicator)
        seekBar = findViewById(R.id.handlerTop)
        seekBar.thumb = ContextCompat.getDrawable(context, R.drawable.ic_scroller)

        setupButtons()
        setupSeekBar()
    }

    /**
     * Starts the picker at position 25 and loads that frame, but only once a positive duration is
     * known.
     */
    private fun initProgress() {
        if (maxDuration > 0) {
            seekBar.progress = 25
            loadFrame(25)
        }
    }

    private fun setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                progress = value
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Decoding waits until the finger lifts, so dragging does not read a frame for each
            // intermediate position.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                loadFrame(progress)
            }

        })
    }

    /**
     * Scales progress by maxDuration / 1000. With progress 25 and a 60000 ms video, ms is 25 *
     * 60000 / 1000 = 1500, and the retriever is asked for 1500000 microseconds. CLOSEST_SYNC
     * returns the nearest sync frame, so the shown frame can sit slightly away from that time. The
     * product is computed in Long, so progress times duration does not overflow Int.
     */
    private fun loadFrame(progress: Int) {
        //Show the frame at the given progress
        val ms = progress.toLong() * maxDuration / 1000
        currentBitmap = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        playIcon.setImageBitmap(currentBitmap)

        // If the retriever returned no frame, the preview is cleared but the seek bar keeps its
        // previous thumb.
        currentBitmap?.let {
            seekBar.thumb = BitmapDrawable(resources, addBorder(2, it))
        }

    }

    //Create a new bitmap containing the thumb on a white border
    private fun addBorder(borderWidth: Int, bmp: Bitmap): Bitmap {
        val bitmap: Bitmap = BitmapUtils.createThumbBitmap(context.resources, bmp)
        // borderWidth is the per-side width in pixels. With 2, the result is 4 px wider
        // and taller and the image is drawn at (2, 2) over white.
        val sizeIncrease = borderWidth * 2
        // Uses the source's config so the bordered copy keeps the same pixel format.
        val newBitmap = Bitmap.createBitmap(
            bitmap.width + sizeIncrease, bitmap.height + sizeIncrease, bitmap.config
        )

        val canvas = Canvas(newBitmap)
        // The whole canvas is filled white first, so drawing the inset image over it leaves only
        // the outer margin white.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, borderWidth.toFloat(), borderWidth.toFloat(), null)

        return newBitmap
    }

    private fun setupButtons() {
        uploadText.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dispatchThumb()
            }
        })

        cancelButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                thumbListener?.onCancel()
            }

        })
    }

    /**
     * Does nothing until a frame has been loaded, for example before setMaxDuration has received a
     * positive duration.
     */
    private fun dispatchThumb() {
        currentBitmap?.let { bitmap ->
            thumbListener?.onThumbSelected(bitmap)
        }
    }


    fun setVideoURI(videoURI: Uri) {
        this.videoUri = videoURI
        timeLineView.setVideo(videoURI)
        // The retriever gets the URI's path string, so it reads the video as a local file path,
        // while the timeline view receives the full URI.
        retriever.setDataSource(this.videoUri?.path)
    }

    /**
     * Must follow setVideoURI, because a positive duration loads a frame right away.
     */
    fun setMaxDuration(duration: Int) {
        maxDuration = duration
        initProgress()
    }

    fun setOnThumbVideoListener(onThumbVideoListener: ThumbVideoListener) {
        thumbListener = onThumbVideoListener
    }

}
