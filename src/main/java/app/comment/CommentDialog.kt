/*
 * Shows a movie's comments from a MovieCommentsManager in a full-screen dialog. The user can post,
 * delete after confirming, and page in older comments by scrolling to the top. onCreateDialog
 * snapshots the manager's comments into comments, shows them reversed in a CommentAdapter, and
 * subscribes to the manager's subject. Each emitted array goes to the adapter with a change
 * notification chosen by the emitted action. Posting, deleting and paging all call the manager,
 * whose next emission updates the list. onDestroyView disposes that subscription and clears the
 * binding, and onDismiss clears the shared show flag and hands the latest comments to
 * onDismissListener.
 */
package app.comment

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.analytics.EventTracker
import app.binding.CommentSheetBinding
import app.feed.MovieCommentsManager
import app.feed.MovieCommentsManager.CommentAction.DELETE
import app.feed.MovieCommentsManager.CommentAction.FETCH
import app.feed.MovieCommentsManager.CommentAction.SEND

import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.model.MovieComment

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.atomic.AtomicBoolean

class CommentDialog : DialogFragment() {

    /**
     * Read at each send and divided by 1000 before posting, so a value of 65000.0 is posted as
     * 65.0.
     */
    var positionProvider: () -> Double = ZeroPositionSupplier

    /**
     * Called from onDismiss with the latest comments and refreshOnDismiss, but only while the
     * fragment still has an activity.
     */
    var onDismissListener: (comments: Array<MovieComment>, refresh: Boolean) -> Unit =
        NoopCommentsListener

    /**
     * Called in onCreate to decide whether a dialog is shown, and again in onCreateDialog, which
     * asserts the result is non-null.
     */
    var viewModelProvider: () -> MovieCommentsManager? = NullCallbackSupplier

    /**
     * Passed to onDismissListener. A tap on the root view sets it true before dismissing, while
     * the back button leaves it as it is.
     */
    var refreshOnDismiss = true
    /**
     * Holds the previous emission while the subscription handler runs and is replaced only at its
     * end, so FETCH and DELETE can compare the old and new arrays.
     */
    var comments = arrayOf<MovieComment>()
        private set
    private var _binding: CommentSheetBinding? = null
    /**
     * Valid only between onCreateDialog and onDestroyView, which clears the binding.
     */
    private val binding get() = _binding!!
    /**
     * Disposed in onDestroyView, so the handler stops before the binding is cleared.
     */
    private var subscription: Disposable? = null

    /**
     * Being an object, its flag is shared by every CommentDialog instance rather than kept per
     * fragment.
     */
    private object ShowGuard { // guards against showing the dialog more than once at a time
        val shown = AtomicBoolean(false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        hideKeyboard()
        // Reset here so a later showOnce call can show a dialog again.
        ShowGuard.shown.set(false)
        if (activity != null) onDismissListener.invoke(comments, refreshOnDismiss)
    }
        /**
         * getAndSet returns the old flag, so a second call while a dialog is shown returns at
         * once. If the callback or show throws an Exception, the flag is cleared so later calls
         * are not blocked.
         */
        fun showOnce(manager: FragmentManager, tag: String?, animationCallback: () -> Unit) {
        if (ShowGuard.shown.getAndSet(true)) return
        try {
            animationCallback.invoke()
            show(manager, tag)
        } catch (e: Exception) {
            ShowGuard.shown.set(false)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing to show without a view model
        if (viewModelProvider() == null) showsDialog = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.dispose()
        _binding = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val viewModel = viewModelProvider()!!
        comments = viewModel.comments.toTypedArray()
        // requireArguments throws when no arguments were set, and a bundle without movieId yields
        // 0.
        val movieId = requireArguments().getInt("movieId")
        // The binding must exist before setContentView and before every listener below, since they
        // all go through binding.
        _binding = CommentSheetBinding.inflate(layoutInflater)

        val context = requireContext()
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        // Makes the window full screen and transparent with no dim, and resizes it for the soft
        // keyboard.
        dialog.window?.let { window ->
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            window.setBackgroundDrawable(ColorDrawable(0))

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            window.attributes?.windowAnimations = R.style.Theme_transparent
            window.setDimAmount(0F)
        }

        binding.commentField.requestFocus()

        // The hint is a leading space plus the search hint text, and a search icon sized 23 dp
        // takes the place of that space; at density 2.0 the icon is 46 px square.
        binding.commentField.apply {
            val searchChar = " ${getString(R.string.search_hint)}"
            val spannable = SpannableString(searchChar)
            val metrics = this.context.resources.displayMetrics
            val size = metrics.density
            val iconSize = (23 * size).toInt()
            val drawable = AppCompatResources.getDrawable(this.context, R.drawable.ic_search)!!
            drawable.setBounds(0, 0, iconSize, iconSize)
            // The span covers only index 0, the added space.
            spannable.setSpan(ImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            hint = spannable
        }

        if (comments != null) {

            // The adapter gets the comments reversed, so the manager's first comment is the last
            // row, and the list starts scrolled to that row.
            val adapter = CommentAdapter(
                requireContext(),
                comments.reversedArray()
            )

            with(binding.commentList) {
                setAdapter(adapter)
                layoutManager = LinearLayoutManager(this.context)
                setEmptyView(binding.emptyLabel)
                val position = comments.size - 1
                scrollToPosition(position)
            }

            // Each emission carries the new comment array first, the action second, and third the
            // comment matched on DELETE. The adapter gets the reversed array before the
            // notification.
            subscription = viewModel.getSubject().subscribe(
                Consumer {

                    adapter.setComments(it.first.reversedArray())
                    var id = 0
                    when (it.second) {
                        FETCH -> {
                            // Growth is announced as rows inserted at the top. Going from 20 to 30
                            // comments inserts 10 rows at position 0, which is where the reversed
                            // array puts entries added at the end of the manager's array.
                            adapter.notifyItemRangeInserted(
                                id,
                                (it.first.size - comments.size)
                            )
                        }

                        SEND -> {
                            // The emitted array's first element is the last row of the reversed
                            // list, so that row is announced and scrolled to.
                            adapter.notifyItemInserted(it.first.size - 1)
                            binding.commentList.scrollToPosition(it.first.size - 1)
                        }

                        DELETE -> {
                            // Finds the deleted comment's index in the previous array, or -1 when
                            // it is absent or third is null. With old [a,b,c,d,e] and c deleted,
                            // id is 2, and the new size 4 gives row 4 - 2 = 2, which is c's row in
                            // the old reversed list.
                            val m = comments
                            val n = m.size

                            while (true) {
                                if (id >= n) {
                                    id = -1
                                    break
                                }

                                if (m[id].id == it.third?.id)
                                    break

                                ++id
                            }

                            if (id > -1) adapter.notifyItemRemoved(it.first.size - id)
                        }

                        else -> {}
                    }
                    // Stored last so the branches above still see the previous array.
                    comments = it.first
                }, ErrorConsumer(requireActivity())
            )

            // Returning true consumes the keyboard's send action, and other actions fall through
            // to default handling.
            binding.commentField.setOnEditorActionListener { view, actionId, _ ->

                when (actionId) {
                    EditorInfo.IME_ACTION_SEND -> {
                        val text = view.text.toString()
                        submitComment(viewModel, movieId, text, positionProvider() / 1000)
                        true
                    }
                    else -> false
                }
            }

            binding.sendButton.setOnClickListener {
                submitComment(
                    viewModel,
                    movieId,
                    binding.commentField.text.toString(),
                    positionProvider() / 1000
                )
            }

            // Deletion runs only when the user confirms. The handler's value goes to
            // DeleteCommentAction as the comment id.
            adapter.setDeleteHandler {

                val title = getString(R.string.comment_delete_confirm)
                val confirmLabel = getString(R.string.delete_comment_button)
                ConfirmDialogFragment().apply {
                    setTitle(title)
                    setConfirmLabel(confirmLabel)
                    setOnConfirm(DeleteCommentAction(viewModel, it, movieId))
                }.show(childFragmentManager, "confirm")
            }

            binding.backButton.setOnClickListener {
                hideKeyboard()
                dialog.dismiss()
            }

            // A tap on the root view dismisses with refreshOnDismiss set true.
            binding.root.setOnClickListener {
                refreshOnDismiss = true
                hideKeyboard()
                dialog.dismiss()
            }

            binding.toolbar.setOnClickListener {
                hideKeyboard()
            }

            // While the field has focus, a touch on the list only hides the keyboard and moves
            // focus to the root. The touch is consumed, so the list does not react to it.
            binding.commentList.setOnTouchListener { _, _ ->
                if (binding.commentField.isFocused) {
                    val activity = requireActivity()
                    val manager =
                        activity.getSystemService(Activity.INPUT_METHOD_SERVICE)
                    (manager as? InputMethodManager)
                        ?.hideSoftInputFromWindow(
                            binding.root.windowToken,
                            0
                        )
                    binding.root.requestFocusFromTouch()
                    true
                } else
                    false
            }

            binding.commentList.addOnScrollListener(
                PaginationScrollListener(
                    viewModel,
                    this@CommentDialog
                )
            )
        }

        return dialog
    }

    /**
     * Does nothing when the dialog has no focused view.
     */
    private fun hideKeyboard() {
        val view = dialog?.currentFocus
        if (view != null) {

            val method = requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE)
            (method as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

        /**
         * The caller reads the text before the field is cleared here, and blank text is posted as
         * is. The keyboard is hidden and focus moved to the root before posting.
         */
        private fun submitComment(
        manager: MovieCommentsManager,
        movieId: Int,
        content: String,
        position: Double
    ) {

        val activity = requireActivity()
        val method = activity.getSystemService(Activity.INPUT_METHOD_SERVICE)

        (method as? InputMethodManager)
            ?.hideSoftInputFromWindow(
                binding.root.windowToken,
                0
            )

        binding.root.requestFocusFromTouch()

            binding.commentField.setText("")

        manager.postComment(content, position)
        EventTracker.trackSendComment(movieId)
    }

    /**
     * Nested rather than inner, so it takes the dialog explicitly to read its binding and
     * comments.
     */
    class PaginationScrollListener(
        private val manager: MovieCommentsManager,
        private val commentDialog: CommentDialog
    ) : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Skipped while a fetch is running or when the manager reports nothing more, so
            // continued scrolling does not start repeated fetches.
            if (!manager.hasMore || manager.isLoading) return

            val layoutManager = commentDialog.binding.commentList.layoutManager as LinearLayoutManager
            // Fires once the top row is in view: position 0, or -1 when nothing is visible. The
            // last comment in manager order is the top row, and its id is passed as the fetch
            // limit.
            if (layoutManager.findFirstVisibleItemPosition() < 1) {
                val limitId = commentDialog.comments.last().id
                manager.fetchComments(limitId)
            }
        }
    }
}
