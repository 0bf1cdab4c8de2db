// Stand-in for the YouTube Android Player API (a video host's SDK that can't be had): the result
// of initialising a player or thumbnail view, or of the service availability check.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
