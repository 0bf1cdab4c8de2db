package app.tutorial

import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import com.solbevex.pecoapp.R

/**
 * The model Epoxy's processor generates from AnimalOptionModel (the build runs no annotation
 * processor): its layout, its holder, the attribute setters the tutorial grid calls, and equality
 * over the hashed attributes, so a changed selection rebinds the row.
 */
class AnimalOptionModel_(iconRes: Int?, name: String) : AnimalOptionModel(iconRes, name) {
    override fun getDefaultLayout(): Int = R.layout.tutorial_item

    override fun createNewHolder(): OptionHolder = OptionHolder()

    fun isSelected(isSelected: Boolean): AnimalOptionModel_ {
        onMutation()
        this.isSelected = isSelected
        return this
    }

    fun clickListener(listener: OnModelClickListener<AnimalOptionModel_, OptionHolder>): AnimalOptionModel_ {
        onMutation()
        clickListener = WrappedEpoxyModelClickListener(listener)
        return this
    }

    override fun equals(other: Any?): Boolean = other is AnimalOptionModel_ && super.equals(other) &&
        isSelected == other.isSelected && (clickListener == null) == (other.clickListener == null)

    override fun hashCode(): Int =
        31 * (31 * super.hashCode() + (if (isSelected) 1 else 0)) + (if (clickListener != null) 1 else 0)
}
