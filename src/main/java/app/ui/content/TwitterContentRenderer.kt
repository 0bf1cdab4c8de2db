/*
 * Shows a tweet item from a TwitterConetnt value: the avatar, display name, screen name with a
 * formatted date, body text, an optional image and an optional comment. Glide loads both images,
 * and tapping the whole view opens the tweet's URL through DeepLinkRouter.
 */
package app.ui.content

import android.content.Context
import android.view.View
import app.R
import app.binding.ImageTextsLinearBinding
import app.core.DeepLinkRouter
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.extensions.formatDate
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.TwitterConetnt
import java.net.URL

/** ツイートタイプの項目をレイアウトファイルから作成するinflatorクラス．*/
class TwitterContentRenderer : ContentRenderer {

    /** レイアウトファイルから各項目を作成します．*/
    override fun render(context: Context, article: Article, content: Content, view: View) {
        // The cast throws ClassCastException if any other Content type is passed in.
        val content = content as TwitterConetnt

        val binding = ImageTextsLinearBinding.bind(view)
        Glide.with(context).load(content.avatarUrl).into(binding.firstIcon)

        // ユーザの表記名
        binding.fourthText.text = content.name
        // スクリーンネームと日時
        binding.secondText.text = (
                "@" + content.screenName + " ・ " + (content.created.formatDate(
                    App.get().getString(R.string.year_month_date_dot)
                ))
                )
        // 本文
        binding.thirdText.text = content.text

        // 画像
        if (content.imageUrl.isNullOrBlank()) {
            // Visibility is set in both branches, so the result does not depend on the view's
            // earlier state.
            binding.secondIcon.visibility = View.GONE
        } else {
            binding.secondIcon.visibility = View.VISIBLE
            Glide.with(context).load(content.imageUrl).into(binding.secondIcon)
        }

        // A null or blank comment hides the first text view and leaves its old text unchanged.
        if (content.comment.isNullOrBlank()) {
            binding.firstText.visibility = View.GONE
        } else {
            binding.firstText.text = content.comment
            binding.firstText.visibility = View.VISIBLE
        }

        // タップ時の動作リンク先
        view.setOnClickListener {
            // The URL is parsed only when the view is tapped, so a malformed URL throws at that
            // point.
            DeepLinkRouter.openUrl(context, URL(content.url))
        }
    }
}
