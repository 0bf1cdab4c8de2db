/*
 * Lets the user pick animal types in a two-column Epoxy grid with primary-colored dividers. The
 * selection lives in an AnimalFilter scoped to the activity, so all fragments of that activity
 * share it. A click toggles the filter, and each change of its selected list rebuilds the models.
 * The same change enables the dialog's navigation only while something is selected.
 */
package app.tutorial

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.EpoxyListBinding
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import app.feed.AnimalFilter
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R

class TutorialFragment : Fragment() {


    companion object {
        /**
         * The dialog is set only here; without it the fragment still lists and toggles options but
         * changes no navigation state.
         */
        fun newInstance(dialog: TutorialDialog): TutorialFragment {
            val fragment = TutorialFragment()
            fragment.dialog = dialog
            return fragment
        }
    }

    private lateinit var binding: EpoxyListBinding
    private var dialog: TutorialDialog? = null

    private lateinit var tutorialViewModel: AnimalFilter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, not the fragment, so selections made here outlive this fragment
        // and are seen by other fragments of the same activity.
        tutorialViewModel = ViewModelProvider(requireActivity()).get(AnimalFilter::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = EpoxyListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAnimalList()
        highlightTitle()
    }

    private fun setupAnimalList() {
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.setHasFixedSize(true)
        val dividerPaint = Paint().apply {
            strokeWidth = resources.getDimension(R.dimen.tutorial_divider_size)
            color = ContextCompat.getColor(requireContext(), R.color.primary)
        }
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireContext())
                .paint(dividerPaint)
                .build()
        )
        binding.recyclerView.addItemDecoration(
            VerticalDividerItemDecoration.Builder(requireContext())
                .paint(dividerPaint)
                .build()
        )
        // Runs again on each requestModelBuild, reading isSelected fresh from the filter for every
        // enum value in declaration order.
        binding.recyclerView.withModels {
            AnimalFilter.AnimalType.values().forEachIndexed { index, animalType ->
                val isSelected = tutorialViewModel.isSelected(animalType)
                val isNone = animalType == AnimalFilter.AnimalType.NONE
                val model = AnimalOptionModel_(animalType.iconRes, animalType.label).apply {
                    // Ids come from the enum index, so a row keeps its id across rebuilds as long
                    // as the enum order stays the same.
                    id("companionSelection_$index")
                    this.isSelected(isSelected)
                    // NONE goes through toggleNone, every other type through toggle(animalType).
                    clickListener { _, _, _, _ ->
                        if (isNone) {
                            tutorialViewModel.toggleNone()
                        } else {
                            tutorialViewModel.toggle(animalType)
                        }
                    }
                    // Each option takes one span of the grid's two, so options fill two per row.
                    spanSizeOverride { _, _, _ -> 1 }
                }
                this.add(model)
            }
        }

        // Bound to the view lifecycle, so the observer stops with the view. If the list already
        // holds a value, LiveData delivers it when the view starts, which sets the first
        // navigation state and triggers a build.
        tutorialViewModel.selected.observe(viewLifecycleOwner) { onSelectedAnimalsChanged(it) }
    }

    private fun onSelectedAnimalsChanged(selectedAnimals: List<AnimalFilter.AnimalType>) {
        dialog?.setNavigationEnabled(selectedAnimals.count() > 0)
        binding.recyclerView.requestModelBuild()
    }

    private fun highlightTitle() {
        val color = ContextCompat.getColor(App.get(), R.color.primary)
        val colorSpan = ForegroundColorSpan(color)
        val builder = SpannableStringBuilder(binding.textView1.text)
        // Styles characters 4 to 9, so textView1 must hold at least 10 characters or setSpan
        // throws.
        builder.setSpan(colorSpan, 4, 10, 0)
        val boldSpan = StyleSpan(Typeface.BOLD)
        builder.setSpan(boldSpan, 4, 10, 0)
        binding.textView1.text = builder.subSequence(0, builder.length)
    }
}
