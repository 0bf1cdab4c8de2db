/*
 * Shows a tutorial card where the user picks a favorite animal: all, cat or dog. onViewCreated
 * sizes the card and three check buttons from density, links each larger hit area to its button,
 * colors the title's start and then attaches the click listeners. A click on a hit area goes
 * through its linked button to redraw all three check images and write the matching FavoriteAnimal
 * to AppStore.settings. onResume stores ALL in that setting while it is still unset.
 */
package app.tutorial

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.FavoriteTutorialBinding
import app.core.AppStore
import app.logging.dpToPx
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.model.FavoriteAnimal
import com.solbevex.pecoapp.view.tutorial.FavoriteSettingHitArea

class FavoriteSettingFragment : Fragment() {

    private lateinit var binding: FavoriteTutorialBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FavoriteTutorialBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val settings = AppStore.settings
        if (settings.favoriteAnimal == null) {
            settings.favoriteAnimal = FavoriteAnimal.ALL
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // sizeViews must run before any click handler can fire, since onAreaClicked reads the
        // bindedButton that sizeViews assigns.
        sizeViews()
        highlightTitle()
        setupClickListeners()
    }

    // MARK: - Layout
    private fun sizeViews() {
        val cardWidth = dpToPx(294)
        // With cardWidth 882 px, cardHeight is 882 × 1.32 = 1164 and circleButtonSize, used as
        // every button's left margin, is 158.
        val cardHeight = (cardWidth * 1.32).toInt()
        val circleButtonSize = (cardWidth * 0.18).toInt()
        val density = context?.resources?.displayMetrics?.density ?: 1f
        val buttonSize = (24 * density).toInt()
        val animalButtons = arrayOf(binding.allButton, binding.catButton, binding.dogButton)
        animalButtons.forEach { animalButton ->
            val animalButtonParams = animalButton.layoutParams
            animalButtonParams.width = buttonSize
            animalButtonParams.height = buttonSize
        }
        val animalButtonGripper = (40 * density)
        val buttonWrapperSize = animalButtonGripper * 2
        // This is a Float because the gripper is one; at density 3, buttonSize 72 and wrapper 240
        // give (72 − 240) / 2 = −84, so each hit area's top sits 84 px above its button's top.
        val buttonWrapperOffset = (buttonSize - buttonWrapperSize) / 2
        (binding.allHitArea as FavoriteSettingHitArea).bindedButton = binding.allButton
        (binding.dogHitArea as FavoriteSettingHitArea).bindedButton = binding.dogButton
        (binding.catHitArea as FavoriteSettingHitArea).bindedButton = binding.catButton

        // Buttons sit at 19.5, 47.5 and 75.5 % of cardHeight; with 1164 the all button's top is
        // 226, and its hit area's top is 226.98 − 84 → 142.
        setMargins(circleButtonSize, binding.allButton, (cardHeight * 0.195).toInt())
        setMargins(circleButtonSize, binding.allHitArea, ((cardHeight * 0.195 + buttonWrapperOffset)).toInt())
        setMargins(circleButtonSize, binding.dogButton, (cardHeight * 0.475).toInt())
        setMargins(circleButtonSize, binding.dogHitArea, ((cardHeight * 0.475 + buttonWrapperOffset)).toInt())
        setMargins(circleButtonSize, binding.catButton, (cardHeight * 0.755).toInt())
        setMargins(circleButtonSize, binding.catHitArea, ((cardHeight * 0.755 + buttonWrapperOffset)).toInt())

        val cardElement = binding.imageView4
        val cardParams = binding.imageView4.layoutParams
        cardParams.width = cardWidth
        cardParams.height = cardHeight

        cardElement.layoutParams = cardParams


    }

    /**
     * Only FrameLayout params are changed, in place; views with any other params keep their
     * margins.
     */
    private fun setMargins(leftMargin: Int, view: View, topMargin: Int) {
        when (val params = view.layoutParams) {
            is FrameLayout.LayoutParams -> {
                params.leftMargin = leftMargin
                params.topMargin = topMargin
            }
        }
    }

    // MARK: - Selection
    private fun setupClickListeners() {
        // All is drawn checked whenever the view is created.
        binding.allButton.setImageResource(R.drawable.ic_check_circle)
        val animalButtons = arrayOf(binding.allButton, binding.catButton, binding.dogButton)
        val hitAreas = arrayOf<View>(binding.allHitArea, binding.dogHitArea, binding.catHitArea)
        // The hit-area order differs from the button order without effect, because each click
        // finds its button through bindedButton, not by position.
        hitAreas.forEach { hitArea -> hitArea.setOnClickListener { onAreaClicked(animalButtons, this, it) } }
    }

    private fun updateSelection(buttons: Array<ImageView>, fragment: FavoriteSettingFragment, selected: ImageView) {
        buttons.forEach {
            if (it == selected) {
                it.setImageResource(R.drawable.ic_check_circle)
            } else {
                it.setImageResource(R.drawable.ic_circle)
            }
        }
        // Buttons are matched by identity; a view that is none of the three still redraws the
        // images but leaves the stored setting unchanged.
        if (selected == fragment.binding.allButton) {
            AppStore.settings.favoriteAnimal = FavoriteAnimal.ALL
        } else if (selected == fragment.binding.dogButton) {
            AppStore.settings.favoriteAnimal = FavoriteAnimal.DOG
        } else if (selected == fragment.binding.catButton) {
            AppStore.settings.favoriteAnimal = FavoriteAnimal.CAT
        }
    }

    private fun onAreaClicked(buttons: Array<ImageView>, fragment: FavoriteSettingFragment, selectedArea: View) {
        val selectedButton = (selectedArea as FavoriteSettingHitArea).bindedButton
        updateSelection(buttons, fragment, selectedButton!!)
    }

    private fun highlightTitle() {
        val color = ContextCompat.getColor(App.get(), R.color.primary)
        val colorSpan = ForegroundColorSpan(color)
        val builder = SpannableStringBuilder(binding.textView2.text)
        // Colors and bolds characters 0 to 3, so the title text needs at least 4 characters or
        // setSpan throws.
        builder.setSpan(colorSpan, 0, 4, 0)
        builder.setSpan(StyleSpan(Typeface.BOLD), 0, 4, 0)
        binding.textView2.text = builder.subSequence(0, builder.length)
    }
}
