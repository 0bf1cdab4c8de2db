/*
 * Shows movie lists in a ViewPager whose pages are indexed through a RepeatingArray over four
 * TabItems, with a tab strip bound to the pager. onViewCreated builds the tabs and loopTabs, then
 * setupTabs attaches TabPagerAdapter and starts the pager partway into the repeated range. On each
 * page change, setupTabs tracks the tab and refreshes the page if it is a RefreshablePage. Tab
 * tracking also runs from onResume and setUserVisibleHint while the fragment is visible. An
 * EventBus subscription moves the pager to a neighbouring tab when a movie category is selected.
 */
package com.solbevex.pecoapp.view.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.analytics.EventTracker
import app.base.BaseFragment
import app.binding.CoordinatorTabsBinding
import app.core.RepeatingArray
import app.dialog.RefreshablePage
import app.events.MovieCategorySelectedEvent
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.view.option.OptionActivity
import com.solbevex.pecoapp.view.search.SearchActivity
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MovieHomeFragment : BaseFragment() {

    private var binding: CoordinatorTabsBinding? = null
    /**
     * Throws if used before onCreateView sets the binding.
     */
    private fun requireBinding() = binding!!
    /**
     * Holds the last value from setUserVisibleHint; onResume reads it to decide whether to track
     * the current tab.
     */
    private var isVisibleToUser = false

    /**
     * Used both as the pager's offscreen page limit and as the offset added to the starting page.
     */
    private val tabOffset = 2
    private lateinit var loopTabs: RepeatingArray
    private var tabs: Array<TabItem> = emptyArray()

    private fun setupTabs(tabs: Array<TabItem>) {
        requireBinding().pager.offscreenPageLimit = tabOffset
        val adapter = TabPagerAdapter(loopTabs, childFragmentManager);
        requireBinding().pager.adapter = adapter
        requireBinding().pager.computeScroll()
        requireBinding().tabs.setUpWithViewPager(requireBinding().pager)
        // Starts halfway through the repeats plus tabOffset, e.g. a repeatCount of 10 with 4 tabs
        // gives 10 / 2 * 4 + 2 = 22. Integer division drops the half for an odd repeatCount.
        val position = loopTabs.repeatCount / 2 * tabs.size + tabOffset
        requireBinding().pager.currentItem = position
        requireBinding().pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // position is a pager index into loopTabs, not an index into tabs.
                EventTracker.trackMovieTab((loopTabs[position] as TabItem).listType.label)
                // instantiateItem returns the existing fragment for this position when one is
                // attached. Pages that are not a RefreshablePage are not refreshed.
                val fragment = adapter.getPageFragment(requireBinding().pager, position)
                fragment?.refresh()
            }
        })
    }

    class TabItem(val listType: MoviesFragment.ListType, val title: String) : Serializable

    class TabPagerAdapter(
        private val movieTabs: RepeatingArray,
        fm: androidx.fragment.app.FragmentManager
    ) : FragmentPagerAdapter(fm) {
        /**
         * The page count is the size of the repeated array, not the number of tabs.
         */
        override fun getCount(): Int = movieTabs.size()

        override fun getPageTitle(position: Int): CharSequence {
            val tabItem = movieTabs[position] as TabItem
            val text = tabItem.title
            return text
        }

        /**
         * RANKING pages pass "weekly" as an extra argument and TOP uses MovieTopFragment;
         * RECOMMEND, LATEST and any other type get the plain factory call.
         */
        override fun getItem(position: Int): Fragment {
            val tabItem = movieTabs[position] as TabItem
            return when (tabItem.listType) {
                MoviesFragment.ListType.RECOMMEND -> MoviesFragment.Factory.newInstance(tabItem.listType, tabItem.title)
                MoviesFragment.ListType.LATEST -> MoviesFragment.Factory.newInstance(tabItem.listType, tabItem.title)
                MoviesFragment.ListType.TOP -> MovieTopFragment.create()
                MoviesFragment.ListType.RANKING -> MoviesFragment.Factory.newInstance(tabItem.listType, tabItem.title, "weekly")
                else -> MoviesFragment.Factory.newInstance(tabItem.listType, tabItem.title)
            }
        }

        fun getPageFragment(viewPager: ViewPager, index: Int): RefreshablePage? {
            val fragment = this.instantiateItem(viewPager, index)
            return fragment as? RefreshablePage
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, matching the fragment's lifetime rather
        // than its view's.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CoordinatorTabsBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (isVisibleToUser && requireBinding().pager != null) {
            val tab = loopTabs[requireBinding().pager.currentItem] as TabItem
            EventTracker.trackMovieTab(tab.listType.label)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // The null check covers calls made before the view has been created.
        if (isVisibleToUser && binding?.pager != null) {
            val tab = loopTabs[requireBinding().pager.currentItem] as TabItem
            EventTracker.trackMovieTab(tab.listType.label)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        // This order defines what each pager index shows and underlies the relative moves in
        // onEvent.
        this.tabs = arrayOf(
            TabItem(MoviesFragment.ListType.RECOMMEND, context.getString(R.string.menu_movie_recommend)),
            TabItem(MoviesFragment.ListType.LATEST, context.getString(R.string.menu_movie_new)),
            TabItem(MoviesFragment.ListType.TOP, context.getString(R.string.menu_movie_top)),
            TabItem(MoviesFragment.ListType.RANKING, context.getString(R.string.menu_movie_weekly_ranking))
        )

        this.loopTabs = RepeatingArray(this.tabs)

        setupTabs(tabs)

        requireBinding().panel.search.setOnClickListener {
            startActivity(SearchActivity.createIntent(
                context, SearchActivity.SearchType.MOVIE))
        }

        requireBinding().panel.options.setOnClickListener {
            startActivity(OptionActivity.newIntent(context))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MovieCategorySelectedEvent) {
        when (event.target) {
            // The offsets match the tab order RECOMMEND, LATEST, TOP, RANKING when the current
            // page is the TOP tab: two back, one back and one forward, each with smooth scrolling.
            MovieItemModel.MovieCategory.RECOMMENDED -> requireBinding().pager.setCurrentItem(requireBinding().pager.currentItem - 2, true)
            MovieItemModel.MovieCategory.NEW -> requireBinding().pager.setCurrentItem(requireBinding().pager.currentItem - 1, true)
            MovieItemModel.MovieCategory.RANKING -> requireBinding().pager.setCurrentItem(requireBinding().pager.currentItem + 1, true)
            else -> {}
        }
    }

}
