/*
 * Shows a headline in one of three layouts chosen by its type. Each variant sets the visibility of
 * the left box, right box and left value, then writes the headline into the single view that stays
 * shown.
 */
package app.ui.content

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.HeadlineContent
import app.binding.LinearInfoBinding

class HeadlineContentBinder : ContentRenderer {
    override fun render(context: Context, article: Article, content: Content, view: View) {
        // The cast throws unless the content is a HeadlineContent.
        val headlineContent = content as HeadlineContent
        val binding = LinearInfoBinding.bind(view)
        when (headlineContent.type) {
            HeadlineContent.HeadlineType.MINIMUM -> bindMinimum(binding, headlineContent)
            HeadlineContent.HeadlineType.MEDIUM -> bindMedium(binding, headlineContent)
            HeadlineContent.HeadlineType.SMALL -> bindSmall(binding, headlineContent)
        }
    }

    /**
     * Setting all three visibilities in every variant keeps the result independent of how the view
     * was bound before.
     */
    private fun bindMinimum(binding: LinearInfoBinding, content: HeadlineContent) {
        binding.leftBox.isVisible = false
        binding.rightBox.isVisible = false
        binding.leftValue.isVisible = true
        binding.leftValue.text = content.headline
    }

    /**
     * MEDIUM writes into leftTitle, which sits inside the now-visible left box.
     */
    private fun bindMedium(binding: LinearInfoBinding, content: HeadlineContent) {
        binding.leftBox.isVisible = true
        binding.rightBox.isVisible = false
        binding.leftValue.isVisible = false
        binding.leftTitle.text = content.headline
    }

    /**
     * SMALL writes into rightValue inside the right box.
     */
    private fun bindSmall(binding: LinearInfoBinding, content: HeadlineContent) {
        binding.leftBox.isVisible = false
        binding.rightBox.isVisible = true
        binding.leftValue.isVisible = false
        binding.rightValue.text = content.headline
    }
}
