// Stand-in for the Facebook share SDK (a social share service that can't be reached here): a video
// file to share, which only the Facebook app can post, so nothing of it is kept.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {

    public static final class Builder {

        public Builder setLocalUrl(Uri localUrl) {
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo();
        }
    }
}
