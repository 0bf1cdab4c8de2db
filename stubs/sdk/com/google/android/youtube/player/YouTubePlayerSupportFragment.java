// Stand-in for the YouTube Android Player API (a video host's SDK that can't be had): the player
// fragment. It shows a plain view and, once that view exists, reports initialisation to the
// listener given to initialize(). The player shows the id of the video it loaded; a released
// player loads nothing more.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private TextView screen;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        if (screen != null) {
            reportInitialized();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        return screen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            reportInitialized();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        screen = null;
    }

    private void reportInitialized() {
        final TextView view = screen;
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            private boolean released;

            @Override
            public void loadVideo(String videoId) {
                if (!released) {
                    view.setText(videoId);
                }
            }

            @Override
            public void release() {
                released = true;
            }
        }, false);
    }
}
