/*
 * Renders one selectable option row in an Epoxy list. The holder looks up the row's views once and
 * keeps the label's layout start margin. Each bind then sets the click listener and the label,
 * shows either the icon or an icon-less label shifted from that margin, and draws a check or empty
 * circle for the selection.
 */
package app.tutorial

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solbevex.pecoapp.R

/**
 * Epoxy generates AnimalOptionModel_ from this annotation; callers build that subclass with an
 * icon resource, or null, and a name.
 */
@EpoxyModelClass(layout = R.layout.tutorial_item)
abstract class AnimalOptionModel(
    private val iconRes: Int?,
    private val name: String
) : EpoxyModelWithHolder<AnimalOptionModel.OptionHolder>() {


    /**
     * Left out of the model's hash, so a new listener instance alone does not mark the row as
     * changed.
     */
    @EpoxyAttribute(hash = false)
    var clickListener: View.OnClickListener? = null

    /**
     * Counted in the model's hash, so flipping it makes Epoxy rebind the row.
     */
    @EpoxyAttribute
    var isSelected = false

    open fun bindViewHolder(holder: OptionHolder) {
        super.bind(holder)
        val container = holder.container
        val iconMiew = holder.iconView
        val labelView = holder.labelView
        val checkView = holder.checkView
        container?.setOnClickListener(clickListener)
        labelView?.text = name
        if (iconRes == null) {
            // Options without an icon shift their label to the start
            iconMiew?.visibility = View.GONE
            labelView?.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            val layoutParamsLabel = labelView?.layoutParams as ViewGroup.MarginLayoutParams
            // Adds 30 px to the layout's start margin, once however often the row is bound.
            layoutParamsLabel.marginStart = holder.labelMarginStart + 30
        } else {
            // A recycled row may have been bound to the icon-less option before.
            iconMiew?.visibility = View.VISIBLE
            (labelView?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = holder.labelMarginStart
            iconMiew?.setImageResource(iconRes)
        }
        if (isSelected) {
            checkView?.setImageResource(R.drawable.ic_check_circle)

        } else {
            checkView?.setImageResource(R.drawable.ic_circle)
        }
    }

    override fun bind(holder: OptionHolder) {
        bindViewHolder(holder)
    }

    inner class OptionHolder : EpoxyHolder() {
        var container: View? = null
            private set
        var iconView: ImageView? = null
            private set
        var labelView: TextView? = null
            private set
        var checkView: ImageView? = null
            private set
        var labelMarginStart = 0
            private set

        override fun bindView(itemView: View) {
            container = itemView.findViewById(R.id.container)
            iconView = itemView.findViewById(R.id.typeIcon)
            labelView = itemView.findViewById(R.id.typeLabel)
            checkView  = itemView.findViewById(R.id.checkIcon)
            // Read before any bind changes it, so both branches rebuild the margin from the
            // layout's own value; it falls back to 0 if the params carry no margins.
            labelMarginStart = (labelView?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0
        }
    }
}
