/*
 * Keeps one movie's comment list in step with server calls to fetch, post and delete comments,
 * each bound to the fragment's lifecycle, run on the IO scheduler and observed on the main thread.
 * After each successful change the whole list is published through the subject as an array copy,
 * tagged with the action and the affected comment, which is null for fetches. isLoading is set
 * when a call starts and cleared when it ends.
 */
package app.feed

import app.base.BaseFragment
import app.core.ErrorDialogs
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.R
import com.solbevex.pecoapp.api.MovieService
import com.solbevex.pecoapp.api.response.MovieCommentsResponse
import com.solbevex.pecoapp.api.response.MoviePostCommentResponse
import com.solbevex.pecoapp.api.rx.ErrorConsumer
import com.solbevex.pecoapp.api.rx.SuccessConsumer
import com.solbevex.pecoapp.extensions.subscribeOnIoObserveOnMain
import com.solbevex.pecoapp.extensions.withProgress
import com.solbevex.pecoapp.model.MovieComment
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.io.Serializable

class MovieCommentsManager(private val movieId: Int, private val fragment: BaseFragment) : Serializable {
    enum class CommentAction {
        FETCH, SEND, DELETE
    }
    /**
     * Subscribers get a snapshot array, so later changes to comments do not alter an array already
     * emitted.
     */
    private val subject: PublishSubject<Triple<Array<MovieComment>, CommentAction, MovieComment?>> = PublishSubject.create()

    fun getSubject() = subject

    var hasMore = false

    var comments = mutableListOf<MovieComment>()
        private set
    var isLoading = false

    private fun clearSending() {
        isLoading = false
    }

    private fun handlePostResponse(it: MoviePostCommentResponse) {
        // A status code from 400 to 600 inclusive is treated as a failure and shown in an error
        // dialog instead of changing the list.
        if (it.status?.code in 400..600) {
            // The status message is looked up as a string resource name
            val msg = (it.status?.message as? String)
                ?: "alert_message_temporary_error"
            // Resolves the message, used as a resource name, to a string id in the activity's
            // package.
            val string = fragment.resources.getIdentifier(msg, "string", fragment.activity!!.packageName)
            ErrorDialogs.showErrorDialog(fragment.activity!!, fragment.activity!!.getString(R.string.error), fragment.resources.getString(string))
        } else {
            // A posted comment goes to index 0, ahead of the comments already held.
            comments.add(0, it.comment!!)
            subject.onNext(Triple(comments.toTypedArray(), CommentAction.SEND, it.comment))
        }
    }

    fun postComment(body: String, rating: Double) {
        isLoading = true
        App.get().retrofit.create(MovieService::class.java).run {
            // The rating is sent as text with one decimal place, so 3.14 becomes "3.1".
            postComment(movieId, body, "%.1f".format(rating))
                .withProgress(fragment.activity!!, fragment.resources.getString(R.string.comment_sending))
                .compose(fragment.bindToLifecycle())
                .subscribeOnIoObserveOnMain()
                .doOnTerminate { clearSending() }
                .subscribe(Consumer {
                    handlePostResponse(it)
                }, ErrorConsumer(fragment.activity!!))
        }
    }

    /**
     * Only the first comment with a matching id is removed. If none matches, nothing is removed or
     * emitted.
     */
    private fun removeComment(commentId: Int, it: Unit?) {
        var i = -1
        var c: MovieComment? = null
        comments.forEachIndexed { index, co ->
            if (i == -1 && co.id == commentId) {
                i = index
                c = co
            }
        }
        if (i > -1) {
            comments.removeAt(i)
            subject.onNext(Triple(comments.toTypedArray(), CommentAction.DELETE, c))
        }
    }

    /**
     * The comment leaves the local list only after the server call succeeds. A failure leaves the
     * list unchanged.
     */
    fun deleteComment(commentId: Int) {
        isLoading = true
        App.get().retrofit.create(MovieService::class.java).run {
            deleteComment(movieId, commentId)
                .withProgress(fragment.activity!!, fragment.resources.getString(R.string.comment_deleting))
                .compose(fragment.bindToLifecycle())
                .subscribeOnIoObserveOnMain()
                .doOnTerminate { clearSending() }
                .subscribe(Consumer {
                    removeComment(commentId, it)
                }, ErrorConsumer(fragment.activity!!))
        }
    }

    private fun onCommentError(it: Throwable) {
        isLoading = false
    }

    /**
     * Fetched comments are appended after those already held. hasMore records whether the server
     * reports a further page. isLoading is cleared on success here and on failure in
     * onCommentError.
     */
    fun fetchComments(page: Int?) {
        isLoading = true

        App.get().retrofit.create(MovieService::class.java).run {
            movieComments(movieId, page).compose(fragment.bindToLifecycle()).subscribeOnIoObserveOnMain()
                .subscribe(SuccessConsumer(
                    acceptFunc = { response: MovieCommentsResponse ->
                        comments.addAll(response.comments.toList())
                        subject.onNext(Triple(comments.toTypedArray(), CommentAction.FETCH, null))
                        hasMore = response.hasNext
                        isLoading = false
                    }
                ), { onCommentError(it) })
        }
    }
}
