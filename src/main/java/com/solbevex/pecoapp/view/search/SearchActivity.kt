/*
 * Runs a search screen for one of two content kinds, picked by an int extra that createIntent
 * writes and onCreate reads back. onCreate restyles the SearchView's internal views, and a submit
 * of non-blank text opens the result activity for that kind and logs an event. Tags load after the
 * user id is emitted; the response is stored in tagMap, and only then is SearchTagsFragment placed
 * in the container. Opening and closing both skip transition animations.
 */
package com.solbevex.pecoapp.view.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import app.analytics.EventTracker
import app.binding.SearchToolbarBinding
import app.core.UserIdentity
import app.core.ToolbarHelper
import app.ui.BaseActivity
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.TagService
import com.solbevex.pecoapp.api.response.TagGroupResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Tag
import io.reactivex.Observable
import java.util.HashMap

class SearchActivity : BaseActivity() {
    /**
     * This stays null until a tag response arrives. showFragment dereferences it with !!, so it
     * may only be called after the success callback has assigned it.
     */
    private var tagMap: HashMap<String, Array<Tag>>? = null

    private lateinit var binding: SearchToolbarBinding

    /**
     * The code is what travels in the intent extra, and onCreate matches on it, so codes must stay
     * unique.
     */
    enum class SearchType(val code: Int) {
        MOVIE(0), ARTICLE(1)
    }

    companion object SearchLauncher {
        fun createIntent(context: Context, searchType: SearchType): Intent {
            return Intent(context, SearchActivity::class.java).apply {
                putExtra("typeKey", searchType.code)
                // This suppresses the opening animation; finish pairs it with
                // overridePendingTransition(0, 0) for closing.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }

    override fun finish() {
        super.finish()
        // The keyboard is hidden through the focused view's window token; if no view has focus,
        // nothing is hidden.
        val focusedView = currentFocus
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }

        overridePendingTransition(0, 0)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent?.extras
        // getInt returns 0 for a missing key, which maps to MOVIE. Null extras give a null
        // typeCode instead.
        val typeCode = extras?.getInt("typeKey")

        // first throws NoSuchElementException when no code matches, e.g. a null typeCode or 2. A
        // typeCode of 1 gives ARTICLE.
        val currentSearchType = SearchType.values().first { it.code == typeCode }

        binding = SearchToolbarBinding.inflate(layoutInflater);
        setContentView(binding.root)

        binding.searchView
            .findViewById<View>(R.id.submit_area)
            .setBackgroundColor(0)
        (binding.searchView.findViewById<View>(R.id.search_edit_frame).layoutParams as LinearLayout.LayoutParams).leftMargin = 0
        val mSearchAutoComplete = binding.searchView.findViewById<AutoCompleteTextView>(R.id.search_src_text)
        // This converts 2 dp to whole pixels, e.g. a density of 3.0 gives 6 px and 1.5 gives 3 px
        // (toInt truncates).
        val padding = (2 * mSearchAutoComplete.resources.displayMetrics.density).toInt()
        mSearchAutoComplete.setPadding(padding, 0, 0, 0)
        val textSize = mSearchAutoComplete.resources.getDimensionPixelSize(R.dimen.body_m)
        // The unit is PX because getDimensionPixelSize has already converted to pixels; SP would
        // scale the size a second time.
        mSearchAutoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        binding.searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            // Navigation runs on submit. Each non-blank submit starts a new result activity and logs
            // a search event. Null or blank text is consumed without navigating.
            override fun onQueryTextSubmit(p0: String?): Boolean {
                if (currentSearchType == SearchType.MOVIE) {
                    if (p0 != null && !p0.isBlank()) {
                        startActivity(
                            SearchMovieResultActivity.createIntent(
                                this@SearchActivity,
                                p0
                            )
                        )
                        EventTracker.trackSearchMovie(p0)
                    }
                    return true
                }
                if (currentSearchType == SearchType.ARTICLE) {
                    if (p0 != null && !p0.isBlank()) {
                        startActivity(
                                SearchArticleResultActivity.createIntent(
                                        this@SearchActivity,
                                        p0
                                )
                        )
                        EventTracker.trackSearch(p0)
                    }
                    return true
                }
                return true
            }

            override fun onQueryTextChange(p0: String?): Boolean {
                // Returning false leaves text changes to SearchView's default handling.
                return false
            }
        })

        setupToolbar()
        // This runs after setContentView, so R.id.fragment_container exists when showFragment
        // commits.
        loadTags(currentSearchType)
    }

    private fun loadTags(searchType: SearchType) {
        // The tag request starts only after the user id is emitted.
        val observable = UserIdentity.observeUserId().flatMap { identity ->
            TagSearchFunction.fetchTagsObservable(identity)
        }

        observable.subscribeOnIoObserveOnMain()
            .subscribe(
                SuccessConsumer(this) { response: TagGroupResponse ->
                    tagMap = response.tags
                    showFragment(searchType)
                },
                ErrorConsumer(this)
            )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)

        // The !! relies on setSupportActionBar just above having installed the action bar.
        supportActionBar!!.apply {
            this.setDisplayHomeAsUpEnabled(true)
            this.setDisplayShowHomeEnabled(true)
            this.setDisplayShowTitleEnabled(false)
        }
    }

    /**
     * It implements the function type, but loadTags calls fetchTagsObservable directly; both
     * routes return the same observable.
     */
    private object TagSearchFunction : (String) -> Observable<TagGroupResponse> {
        override fun invoke(idToken: String): Observable<TagGroupResponse> {
            return fetchTagsObservable(idToken)
        }

        fun fetchTagsObservable(idToken: String): Observable<TagGroupResponse> {
            val retrofit = App.get().retrofit
            // A new service instance is created from the shared Retrofit on each call.
            return retrofit.create(TagService::class.java).tagsForSearch()
        }
    }

    private fun showFragment(searchType: SearchType) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val tagsFragment =
            if (searchType == SearchType.MOVIE) {
                SearchTagsFragment.newInstance(SearchType.MOVIE.code, this.tagMap!!)
            } else {
                SearchTagsFragment.newInstance(SearchType.ARTICLE.code, this.tagMap!!)
            }

        // replace swaps out any tags fragment already there, so a repeated success still leaves a
        // single one.
        fragmentTransaction.replace(R.id.fragment_container, tagsFragment)
        // commit is asynchronous, so the fragment attaches on a later main-thread pass, not before
        // this method returns.
        fragmentTransaction.commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return ToolbarHelper.handleHomeItem(this, item) || super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // This logs on every resume, including a return from a result activity.
        EventTracker.trackPageView("search")
    }
}
