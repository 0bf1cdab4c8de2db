/*
 * Plays a bundled tutorial video on repeat in a square player view and highlights fixed character
 * ranges in two text views. onViewCreated builds and attaches the player, styles the texts and
 * sizes the view. The player is held only by the player view, which onDestroyView reads to release
 * it.
 */
package app.tutorial

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.MovieItemBinding
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R

class TutorialVideoFragment : Fragment() {

    private lateinit var binding: MovieItemBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MovieItemBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.moviePlayerView.player?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPlayer()
        applyTextHighlights()

        // Converts 336 dp to pixels for both sides; at density 3.0 that is 1008 px.
        val margin = requireContext().resources.displayMetrics.density.times(336).toInt()
        // Square player view, reassigned so the new size is applied
        val params = binding.moviePlayerView.layoutParams
        params.width = margin
        params.height = margin
        binding.moviePlayerView.layoutParams = params
    }

    private fun setupPlayer() {
        val player = ExoPlayer.Builder(requireContext())
            .setTrackSelector(DefaultTrackSelector(requireContext()))
            .build()

        // Playback starts as soon as the looping source is ready; attaching the player to the view
        // is what lets onDestroyView find and release it.
        player.prepare(buildMediaSource(), false, false)
        player.playWhenReady = true

        binding.moviePlayerView.player = player
    }

    private fun buildMediaSource(): MediaSource {
        val asset = AssetDataSource(requireContext()).apply {
            // Opened up front so asset.uri is populated for the MediaItem below; the factory then
            // hands out this same opened instance.
            open(DataSpec(Uri.parse("file:///android_asset/tutorial.webm")))
        }
        val dataSourceFactory = DataSource.Factory { asset }

        val bandwidthMeter = DefaultBandwidthMeter.Builder(requireContext()).build()

        val dataSource = DefaultDataSource.Factory(requireContext(), dataSourceFactory)
            .setTransferListener(bandwidthMeter)

        val provider = ProgressiveMediaSource.Factory(dataSource).createMediaSource(MediaItem.fromUri(asset.uri!!))

        // Wrapped so playback restarts from the beginning each time the clip ends.
        return LoopingMediaSource(provider)
    }

    private fun applyTextHighlights() {
        val color = ForegroundColorSpan(ContextCompat.getColor(App.get(), R.color.pink_primary))

        val primaryText = binding.primaryText.text
        val primarySB = SpannableStringBuilder(primaryText)
        // Characters 6 to 11 of the primary text (end index 12 is exclusive) become pink and bold;
        // setSpan throws if the text is shorter than 12 characters.
        primarySB.setSpan(color, 6, 12, 0)
        primarySB.setSpan(StyleSpan(Typeface.BOLD), 6, 12, 0)
        // subSequence yields a copy that keeps the spans, assigned back so the view shows them.
        binding.primaryText.text = primarySB.subSequence(0, primarySB.length)

        val secondaryText = binding.secondaryText.text
        val secondarySB = SpannableStringBuilder(secondaryText)
        // Likewise the first six characters of the secondary text, which must be at least 6 long.
        secondarySB.setSpan(color, 0, 6, 0)
        secondarySB.setSpan(StyleSpan(Typeface.BOLD), 0, 6, 0)
        binding.secondaryText.text = secondarySB.subSequence(0, secondarySB.length)
    }
}
