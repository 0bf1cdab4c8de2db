// Stand-in for the Facebook share SDK (a social share service that can't be reached here): photos
// to share, which only the Facebook app can post, so they aren't kept.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent<SharePhotoContent, SharePhotoContent.Builder> {

    private SharePhotoContent(Builder builder) {
        super(builder);
    }

    public static final class Builder extends ShareContent.Builder<SharePhotoContent, Builder> {

        public Builder addPhoto(SharePhoto photo) {
            return this;
        }

        @Override
        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
