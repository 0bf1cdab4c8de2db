/*
 * Plays one YouTube video, whose id comes from the "youtubeId" extra, in a
 * YouTubePlayerSupportFragment under a toolbar with an up button. The fragment is created and
 * initialized only on first creation, and on recreation the fragment manager restores it. When it
 * is ready, the listener stores the player in the activity field and loads the video unless the
 * player was restored.
 */
package com.solbevex.pecoapp.view.article

import android.os.Bundle
import android.view.MenuItem
import app.binding.FrameToolbarBinding
import app.ui.BaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment

class YouTubeActivity : BaseActivity() {
    private lateinit var binding: FrameToolbarBinding
    var player: YouTubePlayer? = null
        set(value) {
            field = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // setSupportActionBar was just given the toolbar, so an action bar exists here.
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)

        // On recreation the fragment manager restores the saved fragment, so adding another here
        // would put a second player in the container.
        if (savedInstanceState == null) {
            val fragment = YouTubePlayerSupportFragment()
            // A missing extra leaves youtubeId null, and then no video is loaded.
            val youtubeId = intent.extras?.getString("youtubeId")
            fragment.initialize("YOUR_YOUTUBE_API_KEY", object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
                }

                override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
                    // YouTubeのプレイヤーフラグメントを準備したあとに呼び出される
                    this@YouTubeActivity.player = player

                    // A restored player continues its own saved playback, so calling loadVideo
                    // would start the video again.
                    if (!wasRestored) {
                        if (youtubeId != null && player != null) {
                            player.loadVideo(youtubeId)
                        }
                    }
                }
            })
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(binding.frameContainer.id, fragment).commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // This is the up button enabled in onCreate; it closes this screen rather than opening a
        // parent screen.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The player is released when the screen goes for good: here before a configuration change,
     * and in onDestroy. A screen that only goes to the background keeps it, so the video plays on
     * return. The field is set to null each time, so the null-safe call skips a second release.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (isChangingConfigurations) {
            player?.release()
            player = null
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }
}
