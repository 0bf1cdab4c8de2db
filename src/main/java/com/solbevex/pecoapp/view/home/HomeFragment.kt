/*
 * Builds the home tabs once the category list arrives. onViewCreated requests the list on a new
 * thread, takes the result on the main thread and hands it to setupTabs; a null categories field
 * gives a pager with no pages. The binding lives from onCreateView to onDestroyView, and setupTabs
 * returns early while it is null.
 */
package com.solbevex.pecoapp.view.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseFragment
import app.binding.ViewPagerTabBinding
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.api.CategoriesService
import com.solbevex.pecoapp.api.response.CategoryResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.model.Category

/**
 * Article home, the second bottom tab: one tab per category from CategoriesService. A comic
 * category's page is a ComicListFragment, any other an ArticleListFragment; each gets its
 * category under "categoryKey".
 */
class HomeFragment : BaseFragment() {

    private var binding: ViewPagerTabBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewPagerTabBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.get().retrofit.create(CategoriesService::class.java).all()
            .subscribeOnIoObserveOnMain()
            .compose(bindToLifecycle())
            .subscribe(SuccessConsumer<CategoryResponse>(activity) { response ->
                setupTabs(response.categories ?: emptyArray())
            }, ErrorConsumer(activity))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed. A response that arrives
        // later finds null in setupTabs and changes nothing.
        binding = null
    }

    private fun setupTabs(categories: Array<Category>) {
        val binding = binding ?: return
        // childFragmentManager makes the category pages children of this fragment, so they go away
        // with it.
        binding.viewPager.adapter = CategoryPagerAdapter(categories, childFragmentManager)
        binding.tabLayout.setUpWithViewPager(binding.viewPager)
    }

    /**
     * The legacy behaviour calls setUserVisibleHint on the shown page, which ArticleListFragment
     * loads on.
     */
    @Suppress("DEPRECATION")
    class CategoryPagerAdapter(
        private val categories: Array<Category>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int = categories.size

        override fun getPageTitle(position: Int): CharSequence = categories[position].name

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position. A
         * page the fragment manager restores keeps its own bundle.
         */
        override fun getItem(position: Int): Fragment {
            val category = categories[position]
            val bundle = Bundle().apply { putSerializable("categoryKey", category) }
            // viewTypeEnum chooses the page class: every type other than COMIC gets an article
            // list.
            return when (category.viewTypeEnum()) {
                Category.ViewType.COMIC -> ComicListFragment.newInstance(bundle)
                else -> ArticleListFragment.newInstance(bundle)
            }
        }
    }
}
