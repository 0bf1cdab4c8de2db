/*
 * Article returned by the API, with its metadata, its optional body blocks and links to
 * neighbouring and related articles. The nested Period, Supervisor, Headline and ChoicedFrame
 * types hold sub-records of the article. Like the article, they are Serializable, so the whole
 * tree can be serialized.
 */
package com.solbevex.pecoapp.model

import app.core.DateFormats
import java.io.Serializable
import java.util.Date

class Article(
    val id: Int,
    val title: String,
    /**
     * 記事更新日
     */
    val modified: Date,
        /**
     * メタディスクリプション
     */
    val detail: String,
        val is_magazine: Boolean,
    /**
     * 筆者
     */
    val author: Author,
    /**
     * ヘッダ画像
     */
        val thumbnail: Thumbnail?,
    /**
     * 期間情報
     */
        val period: Period?,
    val advertiser: Advertiser?,
    val contents: Array<Content>?,
    val supervisor: Supervisor?,
    val indexes: Array<Headline>?,
    val columns: Array<ContributorFrame>?,
    /**
     * 隣接記事情報
     */
    val next_article_id: Int?,
    /**
     * see next_article_id
     */
    val previous_article_id: Int?,
    val series: Series?,
    /**
     * 「あなた自身の愛犬・愛猫を選んでください」セクションのコンテンツ情報
     */
    val choiced_frames: Array<ChoicedFrame>,
    /**
     * ウェブ版記事ページ URL
     */
    val web_url: String,
    val related_articles: Array<Article>
) : Serializable {

    class Period(
        val start: Date?, val end: Date?
    ) : Serializable {
        /**
         * Returns an empty string unless both dates exist. Otherwise it joins both dates,
         * formatted by DateFormats.formatLongDate, with " ~ ".
         */
        override fun toString(): String {
            if (start == null || end == null) {
                return ""
            }
            val fmt = DateFormats.instance
            return fmt.formatLongDate(start) + " ~ " + fmt.formatLongDate(end)
        }
    }

    class Supervisor(
        val name: String
    ) : Serializable

    class Headline(

        val headline: String, val headlineType: String
    ) : Serializable


    class ChoicedFrame(
        val title: String,
        val thumbnail: Thumbnail?,
        val url: String
    ) : Serializable

    /**
     * スポンサー記事か？
     */
    val isAdvertiser: Boolean
        get() {
            return this.advertiser != null
        }

    /**
     * Built from id alone on a fixed host, separate from the web_url field.
     */
    val url: String
        get() {
            return "https://peco-japan.com/$id"
        }
}
