/*
 * Shows a two-page ViewPager, watchlist and favorites, with a TabLayout and a radio group from a
 * ToolbarTabsBinding. onViewCreated builds the pager from two localized titles, fetches the
 * activity-scoped SharedNavigationViewModel and only then registers the radio listener. That order
 * matters because onTabChecked reads the lateinit viewModel and forwards each checked radio id to
 * it. selectFavoriteTab lets other code jump straight to the second page. Every view access goes
 * through getBinding, so all of this must run while the view exists.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.binding.ToolbarTabsBinding
import app.feed.SharedNavigationViewModel
import com.solbevex.pecoapp.R
import favorite.FavoriteTabsFragment
import favorite.WatchlistContainerFragment

class PetTabsFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. getBinding throws a NullPointerException outside
     * that window.
     */
    private var binding: ToolbarTabsBinding? = null
    private val getBinding: ToolbarTabsBinding
        get() = binding!!

    /**
     * Page the pager starts on when it is set up; nothing here changes it from 0, so the watchlist
     * opens first.
     */
    private var selectedTab = 0

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * tab selections.
     */
    private lateinit var viewModel: SharedNavigationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = ToolbarTabsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume rather than once, so the title is written again each time the
        // fragment returns to the foreground.
        getBinding.titleText.text = resources.getString(R.string.my_pet_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Tabs
        val tabs = arrayOf(getString(R.string.menu_watchlist), getString(R.string.menu_favorite))
        setupTabs(tabs)

        viewModel = ViewModelProvider(requireActivity()).get(SharedNavigationViewModel::class.java)

        getBinding.radioGroup.setOnCheckedChangeListener(this::onTabChecked)
    }

    fun selectFavoriteTab() {
        // Jumps to index 1 without animation; checking the second radio button then fires
        // onTabChecked, which reports that button's id to the view model.
        getBinding.viewPager.setCurrentItem(1, false)
        getBinding.secondRadioButton.isChecked = true
    }

    /**
     * checkedId is the checked radio button's view id, not a page index.
     */
    private fun onTabChecked(group: RadioGroup, checkedId: Int) {
        viewModel.selectTab(checkedId)
    }

    private fun setupTabs(tabs: Array<String>) {

        // With two pages and a limit of one, both pages stay alive once they have been created.
        getBinding.viewPager.offscreenPageLimit = 1
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        val fragmentManager = childFragmentManager
        val tabsPagerAdapter =
            TabsPagerAdapter(
                tabs,
                fragmentManager
            )
        getBinding.viewPager.adapter = tabsPagerAdapter
        // setupWithViewPager takes the tab labels from getPageTitle, so they follow the order of
        // the tabs array.
        getBinding.tabLayout.setupWithViewPager(getBinding.viewPager)

        getBinding.viewPager.currentItem = selectedTab
    }

    /**
     * Page count and titles come from tabs; getItem maps index 0 to the watchlist and 1 to the
     * favorites, and any other index falls back to the watchlist.
     */
    class TabsPagerAdapter(
        private val tabs: Array<String>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> WatchlistContainerFragment.newInstance()
                1 -> FavoriteTabsFragment.newInstance()
                else -> WatchlistContainerFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            return tabs.size
        }
    }
}
