/*
 * Shows a short text message in a transparent, undimmed, non-focusable dialog that closes itself
 * after a set delay. The companion builds each instance and packs its settings into the fragment
 * arguments. onCreate unpacks them, onCreateDialog inflates the binding, and onStart, which needs
 * that binding already set, positions the frame, fills in the text and schedules the dismissal on
 * a Handler. When the timer fires, the dismissal path runs onDismiss, which invokes the stored
 * callback.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.binding.RelativeFrameTextBinding
import com.solbevex.pecoapp.R

internal class MessageDialogFragment : DialogFragment() {

    companion object Factory {

        private const val messageKey = "messageKey"
        private const val dismissAfterSecondsKey = "dismissAfterSecondsKey"
        private const val alignParentBottomKey = "alignParentBottomKey"
        private const val grayToastKey = "grayToastKey"

        fun newInstance(message: String, dismissAfterSeconds: Long, alignParentBottom: Boolean = false, grayToast: Boolean = false): MessageDialogFragment {
            val fragment = MessageDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(messageKey, message)
                // The value is converted to milliseconds before it is stored, despite the key's
                // name, so 3 seconds is stored as 3000 and onCreate reads it straight into
                // dismissAfterMillis.
                putLong(dismissAfterSecondsKey, dismissAfterSeconds * 1000)
                putBoolean(alignParentBottomKey, alignParentBottom)
                putBoolean(grayToastKey, grayToast)
            }
            return fragment
        }

        /**
         * This only goes through onDismiss while a dialog exists, so a timer that fires after the
         * dialog is gone does nothing.
         */
        private fun dismissDialog(fragment: MessageDialogFragment) {
            if (fragment.dialog != null) {
                fragment.onDismiss(fragment.dialog!!)
            }
        }

    }

    private var message = ""
    private var dismissAfterMillis = 0L
    private var alignParentBottom = false
    private var grayToast = false
    private val handler = Handler()
    /**
     * It is invoked from onDismiss and does nothing by default.
     */
    private var onDismissCallback: () -> Unit = {}
    private lateinit var binding: RelativeFrameTextBinding


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.apply {
            // Because the window is not focusable, the message does not take input focus from the
            // window behind it.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! assume the fragment was built through newInstance, so a fragment created without
        // those arguments throws here.
        with(arguments!!) {
            message = getString(messageKey)!!
            dismissAfterMillis = getLong(dismissAfterSecondsKey)
            alignParentBottom = getBoolean(alignParentBottomKey)
            grayToast = getBoolean(grayToastKey)
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        dialog?.window?.setDimAmount(0f)
        // Placement only applies when the frame sits in a RelativeLayout. It is either aligned to
        // the bottom with 14dp of padding converted to pixels (a density of 2.0 gives 28 px) or
        // centred vertically.
        binding.frameLayout.apply {
            val params: RelativeLayout.LayoutParams?
            if (layoutParams is RelativeLayout.LayoutParams) {
                params = layoutParams as RelativeLayout.LayoutParams
                if (alignParentBottom) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    val scale = context.resources.displayMetrics.density
                    // 14dp bottom padding
                    binding.contentLayout?.setPadding(0, 0, 0, (scale * 14).toInt())
                } else {
                    params.addRule(RelativeLayout.CENTER_VERTICAL)
                }
            } else {
                params = null
            }
            layoutParams = params
        }

        if (grayToast) binding.frameLayout.background = ContextCompat.getDrawable(binding.frameLayout.context, R.drawable.toast_prepare_frame_layout)
        binding.messageText.text = message
        // Dismiss automatically once the delay has passed
        handler.postDelayed({
            // The timer is posted again on each onStart, using the millisecond delay taken from
            // the arguments.
            dismissDialog(this)
        }, dismissAfterMillis)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is inflated here because its root becomes the AlertDialog's view, and
        // onStart relies on this lateinit binding already being set.
        binding = RelativeFrameTextBinding.inflate(layoutInflater)
        return AlertDialog.Builder(requireActivity())
                .setView(binding.root)
                .create()
    }


}
