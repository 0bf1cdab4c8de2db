/*
 * Shows a dialog that asks the user to leave a store review, open a bug-report page, or close it,
 * and records the choice through EventTracker. The content view and its binding are created in
 * onCreateDialog, used in onStart, and cleared in onDestroyView, so the binding is only valid
 * between those calls. Each button handler sets reviewed before dismissing, which stops onDismiss
 * from logging a second "close". The show call is delayed by one second and clears the stored
 * shouldShowReviewDialog flag once the dialog is actually shown.
 */
package review

import app.base.BaseDialogFragment
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import app.analytics.EventTracker
import app.binding.FrameButtonsBinding
import app.core.AppStore
import app.logging.logError
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.extensions.openAppStore
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ReviewDialog : BaseDialogFragment() {
    /**
     * False until a button is pressed; if the dialog is dismissed another way, such as back or an
     * outside tap, onDismiss logs "close".
     */
    private var reviewed = false
    private var _binding: FrameButtonsBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val params = dialog?.window?.attributes
        // Converts the fixed dp width to pixels; for example, 270 dp at density 2.0 gives 540 px.
        params?.width = (dialogWidth * resources.displayMetrics.density).toInt()
        val dialogWindow = dialog?.window
        if (dialogWindow != null) {
            // Assigning the attributes back to the window makes it apply the new width.
            dialogWindow.attributes = params
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackPageView("review_dialog")

        // Removes the default window background, so only the inflated layout is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This throws if dialog is null. Its context is used later to open the store.
        val view = dialog!!
            .findViewById<View>(R.id.toolbar_title)

        val subtitle = SpannableStringBuilder()
        subtitle.append(view.resources.getString(R.string.review_dialog_message))
        binding.subtitleText.text = subtitle

        binding.titleText.setOnClickListener { onCloseClicked(it) }
        // The toolbar title view is passed along so that its context can open the store.
        binding.secondButton.setOnClickListener { onReviewClicked(view, it) }
        binding.firstButton.setOnClickListener { onClaimClicked(it) }
    }

    /**
     * Runs for every dismissal, including those started by the button handlers.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!reviewed) {
            EventTracker.trackReviewDialog("close")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated with the builder's themed context so it matches the AlertDialog's
        // styling.
        val builder = AlertDialog.Builder(requireActivity())

        @SuppressLint("InflateParams") // No parent.
        val contentView = View.inflate(builder.context, R.layout.frame_buttons, null)
        builder.setView(contentView)
        _binding = FrameButtonsBinding.bind(contentView)

        return builder.create()
    }

    private fun onCloseClicked(ignoredView: View) {
        EventTracker.trackReviewDialog("close")
        reviewed = true
        dismiss()
    }

    private fun onReviewClicked(view: View, ignoredView: View) {
        // The review is marked done before the store is opened.
        AppStore.settings.reviewDone = true
        EventTracker.trackReviewDialog("review")
        reviewed = true
        view.context.openAppStore("com.example.storefront")
        dismiss()
    }

    private fun onClaimClicked(ignoredView: View) {
        EventTracker.trackReviewDialog("claim")
        reviewed = true
        // Opens the bug-report page and then dismisses the dialog.
        App.get().openURI("https://vendor.example//inquiry/reportbug", true)
        dismiss()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The real show happens one second later, and only if the subscription is still active
        // under bindToLifecycle.
        Observable.timer(1, TimeUnit.SECONDS)
            .compose(bindToLifecycle())
            .subscribeOnIoObserveOnMain()
            .subscribe {
                super.show(manager, tag)
                // The flag is cleared only after the dialog is shown, so a show call that never
                // fires leaves it set.
                AppStore.settings.shouldShowReviewDialog = false
            }
    }

    companion object Factory {
        fun create(): ReviewDialog {
            return ReviewDialog()
        }

        /**
         * Continues only when debug mode is on, and clears it first, so a second call returns null
         * unless debug mode is turned on again. The returned instance is not yet visible, because
         * its show is delayed.
         */
        fun showIfNeeded(fragmentManager: FragmentManager): ReviewDialog? {
            if (AppStore.settings.isDebug()) {
                AppStore.settings.setDebugMode(false)
            } else {
                return null
            }
            val show = AppStore.settings.shouldShowReviewDialog
            logError("shouldShowReviewDialog: $show")

            if (show) {
                val dialog = create()
                dialog.show(fragmentManager, "review_dialog")
                return dialog
            }
            return null
        }
    }

    /**
     * Throws if accessed before onCreateDialog or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Width in dp; onResume converts it to pixels.
     */
    private val dialogWidth = 270 // dp
}
