/*
 * Shows a non-cancelable paged tutorial dialog: three pages (video, favorites, final) normally, or
 * just the final page in single-page mode. onCreateView attaches the adapter. onViewCreated ties
 * page changes to the header button's label and enabled state. onActivityCreated sizes the window
 * and pager from one base width. Pressing the header on the last page reports the selection, posts
 * TutorialFinishedEvent and dismisses.
 */
package app.tutorial

import app.analytics.EventTracker
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.binding.TabbedPagerBinding
import com.solbevex.pecoapp.R
import app.events.TutorialDismissedEvent
import app.events.TutorialFinishedEvent
import app.logging.dpToPx
import org.greenrobot.eventbus.EventBus
import app.feed.AnimalFilter

class TutorialDialogFragment : DialogFragment(), TutorialDialog {

    private var _binding: TabbedPagerBinding? = null
    private val binding: TabbedPagerBinding
        get() = _binding!!

    /**
     * Mirrors the pager's selected position; onNextClicked compares it with lastPageIndex, which
     * must equal the adapter count minus one (2 for three pages, 0 when newInstance sets
     * single-page mode).
     */
    private var currentPage: Int = 0
    private var singlePageMode: Boolean = false
    private var lastPageIndex = 2

    private lateinit var tutorialViewModel: AnimalFilter

    private var lastReportedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained from the activity's ViewModelProvider, so every component asking the same
        // activity for AnimalFilter shares this instance and its selection.
        tutorialViewModel = ViewModelProvider(requireActivity()).get(AnimalFilter::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Not cancelable, so back presses and outside touches don't close it; within this class
        // dismiss is reached only from onNextClicked.
        dialog?.setCancelable(false)
        dialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val attributes = dialog?.window!!.attributes
        attributes.width = dpToPx(336)
        // Height follows width by a fixed ratio and the pager takes 82.5% of it; for a 1000 px
        // width the window is 1534 px tall and the pager 1265 px.
        attributes.height = (attributes.width * 1.534).toInt()
        with (binding.viewPager.layoutParams) {
            width = dialog?.window!!.attributes.width
            height = (dialog?.window!!.attributes.height * 0.825).toInt()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = TabbedPagerBinding.inflate(inflater, container, false)

        binding.viewPager.adapter = TutorialPagerAdapter(childFragmentManager)
        // The first page is reported here because ViewPager doesn't call onPageSelected for the
        // initial page.
        trackPage(0)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Release the binding so the fragment doesn't keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A single page never changes selection, so no listener or tab indicator is attached and
        // the button reads done from the start.
        if (singlePageMode) {
            binding.titleText.text = getString(R.string.done)
        } else {
            binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    currentPage = position
                    // Re-enabled on every change so leaving the last page undoes the disabled
                    // state set below.
                    setNavigationEnabled(true)

                    if (position == lastPageIndex) {
                        with (binding) {
                            titleText.text = getString(R.string.done)
                            // On the last page, finishing stays blocked while the shared filter
                            // reports empty.
                            if (tutorialViewModel.isEmpty()) {
                                setNavigationEnabled(false)
                            }
                        }
                    } else {
                        binding.titleText.text = getString(R.string.next)
                    }

                    // Analytics report
                    trackPage(position)
                }
            })
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        }

        binding.headerFrame.setOnClickListener { onNextClicked(this) }
        binding.headerFrame.backgroundTintList = ColorStateList(arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)),
            intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.pink_primary),
                ContextCompat.getColor(requireContext(), R.color.gray_text_primary))
        )

        if (singlePageMode) setNavigationEnabled(false)
    }

    fun trackPage(position: Int) {
        // Only forward progress is reported, as a 1-based string: visiting pages 0, 1, 0, 2 sends
        // 1, 2 and 3, once each.
        if (position > lastReportedPosition) {
            EventTracker.trackTutorial((position + 1).toString())
            lastReportedPosition = position
        }
    }

    override fun dismiss() {
        super.dismiss()
        // The sticky post keeps the event for subscribers that register later; on the finish path
        // it follows TutorialFinishedEvent.
        EventBus.getDefault().postSticky(TutorialDismissedEvent())
    }

    override fun setNavigationEnabled(isActive: Boolean) {
        val currentBinding = _binding
        if (currentBinding != null) {
            with (currentBinding) {
                headerFrame.isEnabled = isActive
                headerFrame.isClickable = isActive
                headerFrame.background = ContextCompat.getDrawable(requireActivity(),
                    if (isActive) R.drawable.next_button_header_active
                    else R.drawable.next_button_header_inactive)
            }
        }
    }

    private fun onNextClicked(fragment: TutorialDialogFragment) {
        with (fragment) {
            if (currentPage == lastPageIndex) {
                val hasCatOrDog = tutorialViewModel.hasDogOrCat()
                EventTracker.trackAnimalSelect(tutorialViewModel.selected.value?.toTypedArray()!!, hasCatOrDog, singlePageMode)
                EventBus.getDefault().post(TutorialFinishedEvent())
                dismiss()
            } else {
                with(binding.viewPager) {
                    setCurrentItem(currentPage + 1, true)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // requestFeature must run before the dialog's content is set, so it is done as the
            // dialog is created.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * Pages are nested in this dialog through childFragmentManager: a TutorialFragment alone in
     * single-page mode, otherwise video, favorites, then TutorialFragment.
     */
    inner class TutorialPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return if (singlePageMode) 1 else 3
        }

        override fun getItem(i: Int): Fragment {
            return when (i) {
                0 -> if (singlePageMode) TutorialFragment.newInstance(this@TutorialDialogFragment)
                     else TutorialVideoFragment()
                1 -> FavoriteSettingFragment()
                else -> TutorialFragment.newInstance(this@TutorialDialogFragment)
            }
        }
    }

    companion object {
        fun newInstance(singlePageMode: Boolean = false): TutorialDialogFragment {
            return TutorialDialogFragment().apply {
                // Fields are set directly on the new instance; single-page mode moves the last
                // page to index 0.
                this.singlePageMode = singlePageMode
                if (singlePageMode) this.lastPageIndex = 0
            }
        }
    }
}
