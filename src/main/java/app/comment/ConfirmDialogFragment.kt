/*
 * A dialog with no title bar, showing a title line and a confirm label; tapping the label
 * dismisses it and then runs the onConfirm callback, while tapping the title line only dismisses
 * it. The callback, label and title are plain fields read once in onCreateView, so they take
 * effect only if set before the view is created.
 */
package app.comment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.binding.ThreeTextRowBinding

class ConfirmDialogFragment : DialogFragment() {

    private var onConfirm: () -> Unit = { }

    private var confirmLabel: String = ""
    private var title: String = ""

    private var binding: ThreeTextRowBinding? = null
    /**
     * Throws outside the span between onCreateView and onDestroyView, since binding is null there.
     */
    private val requireBinding get() = binding!!


    fun setOnConfirm(newOnConfirm: () -> Unit) {
        onConfirm = newOnConfirm
    }

    fun setConfirmLabel(newConfirmLabel: String) {
        confirmLabel = newConfirmLabel
    }

    fun setTitle(newTitle: String) {
        title = newTitle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ThreeTextRowBinding.inflate(inflater, container, false)
        requireBinding.apply {

            valueText.text = title
            subtitleText.text = confirmLabel

            titleText.setOnClickListener {
                dismiss()
            }
            subtitleText.setOnClickListener {
                dismiss()
                onConfirm()
            }

        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = super.onCreateDialog(savedInstanceState)

        // Requested before any content is set, which requestFeature needs.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }
}
