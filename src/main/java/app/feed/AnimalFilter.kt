package app.feed

import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import app.core.ObservableList
import app.logging.getStringById
import com.solbevex.pecoapp.R

/**
 * ViewModel holding the user's selected animal filters.
 */
class AnimalFilter : ViewModel() {

    /**
     * Labels are resolved once, when the enum class initializes.
     */
    enum class AnimalType(
        val label: String,
        @DrawableRes val iconRes: Int?,
    ) {
        DOG(getStringById(R.string.dog), R.drawable.ic_animals_dog),
        CAT(getStringById(R.string.cat), R.drawable.ic_animals_cat),
        RABBIT(getStringById(R.string.rabbit), R.drawable.ic_animals_rabbit),
        HAMSTER(getStringById(R.string.hamster), R.drawable.ic_animals_hamster),
        BIRD(getStringById(R.string.bird), R.drawable.ic_animals_bird),
        FISH(getStringById(R.string.fish), R.drawable.ic_animals_fish),
        OTHER(getStringById(R.string.other), R.drawable.ic_animals_other),
        /**
         * NONE has no icon. toggle and toggleNone keep it exclusive of the other types.
         */
        NONE(getStringById(R.string.none), null)
    }

    val selected = ObservableList<AnimalType>()

    private fun select(animal: AnimalType) {
        // Callers check isSelected first, so select is never called for a type already selected.
        selected.add(animal)
    }

    private fun deselect(animal: AnimalType) {
        selected.remove(animal)
    }

    fun hasDogOrCat(): Boolean = selected.contains(AnimalType.DOG) || selected.contains(AnimalType.CAT)

    fun isEmpty(): Boolean = selected.size == 0

    /**
     * A null value counts as no selection.
     */
    fun isSelected(animal: AnimalType): Boolean = (selected.value ?: ArrayList()).contains(animal)

    /**
     * Toggles the given [animal] and returns true if it was just selected,
     * false if it was just deselected.
     */
    fun toggle(animal: AnimalType): Boolean {
        return if (isSelected(animal)) {
            deselect(animal)
            false
        } else {
            select(animal)
            // Choosing any animal clears NONE.
            deselect(AnimalType.NONE)
            true
        }
    }

    /**
     * Toggles the NONE filter. When enabling NONE, deselects all other animals.
     * Returns true if NONE is now selected.
     */
    fun toggleNone(): Boolean {
        return if (isSelected(AnimalType.NONE)) {
            deselect(AnimalType.NONE)
            false
        } else {
            select(AnimalType.NONE)
            // Selecting NONE clears every other type.
            AnimalType.values().filter { it != AnimalType.NONE }.forEach { deselect(it) }
            true
        }
    }
}
