package com.valdara.tsm.base;

import android.media.MediaPlayer;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;

import java.io.IOException;

/**
 * Process-wide single instance around one MediaPlayer. Outcomes are reported as MediaPlayerEvents
 * on the RxBus, not as return values or exceptions.
 */
public class TSMMediaPlayer implements AbstractTSMMediaPlayer {
    private static final String TAG_LOG = TSMMediaPlayer.class.getSimpleName();

    private static TSMMediaPlayer tsmMediaPlayer;

    private MediaPlayer mediaPlayer;
    private RxBus rxBus;

    private TSMMediaPlayer() {

    }

    /**
     * Only the first call's rxBus is kept. Later calls return the same instance and ignore their
     * argument. The instance listens to every event on that bus so that it can react to
     * StopPlayer.
     */
    public static TSMMediaPlayer newInstance(RxBus rxBus) {
        if (tsmMediaPlayer == null) {
            tsmMediaPlayer = new TSMMediaPlayer();
            tsmMediaPlayer.rxBus = rxBus;

            tsmMediaPlayer.rxBus.register(tsmMediaPlayer, Object.class,
                    event -> tsmMediaPlayer.processEvent(event));
        }
        return tsmMediaPlayer;
    }

    @Override
    public void streamAndStartPlayer(String url) {
        try {
            // A live player is reset so that a new data source can be set. A released player is
            // null and is created afresh.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }

            mediaPlayer.setDataSource(url);

            // No network: report error code 2 without preparing
            if (!TSMApp.getContext().getApiAdditionalInfo().isNetworkConnected()) {
                rxBus.post(new BusEvents.MediaPlayerEvents.Error(this, 2));
                return;
            }

            // Listeners are attached before prepareAsync so the prepared callback cannot be
            // missed.
            prepareMediaPlayer(true);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            /**
             * HANDLED:
             *
             * Not fully handled.
             *
             * Probable Error scenario could be a network or I/O error, which might not have occured
             * even before this is exectued. This call has been made only when connectivity seems to
             * be fine.
             *
             * but we are still handling this to publish error code 1
             */
            rxBus.post(new BusEvents.MediaPlayerEvents.Error(this, 1));
            // After a failure the field is null; the next stream or prepare call builds a new
            // player.
            releasePlayer();

        }
    }

    @Override
    public void preparePlayer(String url) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(url);
            // false means preparation ends with a Prepare event instead of starting playback.
            prepareMediaPlayer(false);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            /**
             * HANDLED:
             *
             * Not fully handled.
             *
             * Probable Error scenario could be a network or I/O error.
             *
             * but we are still handling this to publish error code 1
             */
            rxBus.post(new BusEvents.MediaPlayerEvents.Error(this, 1));
            releasePlayer();
        }
    }

    @Override
    public void pausePlayer() {
        try {
            // A null player is a silent no-op. Pause is posted only when pause() did not throw.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                rxBus.post(new BusEvents.MediaPlayerEvents.Pause(this));
            }
        } catch (IllegalStateException exception) {

            /**
             * HANDLED:
             *
             * By releasing the player after catching exception.
             *
             * An exception is thrown if:
             * 1. Media player is at one of the following states:
             * IDLE ERROR or INITIALIZED
             *
             * 2. No attached data source
             *
             * In this case, the player needs to be recreated upon exception.
             *
             */
            releasePlayer();
        }
    }

    @Override
    public void resumePlayer() {
        try {
            if (mediaPlayer != null) {
                // A state error releases the player and posts no Resume event.
                mediaPlayer.start();
                rxBus.post(new BusEvents.MediaPlayerEvents.Resume(this));
            }
        } catch (IllegalStateException exception) {

            /**
             * HANDLED:
             *
             * By releasing the player after catching exception.
             *
             * An exception is thrown if:
             * 1. Media player is at one of the following states:
             * IDLE ERROR or INITIALIZED
             *
             * 2. No attached data source
             *
             * In this case, the player needs to be recreated upon exception.
             *
             */
            releasePlayer();
        }
    }

    @Override
    public void stopPlayer() {
        try {
            if (mediaPlayer != null) {
                // Stop is posted only when stop() succeeded; a null player posts nothing.
                mediaPlayer.stop();
                rxBus.post(new BusEvents.MediaPlayerEvents.Stop(this));
            }
        } catch (IllegalStateException exception) {

            /**
             * HANDLED:
             *
             * By releasing the player after catching exception.
             *
             * An exception is thrown if:
             * 1. Media player is at one of the following states:
             * IDLE ERROR or INITIALIZED
             *
             * 2. No attached data source
             *
             * In this case, the player needs to be recreated upon exception.
             *
             */
            releasePlayer();
        }
    }

    @Override
    public void resetPlayer() {
        // Keeps the player object for reuse, unlike releasePlayer, which frees it and sets the
        // field to null.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getCurrentPlayTime() {
        // A player must exist; after release the field is null. Milliseconds are truncated to
        // whole seconds, e.g. 2999 ms gives 2.
        return mediaPlayer.getCurrentPosition() / 1000;
    }

    @Override
    public int getTotalDuration() {
        // A player must exist. The duration is truncated to whole seconds.
        return mediaPlayer.getDuration() / 1000;
    }

    @Override
    public void seekToTime(int seekTimeInSec) {
        // Seconds are converted to milliseconds, e.g. 90 becomes 90000. A player must exist.
        mediaPlayer.seekTo(seekTimeInSec * 1000);
    }

    //region Private methods
    private void processEvent(Object event) {
        // StopPlayer from any sender stops playback. All other events are ignored.
        if (event instanceof BusEvents.MediaPlayerEvents.StopPlayer) {
            /**
             * Since this is a single object attached as callbacks, one model
             * will listen to events from different views. In case of the above event, it needs
             * to be handled generically, as in no matter which class the call came from,
             * we need to stop the audio being played.
             */
            stopPlayer();
        }
    }

    private void prepareMediaPlayer(boolean isToBeStarted) {
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            // The captured flag decides between starting playback with a Start event and only
            // posting Prepare.
            if (isToBeStarted) {
                mediaPlayer.start();
                rxBus.post(new BusEvents.MediaPlayerEvents.Start(this));
            } else {
                rxBus.post(new BusEvents.MediaPlayerEvents.Prepare(this));
            }
        });

        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                    // Stopping on completion means replaying needs a fresh prepare through
                    // streamAndStartPlayer or preparePlayer.
                    mediaPlayer.stop();
                    rxBus.post(new BusEvents.MediaPlayerEvents.Completed
                            (this));
                }

        );

        // Returning true marks the error as handled, so MediaPlayer does not also invoke the
        // completion listener.
        mediaPlayer.setOnErrorListener((mediaPlayer, errorCode, s) -> {
            // Error code 1 is passed on with its code; any other error is posted without one.
            if (errorCode == 1) {
                rxBus.post(new BusEvents.MediaPlayerEvents.Error(this, 1));
            } else {
                rxBus.post(new BusEvents.MediaPlayerEvents.Error(this));
            }

            // Indicate that we have handled the error.
            return true;
        });
    }
    //endregion
}
