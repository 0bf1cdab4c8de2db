/*
 * Shows a friend-invitation screen with three fixed messages and four share actions: LINE,
 * Twitter, Facebook and copying a link. onCreate assigns the binding, sets up the toolbar and
 * texts, then wires the buttons, so the binding exists before any listener can reach views through
 * it. Each share handler first checks Play Services; if they are missing it shows an update dialog
 * and returns, so nothing is shared and no tap is tracked. Otherwise it shares, then records a tap
 * event labelled with the channel name. onResume records a page view, and the Launcher companion
 * builds the intent that opens this screen.
 */
package com.solbevex.pecoapp.view.invitation

import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.analytics.EventTracker
import com.solbevex.pecoapp.R
import app.core.PlayServicesHelper
import app.core.RemoteConfigManager
import app.core.CroutonPresenter
import app.core.ToolbarHelper
import app.binding.InvitationBinding
import app.logging.logThrowable
import app.logging.logWarning
import app.ui.BaseActivity

/**
 * フレンド招待画面
 */
class InvitationActivity : BaseActivity() {
    /**
     * Assigned at the start of onCreate; any use before that throws because the property is
     * lateinit.
     */
    private lateinit var binding: InvitationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // レイアウトの表示
        binding = InvitationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ナビゲーションバーの表示
        ToolbarHelper.setupToolbar(this,
                findViewById(R.id.toolbar),
                resources.getString(R.string.invitation_title))

        // 文言の表示
        binding.firstControl.messageText.text = resources.getString(R.string.invitation_message_first)
        binding.secondControl.messageText.text = resources.getString(R.string.invitation_message_second)
        binding.thirdControl.messageText.text = resources.getString(R.string.invitation_message_third)

        // 各SNSでの共有ボタンの設定
        setupShareButtons()
    }

    /**
     * Both share texts are read once here, so the listeners keep these values for as long as the
     * screen lives; the LINE text passes the bundled string resource as the default for its Remote
     * Config key.
     */
    private fun setupShareButtons() {
        // Twitterでの共有文言の取得
        val twitterShareText =
            resources.getString(R.string.share_message)
        // LINEでの共有文言の取得
        val lineShareText: String = RemoteConfigManager.getStringOrDefault(
            "invitation_message_for_line", resources.getString(R.string.invitation_message_for_line))
        logWarning(
            "line share text = $lineShareText")

        // Passed to every handler as the context for dialogs, intents, the clipboard and
        // resources.
        val activity = this
        // LINEボタン
        binding.lineButton.setOnClickListener { v ->
            shareToLine(activity, lineShareText, v)
        }
        // Twitterボタン
        binding.twitterButton.setOnClickListener { v ->
            shareToTwitter(activity,
                    twitterShareText,
                    "https://invite.example/twitter", v)
        }
        // Facebookボタン
        binding.facebookButton.setOnClickListener { v ->
            shareToFacebook(activity,
                    "https://invite.example/facebook", v)
        }
        // リンクボタン
        binding.copyLinkButton.setOnClickListener { v ->
            copyInvitationLink(activity,
                    "https://invite.example/link", v)
        }
    }

    private fun shareToLine(activity: InvitationActivity,
                            shareMessage: String,
                            view: View) {
        if (!PlayServicesHelper.isPlayServicesInstalled(activity)) {
            PlayServicesHelper.buildUpdateDialog(activity).show()
            return
        }

        // The message is percent-encoded so spaces, line breaks or "&" stay inside the single text
        // parameter; for example "a b" becomes "a%20b".
        val shareUrl = Uri.parse("https://line.me/R/share?text=" + Uri.encode(shareMessage))
        val shareIntent = Intent(Intent.ACTION_VIEW,
                shareUrl).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // If no app can open the URL, the exception is only logged and the tap is still tracked
        // below.
        try {
            activity.startActivity(shareIntent)
        } catch (e: ActivityNotFoundException) {
            logThrowable(e)
        }
        EventTracker.trackInviteFriendButtonTap("Line")
    }

    private fun shareToTwitter(activity: InvitationActivity,
                               shareMessage: String,
                               shareApplicationUrl: String,
                               view: View) {
        if (!PlayServicesHelper.isPlayServicesInstalled(activity)) {
            PlayServicesHelper.buildUpdateDialog(activity).show()
            return
        }

        // Message and URL are joined with one space and encoded together as a single text
        // parameter.
        val twitterShareUrl = Uri.parse("https://twitter.com/intent/tweet?text="
                + Uri.encode("$shareMessage $shareApplicationUrl"))
        val shareIntent = Intent(Intent.ACTION_VIEW,
                twitterShareUrl).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(shareIntent)
        EventTracker.trackInviteFriendButtonTap("Twitter")
    }

    private fun shareToFacebook(activity: InvitationActivity,
                                shareUrl: String, view: View) {
        if (!PlayServicesHelper.isPlayServicesInstalled(activity)) {
            PlayServicesHelper.buildUpdateDialog(activity).show()
            return
        }
        // Only the link is handed to the share dialog; no message text is attached.
        val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .build()
        ShareDialog.show(activity, content)
        EventTracker.trackInviteFriendButtonTap("Facebook")
    }

    private fun copyInvitationLink(activity: InvitationActivity, linkForCopy: String, view: View) {
        if (!PlayServicesHelper.isPlayServicesInstalled(activity)) {
            PlayServicesHelper.buildUpdateDialog(activity).show()
            return
        }

        // Puts the link on the clipboard as plain text labelled "invitation url", then confirms it
        // with a Crouton notice.
        val androidClipboardManager = activity.getSystemService(
            CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("invitation url", linkForCopy)
        androidClipboardManager.setPrimaryClip(clipData)
        CroutonPresenter(activity).show(activity.resources.getString(R.string.do_copy_url))
        EventTracker.trackInviteFriendButtonTap("CopyLink")
    }

    /**
     * The toolbar's home item is handled by ToolbarHelper; every other item falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (ToolbarHelper.handleHomeItem(this, item)) {
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from a share app or from another screen counts as
        // another page view.
        EventTracker.trackPageView("invite_friend")
    }

    // 画面の生成
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, InvitationActivity::class.java)
        }
    }
}
