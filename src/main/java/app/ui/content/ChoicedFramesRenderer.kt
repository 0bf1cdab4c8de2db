/*
 * Lays out three featured-article frames from the article's choiced_frames list in a view inflated
 * from the paired-frame layout. Sizes are computed from the screen width: one wide frame comes
 * first, followed by two half-width frames. Each frame gets a title, an advertiser caption, a
 * thumbnail loaded with Glide and a listener that opens the frame's URL.
 */
package app.ui.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.R
import app.binding.LinearPairBinding
import app.core.DeepLinkRouter
import app.logging.getStringById
import com.bumptech.glide.Glide
import com.solbevex.pecoapp.App
import com.solbevex.pecoapp.model.Article
import com.solbevex.pecoapp.model.Content
import com.solbevex.pecoapp.model.Thumbnail
import com.bumptech.glide.request.RequestOptions
import java.net.URL

/**
 * 選ばれた記事フレームの項目をレイアウトファイルから作成するinflatorクラス．
 *
 *   article: 項目のもとになる記事オブジェクト
 */
class ChoicedFramesRenderer : ContentRenderer {
    /** レイアウトファイルから各項目を作成します．*/
    override fun render(context: Context, article: Article, content: Content, view: View) {
        val binding = LinearPairBinding.bind(view)

        val displayMetrics = context.resources.displayMetrics

        // 表示に合わせてフォントのスケール変更
        val scaleRatio = displayMetrics.widthPixels / displayMetrics.density / 320
        val titleSize = 11f * scaleRatio
        val captionSize = 10f * scaleRatio

        // Dimension
        val standardMargin = (6.0f * displayMetrics.density).toInt()
        val slimMargin = (2.0f * displayMetrics.density).toInt()

        binding.caption.text = getStringById(R.string.choiced_frames_caption)

        // 選ばれた記事フレームの表示
        for (index in 0..2) {
            // Finds the frames by resource name, article1 to article3. This local view shadows the
            // parameter, so every call below acts on the frame.
            val view = view.findViewById<View>(
                App.get().getResources().getIdentifier(
                    "article" + (index + 1),
                    "id",
                    context.getPackageName()
                )
            )
            val thumbnail = view.findViewById<ImageView>(R.id.choicedFramesThumb)
            val title = view.findViewById<TextView>(R.id.articleTitle)
            title.textSize = titleSize
            // choiced_frames must be non-null and hold at least three entries, or this line
            // throws.
            title.text = article.choiced_frames!![index].title
            val caption = view.findViewById<TextView>(R.id.authorCaption)
            caption.textSize = captionSize
            caption.text =
                (
                        if (article.isAdvertiser) {
                            getStringById(R.string.imagerowtext_advertiser) + " " + article.advertiser?.advertiserDisplayName
                        } else {
                            ""
                        })
            var url: String?
            if (index == 0) {
                // 初段フレーム
                // Y軸の長さを変更
                val newH = displayMetrics.widthPixels * 0.60
                view.layoutParams.height = newH.toInt()

                // 横Margin設定
                val mlp = view.layoutParams as? ViewGroup.MarginLayoutParams
                mlp?.leftMargin = (standardMargin)
                mlp?.rightMargin = (standardMargin)
                view.layoutParams = (mlp)

                // 画像の下全幅フレームの位置合わせ
                var calcH = displayMetrics.widthPixels * 0.1984375
                var lp = view.findViewById<View>(R.id.articleTitleLayout).layoutParams
                (lp as? RelativeLayout.LayoutParams)?.topMargin = ((newH - calcH).toInt())

                url = article.choiced_frames!![index]?.thumbnail?.imageUrl?.large
            } else {
                // 2段目フレーム
                // Y軸の長さを変更
                val whRatio = 0.69
                // Each lower frame is based on half the screen width, 540 px on a 1080 px screen.
                // Dividing by 0.69 gives a height of 782 px.
                val newW = displayMetrics.widthPixels * 0.5
                val newH = newW/whRatio
                view.layoutParams.height = newH.toInt()

                // 横Margin設定
                var mlp = view.layoutParams as? ViewGroup.MarginLayoutParams
                // Index 1 is the left frame and index 2 the right one. The slim margins face each
                // other between them, and the standard margins sit on the outer edges.
                if (index % 2 == 1) {
                    mlp?.leftMargin = standardMargin
                    mlp?.rightMargin = slimMargin
                } else {
                    mlp?.leftMargin = slimMargin
                    mlp?.rightMargin = standardMargin
                }

                view.layoutParams = (mlp)

                // 画像の高さを調整
                thumbnail.layoutParams.height = (newW * 0.72764227642).toInt()

                url = article.choiced_frames!![index]?.thumbnail?.imageUrl?.small
            }

            if (url == null || url.isBlank()){
                thumbnail.setImageResource(R.drawable.bg_black_booster)
            } else {
                Glide.with(context)
                    .load(url)
                    .apply(if (article.thumbnail?.style == Thumbnail.ThumbnailStyle.CONTAIN){
                        RequestOptions.fitCenterTransform()
                    } else {
                        RequestOptions.centerCropTransform()
                    })
                    .apply(RequestOptions().placeholder(R.color.image_placeholder))
                    .into(thumbnail)
            }

            // タップ時に遷移先に飛ぶ
            view.setOnClickListener {
                // The index is captured for each frame, and the frame's URL is read and parsed
                // only when the frame is tapped.
                DeepLinkRouter.openUrl(
                    context,
                    URL(article.choiced_frames!![index].url)
                )
            }
        }
    }
}
