// Stand-in for the Facebook share SDK's dialog (a social share service that can't be reached
// here). Without the Facebook app only links can be shared: they open Facebook's web share page
// in the browser, as the SDK's web fallback does.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private ShareDialog() {
    }

    public static boolean canShow(Class<? extends ShareContent<?, ?>> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public static void show(Activity activity, ShareContent<?, ?> content) {
        share(activity, content);
    }

    public static void show(Fragment fragment, ShareContent<?, ?> content) {
        share(fragment.requireContext(), content);
    }

    private static void share(Context context, ShareContent<?, ?> content) {
        if (!(content instanceof ShareLinkContent)) {
            return;
        }
        Uri.Builder page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", String.valueOf(((ShareLinkContent) content).getContentUrl()));
        if (content.getShareHashtag() != null) {
            page.appendQueryParameter("hashtag", content.getShareHashtag().getHashtag());
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
    }
}
