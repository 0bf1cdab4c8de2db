// Stand-in for the Facebook share SDK (a social share service that can't be reached here): a photo
// to share, which only the Facebook app can post, so nothing of it is kept.
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

    public static final class Builder {

        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto();
        }
    }
}
