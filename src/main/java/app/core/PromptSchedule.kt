/*
 * Decides whether to show a congratulation video dialog, using a view count and a next threshold
 * read from AppStore against milestones of 10, 50, 100, 300, 500 and 1000 views.
 */
package app.core

import androidx.fragment.app.FragmentManager
import app.ui.BaseActivity
import app.ui.video.VideoDialogFragment
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

abstract class PromptSchedule {
    companion object {
        /**
         * Sorted ascending so the first and reversed-first lookups below find the nearest
         * milestone.
         */
        val intervals: List<Int> = arrayOf(10, 50, 100, 300, 500, 1000).sorted()
        val maxInterval = intervals.maxOrNull()!!
        val minInterval = intervals.minOrNull()!!
        /**
         * Smallest milestone above the stored threshold, e.g. 50 gives 100; at 1000 it returns
         * 1000 rather than letting first find nothing and throw.
         */
        fun nextHigherInterval() = when {
            AppStore.nextCongratsThreshold == PromptSchedule.maxInterval -> PromptSchedule.maxInterval
            else -> PromptSchedule.intervals.first { it > AppStore.nextCongratsThreshold }
        }
        /**
         * Largest milestone not above the view count, e.g. 120 views gives 100; under 10 views
         * gives 0.
         */
        fun previousInterval() = when {
            AppStore.movieViewCount >= PromptSchedule.minInterval -> PromptSchedule.intervals.reversed().first {
                it <= AppStore.movieViewCount
            }
            else -> 0
        }
        fun showPrompt(fragmentManager: FragmentManager, activity: BaseActivity, onDismiss: () -> Unit) : VideoDialogFragment? {
            // When disabled, this returns null without calling onDismiss.
            if (AppStore.isCongratsEnabled.not()) return null
            when {
                // For example, with threshold 50 and 100 views the dialog is shown; showPrompt
                // does not itself update the threshold.
                AppStore.nextCongratsThreshold != PromptSchedule.maxInterval && AppStore.movieViewCount >= nextHigherInterval() -> {
                    val dialog = VideoDialogFragment.newInstance()
                    dialog.setDismissAction(onDismiss)
                    // The dialog is shown one second later through a timer tied to the activity
                    // via bindToLifecycle.
                    Observable.timer(1, TimeUnit.SECONDS)
                      .compose(activity.bindToLifecycle())
                      .subscribeOnIoObserveOnMain()
                      .subscribe { dialog.show(fragmentManager, "congrats_dialog") }

                    return dialog
                }
                else -> {
                    // The caller's follow-up still runs when no prompt is due.
                    onDismiss()
                    return null
                }
            }
        }
    }
}
