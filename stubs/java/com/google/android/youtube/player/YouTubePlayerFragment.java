// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (not served by any registry): reports the player initialised, plays nothing.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows an empty view. initialize() reports success on the main thread (as the real player does,
 * asynchronously) with a player that accepts every call, plays nothing and reports no events.
 */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationSuccess(this, new SilentPlayer(), false));
    }

    private static final class SilentPlayer implements YouTubePlayer {
        @Override public void release() { }
        @Override public void cueVideo(String videoId, int timeMillis) { }
        @Override public void loadVideo(String videoId) { }
        @Override public void play() { }
        @Override public void pause() { }
        @Override public int getCurrentTimeMillis() { return 0; }
        @Override public void setFullscreen(boolean fullscreen) { }
        @Override public void setFullscreenControlFlags(int flags) { }
        @Override public void setShowFullscreenButton(boolean show) { }
        @Override public void setPlayerStyle(PlayerStyle style) { }
        @Override public void setPlaybackEventListener(PlaybackEventListener listener) { }
        @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) { }
        @Override public void setOnFullscreenListener(OnFullscreenListener listener) { }
    }
}
