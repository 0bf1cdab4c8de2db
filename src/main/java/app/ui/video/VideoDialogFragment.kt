/*
 * Shows a dialog that plays a bundled asset video and draws the next milestone number from digit
 * images into a poster image. onViewCreated sizes the player once, deriving its width from its
 * height. Each onResume builds a fresh player and composes the number, and onPause releases that
 * player, so each resume/pause cycle owns one player. Muting follows a stored setting, and the
 * displayed milestone is also saved as the next congratulation threshold. A caller-supplied block
 * runs whenever the dialog is dismissed.
 */
package app.ui.video

import app.base.BaseDialogFragment
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.binding.MoviePlayerBinding
import app.core.AppStore
import app.core.PromptSchedule
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource

/**
 * Dialog that plays a bundled asset video and overlays digit images of the milestone reached.
 */
class VideoDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = VideoDialogFragment()
    }

    private lateinit var binding: MoviePlayerBinding
    /**
     * Starts as a no-op so onDismiss can invoke it unconditionally; each setDismissAction call
     * replaces the previous block.
     */
    private var dismissAction: () -> Unit = {}

    fun setDismissAction(block: () -> Unit) {
        dismissAction = block
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and assigned here, so onViewCreated, onResume and onPause depend on
        // onCreateView having run first.
        binding = MoviePlayerBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        setupPlayerAndScore()
    }

    override fun onPause() {
        super.onPause()
        // Each resume builds a new player, so the one shown until now is released here.
        binding.playerView.player?.release()
    }

    private fun createVideoSource(): MediaSource {
        val assetDataSource = AssetDataSource(requireContext())
        // The source is opened here so that its uri is set for the media item below; the factory
        // then returns this same instance for every request.
        assetDataSource.open(DataSpec(Uri.parse("file:///android_asset/yatta.mp4")))
        val dataSourceFactory = DataSource.Factory { assetDataSource }
        val bandwidthMeter = DefaultBandwidthMeter.Builder(requireContext()).build()
        // The default factory wraps the asset factory and reports transfers to the bandwidth
        // meter.
        val defaultDataSourceFactory = DefaultDataSource.Factory(requireContext(), dataSourceFactory)
        defaultDataSourceFactory.setTransferListener(bandwidthMeter)
        val videoSource: MediaSource = ProgressiveMediaSource.Factory(defaultDataSourceFactory)
            .createMediaSource(MediaItem.fromUri(assetDataSource.uri!!))
        return videoSource
    }

    private fun setupPlayerAndScore() {
        // プレイヤーの作成
        val player = ExoPlayer.Builder(requireContext())
            .setTrackSelector(DefaultTrackSelector(requireContext()))
            .build()

        // 動画ソースの設定
        val videoSource = createVideoSource()
        // Both flags are false, so prepare keeps the current position and state; playWhenReady
        // then starts playback as soon as buffering allows.
        player.prepare(videoSource, false, false)
        player.setPlayWhenReady(true)

        // 音量設定
        val isMuted = AppStore.settings.movieMuted
        // Unmuted playback uses a fixed 20% volume rather than full volume.
        player.setVolume(if (isMuted) 0f else 0.2f)

        // 得点画像設定
        // Get the number images
        // Each digit of the milestone reached selects a drawable named "number_<digit>".
        val numArray = PromptSchedule.nextHigherInterval().toString().toCharArray()

        // MARK - Create the bitmap we're going to display the number images in
        var imagesWidth = 0f

        val imagesAndSpacing: MutableList<Bitmap> = ArrayList()

        // Create bitmaps
        for (num in numArray) {
            val name = "number_" + num
            // Each digit is decoded at its drawable's size, and the widths are summed to size the
            // combined bitmap, e.g. a milestone of 150 loads number_1, number_5 and number_0.
            val image = BitmapFactory.decodeResource(
                resources,
                resources.getIdentifier(
                    name,
                    "drawable",
                    requireContext().packageName
                )
            )
            imagesAndSpacing.add(image)
            imagesWidth += image.width
        }

        // Add spacing
        val totalSpacing =
            5f * (numArray.size - 1) // 5 * num of spaces
        // For example, three 60px-wide digits give 180 + 10 = 190px.
        val totalWidth = imagesWidth + totalSpacing

        // Calculate dimension
        val density = resources.displayMetrics.density
        val imageY = 140f * density
        // The bitmap height is the player's layout height, so that height must be a fixed positive
        // pixel value for createBitmap to accept it.
        val imageHeight = binding.playerView.layoutParams.height
        val image: Bitmap = Bitmap.createBitmap(
            totalWidth.toInt(),
            imageHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(image)

        // Draw bitmaps into one image
        var nextOriginX = 0f
        for (i in imagesAndSpacing.indices) {
            val img: Bitmap = imagesAndSpacing.get(i)

            // Digits are drawn 140dp below the top of the bitmap, e.g. 420px at density 3.
            canvas.drawBitmap(img, nextOriginX, imageY, null)
            // The cursor advances by the digit width plus the same 5px gap counted in
            // totalSpacing, so the last digit ends at totalWidth.
            nextOriginX += img.width + 5
        }

        binding.posterImage.setImageBitmap(image)

        // プロンプトが受けられるようになる時間を保存
        AppStore.settings.nextCongratsThreshold = PromptSchedule.nextHigherInterval()

        // プレイヤーの設定
        binding.playerView.player = player
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 動画サイズ設定
        val playerLayoutParams = binding.playerView.layoutParams
        val playerLayoutParamsHeight = playerLayoutParams.height
        // Width follows the fixed layout height, e.g. a height of 500px gives (500 *
        // 0.84730538).toInt() = 423px.
        playerLayoutParams.width = (playerLayoutParamsHeight * 0.84730538).toInt()
        binding.playerView.layoutParams = playerLayoutParams

        // ボタン設定
        binding.actionButton.setOnClickListener { dismiss() }
        // Both buttons only dismiss, which reaches onDismiss and runs the dismiss action.
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissAction.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // タイトル非表示
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
