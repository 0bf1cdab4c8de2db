/*
 * A frame layout that draws an ExoPlayer's video on a child TextureView and sizes that view to
 * keep the video's aspect ratio. Assigning player moves the texture view and this listener from
 * the old player to the new one. The player then reports video sizes through onVideoSizeChanged,
 * which stores the ratio and re-lays out the texture view; a size change of this view does the
 * same. The inflated layout must contain a TextureView with id textureView.
 */
package com.solbevex.pecoapp.view.movie

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.solbevex.pecoapp.R

/**
 * 動画再生View
 */
open class MoviePlayerView(context: Context, attrs: AttributeSet) :
    FrameLayout(
        context,
        attrs
    ), Player.Listener {

    /**
     * Setting the same player does nothing; setting null detaches the old player and leaves none
     * attached.
     */
    var player: ExoPlayer? = null
        get() = field
        set(value) {
            if (field == value) {
                return
            }

            textureView = findViewById(R.id.textureView)
            val oldPlayer: ExoPlayer? = field
            if (oldPlayer != null) {
                oldPlayer.removeListener(this)
                oldPlayer.clearVideoTextureView(textureView)
            }
            field = value
            value?.setVideoTextureView(textureView)
            field?.addListener(this)
        }

    private lateinit var textureView: TextureView
    /**
     * Treated as square until the player reports a video size.
     */
    private var aspectRatio = 1f

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateTextureViewLayout()
    }

    override fun onRenderedFirstFrame() {
        // Do nothing.
    }

    override fun onVideoSizeChanged(
        videoSize: VideoSize
    ) {
        // Display ratio is width times pixel ratio over height, e.g. 1440×1080 with pixel ratio
        // 4/3 gives 1920/1080 ≈ 1.78; a height of 0 yields 1 to avoid dividing by zero.
        aspectRatio =
            if (videoSize.height == 0) {
                1f
            } else {
                (videoSize.width.toFloat() * videoSize.pixelWidthHeightRatio.toFloat()
                        / videoSize.height.toFloat())
            }
        updateTextureViewLayout()
    }

    /**
     * 動画表示エリアの調整
     */
    private fun updateTextureViewLayout() {
        val videoWidth: Int = measuredWidth
        val videoHeight: Int = measuredHeight
        textureView = findViewById(R.id.textureView)

        val layoutParams: ViewGroup.MarginLayoutParams =
            textureView.layoutParams as ViewGroup.MarginLayoutParams
        val playerAspectRatio = aspectRatio
        val heightCalculatedFromAspectRatio = (videoWidth / playerAspectRatio).toInt()

        // Wide video that fits at full width fills the width, e.g. a 1080×1920 view at 1.78 gives
        // 1080×606; otherwise the height is filled, e.g. ratio 0.5625 in the same view gives
        // 1080×1920.
        if (playerAspectRatio > 1f && heightCalculatedFromAspectRatio <= videoHeight) {
            layoutParams.width = videoWidth
            layoutParams.height = heightCalculatedFromAspectRatio
        } else {
            layoutParams.width = (videoHeight * playerAspectRatio).toInt()
            layoutParams.height = videoHeight
        }
        textureView.setLayoutParams(layoutParams)
    }
}
