// Stand-in for the YouTube Android Player API (a video host's SDK that can't be had): the service
// availability check. The stand-in player and thumbnail view always work, so the service is there.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SUCCESS;
    }
}
