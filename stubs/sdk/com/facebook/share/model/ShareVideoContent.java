// Stand-in for the Facebook share SDK (a social share service that can't be reached here): a video
// to share, which only the Facebook app can post, so it isn't kept.
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent<ShareVideoContent, ShareVideoContent.Builder> {

    private ShareVideoContent(Builder builder) {
        super(builder);
    }

    public static final class Builder extends ShareContent.Builder<ShareVideoContent, Builder> {

        public Builder setVideo(ShareVideo video) {
            return this;
        }

        @Override
        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
