package com.valdara.tsm.utils;

import android.content.Context;
import android.content.Intent;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;

/**
 * Framework helpers, and the dialog and player types that presenters drive without touching
 * Android classes. Activities and fragments implement the types with the support AlertDialog and
 * ProgressDialog.
 */
public final class AndroidFrameworkUtils {

    private AndroidFrameworkUtils() {
    }

    /**
     * True when some installed app can handle the intent.
     */
    public static boolean canSystemHandleIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public interface DialogCancelListener {
        void onCancel();
    }

    public interface MvpAlertDialogClickListener {
        void onClicked();
    }

    /**
     * prepare() starts a new dialog; the setters then fill it and buildAndShow() shows it.
     */
    public interface MvpAlertDialogBuilder {
        void prepare();

        void setAlertDialogTitle(String title);

        void setAlertDialogMessage(String message);

        void setAlertDialogPositiveBtn(String text, MvpAlertDialogClickListener listener);

        void setAlertDialogNegativeBtn(String text, MvpAlertDialogClickListener listener);

        void setCancelable(boolean cancelable, DialogCancelListener listener);

        void buildAndShow();
    }

    /**
     * prepareProgressBar(message) creates the dialog the other methods act on.
     */
    public interface MvpProgressDialog {
        void prepareProgressBar(String message);

        void setTitle(String title);

        void setMessage(String message);

        void setCancelable(boolean cancelable, DialogCancelListener listener);

        void show();

        void dismiss();

        /**
         * Restores the defaults: no title, cancellable, no cancel listener.
         */
        void reset();
    }

    /**
     * A player for the recorded performance video, shown in the screen's own video view.
     */
    public interface MvpVideoMediaPlayer extends AbstractTSMMediaPlayer {
        void setVideoPath(String path);

        void showVideoPlayer(boolean show);
    }
}
