/*
 * Plays a heart Lottie animation over a reaction button inside a FrameLayout container and hides
 * the button while it runs. Each playReaction call first cancels and removes any animation still
 * running, then adds a new view sized from the container's layout params and tracks it with its
 * listener in activeAnimations. That listener restores the button and drops the entry when the
 * animation ends or is cancelled; a normal end with no entries left also hides the container.
 */
package app.reactions

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView

internal class ReactionButtonAnimator(
    private val appContext: Context,
    private val container: FrameLayout,
    private val reactionButton: View
) {

    private lateinit var activeAnimations: Array<Pair<LottieAnimationView, Animator.AnimatorListener>>
    private val maxAnimations: Int = 1

    init {
        val array: Array<Pair<LottieAnimationView, Animator.AnimatorListener>> = arrayOf()
        activeAnimations = array
    }

    fun playReaction () {
        if (container.visibility == View.GONE) container.visibility = View.VISIBLE
        // With maxAnimations at 1 the predicate is true for every entry, because activeAnimations
        // is not reassigned until dropWhile returns; one running entry is cancelled and the array
        // ends up empty.
        if (activeAnimations.count() >= maxAnimations) {
            // Stop and remove running animations before starting a new one
            activeAnimations =
                activeAnimations.dropWhile { pair ->
                    // The listener goes first, so the cancel does not run its finish and change
                    // the array this predicate reads.
                    pair.first.removeAnimatorListener(pair.second)
                    pair.first.cancelAnimation()
                    container.removeView(pair.first)
                    activeAnimations.count() >= maxAnimations
                }.toTypedArray()
        }
        val animationView = LottieAnimationView(appContext)
        animationView.setAnimation("reaction_button_heart/reaction_button_heart_png.json")
        animationView.playAnimation()
        animationView.imageAssetsFolder = "reaction_button_heart/images"
        animationView.enableMergePathsForKitKatAndAbove(true)
        val scale = animationView.context.resources.displayMetrics.density
        val viewHeight: Int = container.layoutParams.height
        val viewWidth: Int = container.layoutParams.width
        // Copies the container's width and height as given, so MATCH_PARENT or WRAP_CONTENT there
        // carries over to the animation view.
        animationView.layoutParams = FrameLayout.LayoutParams(viewWidth, viewHeight)
        container.addView(animationView)
        val animatorListener = object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                reactionButton.visibility = View.INVISIBLE
            }
            override fun onAnimationEnd(p0: Animator) {
                finish()
                if (activeAnimations.count() == 0)
                    container.visibility = View.GONE
            }
            override fun onAnimationCancel(p0: Animator) {
                finish()
            }
            override fun onAnimationRepeat(p0: Animator) {}
            private fun finish () {
                reactionButton.visibility = View.VISIBLE
                animationView.removeAnimatorListener(this)
                container.removeView(animationView)
                // Drops the oldest entry, which is this one because playReaction leaves no entries
                // before adding its own.
                activeAnimations = activeAnimations.drop(1).toTypedArray()
            }
        }
        animationView.addAnimatorListener(animatorListener)
        activeAnimations += Pair(animationView, animatorListener)
    }

}
