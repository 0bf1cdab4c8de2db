/*
 * Shares content held in a Bundle to one of four social services, chosen by the constructor's
 * share type. share hands off to a per-service method that reads keys such as movie_id,
 * picture_url, url, hashtag and text, prepares media if needed, and then shows the Facebook share
 * dialog or starts an activity with an Intent. Media is prepared on the IO dispatcher inside
 * runBlocking, so a share call blocks its caller until the copy or download ends. Video is copied
 * from an app asset into the public Movies folder and pictures are downloaded into Pictures. Both
 * are exposed through a FileProvider whose authority is the package name plus ".provider".
 */
package app.core

import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.facebook.share.widget.ShareDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.logging.logThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * SNSシェアのヘルパー
 */
class SnsShareHelper(
    private val context: Context,
    private val fragment: Fragment,
    private val shareType: ShareType,
    private val content: Bundle
) {
    /**
     * Each constant selects exactly one private share method in share.
     */
    enum class ShareType { FACEBOOK, TWITTER, LINE, INSTAGRAM }

    companion object {

    }

    /**
     * URLから画像をダウンロードする
     *
     * @param urlString URL
     * @return 画像
     */
    private fun downloadBitmap(urlString: String): Bitmap? {
        // Stays null when the URL is malformed, the connection fails, or BitmapFactory cannot
        // decode the stream, so those cases give the caller null instead of an exception.
        var bitmap: Bitmap? = null
        try {
            val url = URL(urlString)
            val connection = url.openConnection()
            val inputStream: InputStream = connection.getInputStream()
            bitmap = BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            logThrowable(e)
        }
        return bitmap
    }

    /**
     * URLから画像をダウンロードしてPicturesに保存する
     *
     * @param urlString URL
     * @return 保存した画像 (null if the download failed)
     */
    private fun saveImageToPictures(urlString: String): Uri? {
        // The name has one-second resolution, so two downloads in the same second map to the same
        // file and the later one overwrites the earlier.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.JAPAN).format(Date())
        val filename = "$timestamp.jpg"
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val image = File(path, filename)

        try {
            path.mkdirs()
            // An IOException is logged, the partly written file removed, and null returned.
            URL(urlString).openStream().use { input ->
                FileOutputStream(image).use { output ->
                    val buffer = ByteArray(2048)
                    // read returns -1 at end of stream, which ends the loop; each positive count
                    // is written before the next read.
                    var length = input.read(buffer, 0, buffer.size)
                    while (length >= 0) {
                        output.write(buffer, 0, length)
                        length = input.read(buffer, 0, buffer.size)
                    }
                }
            }
        } catch (e: IOException) {
            logThrowable(e)
            image.delete()
            return null
        }

        // The authority must match a FileProvider declared in the app for this directory, or
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.packageName + ".provider", image)
    }

    /**
     * アセットに保存された動画を内部ストレージにコピーする
     *
     * @param movieId 動画ID
     * @return 動画のUri
     */
    private fun copyVideoFromAssets(movieId: String): Uri {
        val dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES + "/Peco")
        val file = File(dirPath, "maigo_zero01.mp4")

        // An existing file is reused without copying, so the asset is copied at most once until
        // that file is removed.
        if (file.exists()) return FileProvider.getUriForFile(context, context.packageName + ".provider", file)

        try {
            dirPath.mkdirs()

            // Streams are closed by use even when read or write throws, before the catch below
            // runs.
            context.assets.open("share/insurance.mp4").use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(2048)
                    var l: Int = input.read(buffer, 0, buffer.size)
                    while (l >= 0) {
                        output.write(buffer, 0, l)
                        l = input.read(buffer, 0, buffer.size)
                    }
                }
            }
        } catch (e: IOException) {
            logThrowable(e)
            // A partial copy would otherwise be reused by the exists check above.
            file.delete()
        }

        return FileProvider.getUriForFile(context, context.packageName + ".provider", file)
    }

    /**
     * コンテンツをシェアする
     *
     * @param onSuccess シェア成功時のcallback関数
     * @param onNotFound シェアに必要なアプリがない場合のcallback関数
     */
    fun share(onSuccess: ()->Unit = {}, onNotFound: ()->Unit = {}) {
        // Dispatches on the share type fixed at construction; both callbacks default to no-ops.
        when (shareType) {
            ShareType.FACEBOOK -> shareToFacebook(onSuccess, onNotFound)
            ShareType.TWITTER -> shareToTwitter(onSuccess, onNotFound)
            ShareType.LINE -> shareToLine(onSuccess, onNotFound)
            ShareType.INSTAGRAM -> shareToInstagram(onSuccess, onNotFound)
        }
    }

    /**
     * コンテンツをFacebookでシェアする
     *
     * @param onSuccess シェア成功時のcallback関数
     * @param onNotFound シェアに必要なアプリがない場合のcallback関数
     */
    private fun shareToFacebook(onSuccess: () -> Unit, onNotFound: () -> Unit) {
        val movieId = content.getString("movie_id")  //ID
        val pictureUrl = content.getString("picture_url") //URL 画像
        val contentUrl = content.getString("url")         //URL 遷移先
        val hashtag = content.getString("hashtag")        //#

        // Branches are tried in order: video when the dialog supports it and movie_id is set, then
        // photo when picture_url is set, then link when url is set. If none matches, the method
        // returns without showing a dialog or calling a callback.
        val shareContent: ShareContent<*, *>? = when {
            ShareDialog.canShow(ShareVideoContent::class.java) &&
                    !movieId.isNullOrEmpty() ->
                ShareVideoContent.Builder()
                    .setVideo(runBlocking(Dispatchers.IO){
                        // runBlocking waits for the asset copy on the IO dispatcher before the
                        // video builder continues.
                        ShareVideo.Builder()
                            .setLocalUrl(copyVideoFromAssets(movieId))
                            .build()
                    })
                    .setShareHashtag(ShareHashtag.Builder()
                        .setHashtag(hashtag)
                        .build()
                    )
                    .build()
            ShareDialog.canShow(SharePhotoContent::class.java) &&
                    !pictureUrl.isNullOrEmpty() ->
                SharePhotoContent.Builder()
                    .addPhoto(runBlocking(Dispatchers.IO) {
                        // A failed download gives a null bitmap, which is passed to setBitmap
                        // unchanged.
                        SharePhoto.Builder()
                            .setBitmap(downloadBitmap(pictureUrl))
                            .build()

                    })
                    .setShareHashtag(ShareHashtag.Builder()
                        .setHashtag(hashtag)
                        .build()
                    )
                    .build()
            // This branch needs no dialog capability check and no file work; the string is parsed
            // as is.
            !contentUrl.isNullOrEmpty() ->
                ShareLinkContent
                    .Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .setShareHashtag(ShareHashtag.Builder()
                        .setHashtag(hashtag)
                        .build()
                    )
                    .build()

            else -> return
        }

        // onSuccess runs as soon as ShareDialog.show returns.
        if (shareContent != null) {
            ShareDialog.show(fragment, shareContent)
            onSuccess()
        }
    }

    /**
     * コンテンツをInstagramでシェアする
     *
     * @param onSuccess シェア成功時のcallback関数
     * @param onNotFound シェアに必要なアプリがない場合のcallback関数
     */
    private fun shareToInstagram(onSuccess: () -> Unit, onNotFound: () -> Unit) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity; the text
        // extra is added even when the bundle has no text.
        val intent = Intent(android.content.Intent.ACTION_SEND)
            .setPackage("com.instagram.android")
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(Intent.EXTRA_TEXT, content.getString("text"))

        val movieId     = content.getString("movie_id")   //ID
        val pictureUrl  = content.getString("picture_url")//URL 画像

        when {
            // A video takes priority over a picture when both are given. With neither, or a picture
            // that fails to download, the method returns without calling either callback.
            !movieId.isNullOrEmpty() ->
                intent.setType("video/mp4").putExtra(
                        Intent.EXTRA_STREAM,
                        runBlocking(Dispatchers.IO) {
                            // The same asset-backed file is used by every share path that has a
                            // movie_id.
                            copyVideoFromAssets(movieId)
                        }
                    )
            !pictureUrl.isNullOrEmpty() ->
                intent.setType("image/jpg").putExtra(
                        Intent.EXTRA_STREAM,
                        runBlocking(Dispatchers.IO) {
                            saveImageToPictures(pictureUrl)
                        } ?: return
                   )
            else -> return
        }

        // Any exception from startActivity, not only ActivityNotFoundException (for example when
        // Instagram is not installed), is reported through onNotFound.
        try {
            context.startActivity(intent)
            onSuccess()
        } catch (e: Exception) {
            onNotFound()
            logThrowable(e)
        }
    }

    /**
     * コンテンツをLINEでシェアする
     *
     * @param onSuccess シェア成功時のcallback関数
     * @param onNotFound シェアに必要なアプリがない場合のcallback関数
     */
    private fun shareToLine(onSuccess: () -> Unit, onNotFound: () -> Unit) {
        // The text is percent-encoded with Uri.encode, so spaces, ampersands and non-ASCII
        // characters survive inside the text query parameter.
        val shareUri = Uri.parse("https://line.me/R/share?text=" + Uri.encode(content.getString("text")))
        val intent = Intent(Intent.ACTION_VIEW, shareUri)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only ActivityNotFoundException is caught here, so other exceptions from startActivity
        // reach the caller.
        try {
            context.startActivity(intent)
            onSuccess()
        } catch (e: ActivityNotFoundException) {
            onNotFound()
            logThrowable(e)
        }
    }

    /**
     * コンテンツをTwitterでシェアする
     *
     * @param onSuccess シェア成功時のcallback関数
     * @param onNotFound シェアに必要なアプリがない場合のcallback関数
     */
    private fun shareToTwitter(onSuccess: () -> Unit, onNotFound: () -> Unit) {

        // The try also covers media preparation, so exceptions from the asset copy or FileProvider
        // lookup are reported through onNotFound as well.
        try {
            val movieId     = content.getString("movie_id")   //動画ID
            val pictureUrl  = content.getString("picture_url")//画像URL
            val text        = content.getString("text")       //テキスト
            var contentUri: Uri? = null
            // With neither ID nor URL, or a failed download, contentUri stays null and only the
            // text is sent.
            when {
                !movieId.isNullOrEmpty() ->
                    contentUri = runBlocking(Dispatchers.IO) { copyVideoFromAssets(movieId) }
                !pictureUrl.isNullOrEmpty() ->
                    contentUri = runBlocking(Dispatchers.IO) { saveImageToPictures(pictureUrl) }
            }


            /**
             * 動画/画像が取得できたらそのURLをツイートに添付する
             */
            val uri =  if (contentUri != null) {
                // The encoded content Uri string is appended directly after the encoded text, so
                // both end up in the single text parameter.
                Uri.parse("https://twitter.com/intent/tweet?text="+
                        Uri.encode(text)+
                        Uri.encode(contentUri.toString()))
            } else {
                // Used when no media was prepared; only the encoded text is sent.
                Uri.parse("https://twitter.com/intent/tweet?text="+ Uri.encode(text))
            }
            val intent = Intent(Intent.ACTION_VIEW, uri)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The tweet intent is an ordinary web URL, so it opens in whatever app handles it, and
            // it fails only when nothing can view it.
            context.startActivity(intent)
            onSuccess()
        } catch (e: Exception) {
            onNotFound()
            logThrowable(e)
        }
    }
}
