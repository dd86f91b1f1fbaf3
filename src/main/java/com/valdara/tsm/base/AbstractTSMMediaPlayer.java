package com.valdara.tsm.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Playback contract. preparePlayer is for local files and streamAndStartPlayer for URLs.
 * stopPlayer returns the player to idle, and releasePlayer frees it for good.
 */
public interface AbstractTSMMediaPlayer {

    /**
     * For all valid file on storage starts player with this path
     * For streaming use {@link #streamAndStartPlayer(String)}
     */
    void preparePlayer(String audioPath);

    /**
     * For resuming the player if its in paused state
     * For starting the player use {@link #preparePlayer(String)}
     */
    void resumePlayer();

    /**
     * Pause the current playing file in player if its in started state
     * For stopping & Releasing current resource use {@link #stopPlayer()}
     */
    void pausePlayer();

    /**
     * Stop the current playing file in player if its in preparing/started/Pause state
     * This will make player as Idle state & resource get released
     */
    void stopPlayer();

    /**
     * Release the Player object instance & free the resource
     * After calling this player moves to Null State
     */
    void releasePlayer();

    /**
     * To check current media player status, weather playing or not
     */
    boolean isPlaying();

    /**
     * Current position of resource playing on player
     */
    int getCurrentPlayTime();

    /**
     * Get total duration of resource available to player
     */
    int getTotalDuration();

    /**
     * seek player to time position if its in correct state
     *
     * @param position : position in millisec
     */
    void seekToTime(int position);

    /**
     * The listener setters are no-ops by default. An implementation that does not override them
     * ignores the listener.
     */
    default void setOnPreparedListener(OnPreparedListener onPreparedListener) { }

    void resetPlayer();

    void streamAndStartPlayer(String url);

    /**
     * SOURCE retention: the annotation is dropped at compile time and only the int constants
     * remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorType {
        int UNKNOWN_ERROR = 1;
        int NO_NETWORK = 2;
        int IO_ERROR = 3;
    }

    default void setOnCompletionListener(OnCompletionListener onCompletionListener) {}

    default void setOnErrorListener(OnErrorListener onErrorListener) { }

    interface OnErrorListener {
        boolean onError(AbstractTSMMediaPlayer mediaPlayer);
    }

    interface OnCompletionListener {
        void onCompletion(AbstractTSMMediaPlayer mediaPlayer);
    }

    interface OnPreparedListener {
        void onPrepare(AbstractTSMMediaPlayer mediaPlayer);
    }


}
