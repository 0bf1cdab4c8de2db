/*
 * Shows the movie list for one tag, taking the Tag either straight from the launching intent or by
 * fetching it by id through TagService. The two companion builders set the extra that picks the
 * path: "tag" for a ready Tag, "tagId" for a fetch. On first creation onCreate picks that path,
 * and both paths end in showTag, which titles the toolbar and adds a MoviesFragment. onResume
 * passes a ReviewDialog callback to PromptSchedule every time the screen returns.
 */
package com.solbevex.pecoapp.view.tag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.core.PromptSchedule
import app.core.ToolbarHelper
import app.core.UserIdentity
import app.ui.BaseActivity
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.TagService
import com.solbevex.pecoapp.api.response.TagResponse
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.model.Tag
import com.solbevex.pecoapp.view.home.MoviesFragment
import review.ReviewDialog

class MovieTagsActivity : BaseActivity() {
    companion object {
        /**
         * The Tag is read back with getSerializable, so it must travel as a Serializable extra;
         * this path needs no network call.
         */
        fun createIntent(context: Context, tag: Tag): Intent {
            val intent = Intent(context, MovieTagsActivity::class.java)
            intent.putExtra("tag", tag)
            return intent
        }

        /**
         * Without a "tag" extra, onCreate fetches the tag for this id.
         */
        fun createIntentById(context: Context, tagId: Int): Intent {
            val intent = Intent(context, MovieTagsActivity::class.java)
            intent.putExtra("tagId", tagId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags)

        val tag = intent.extras?.getSerializable("tag") as? Tag
        // The intent must carry extras or this throws; when only "tag" is set, getInt returns 0
        // for the missing key, and that value goes unused because the Tag wins.
        val tagId = intent.extras?.getInt("tagId")!!
        // Skipped on recreation, when the fragment manager restores the MoviesFragment it already
        // holds; adding it again would stack a second one.
        if (savedInstanceState == null) {
            // The fetch waits for a user id, runs on io, delivers on main with a progress
            // indicator, and any error finishes the activity.
            if(tag != null){
                showTag(tag)
            }else {
                // No tag was passed, so load it by id
                UserIdentity.observeUserId()
                    .flatMap { App.get().retrofit.create(TagService::class.java).tag(tagId)}
                        .subscribeOnIoObserveOnMain()
                            .withProgress(this)
                                .subscribe(SuccessConsumer(this) { res: TagResponse -> showTag(res.tag)}, { _ -> finish()})
            }
        }
    }

    /**
     * Runs once per first creation, either synchronously or when the fetch succeeds.
     */
    private fun showTag(tag : Tag) {
        ToolbarHelper.setupToolbar(this, findViewById(R.id.toolbar), tag.name)
        supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, MoviesFragment.newInstance(MoviesFragment.ListType.TAG, tag = tag))
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return ToolbarHelper.handleHomeItem(this, item) || super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first.
        PromptSchedule.showPrompt(supportFragmentManager, this) {ReviewDialog.showIfNeeded(supportFragmentManager)}
    }
}
