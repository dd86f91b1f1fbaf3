package com.valdara.tsm.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Framework helpers, and the dialog and player types that presenters drive without touching
 * Android classes. Activities and fragments implement the types with the support AlertDialog and
 * ProgressDialog; {@link #alertDialogBuilder} and {@link #progressDialog} are such implementations.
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

    /**
     * Draws the view into the file and shares it through the media store, since the app has no file
     * provider. False when it can't be shared.
     */
    public static boolean shareViewAsImage(Activity activity, View view, File imageFile) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String imageUri;
        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
        } catch (IOException e) {
            imageUri = null;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/png");
        if (imageUri == null || !canSystemHandleIntent(activity, sendIntent)) {
            return false;
        }
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        activity.startActivity(Intent.createChooser(sendIntent, "Share image using"));
        return true;
    }

    /** An MvpAlertDialogBuilder that shows the support AlertDialog in the given screen. */
    public static MvpAlertDialogBuilder alertDialogBuilder(final Context context) {
        return new MvpAlertDialogBuilder() {
            private AlertDialog.Builder builder;

            @Override
            public void prepare() {
                builder = new AlertDialog.Builder(context);
            }

            @Override
            public void setAlertDialogMessage(String message) {
                builder.setMessage(message);
            }

            @Override
            public void setAlertDialogTitle(String title) {
                builder.setTitle(title);
            }

            @Override
            public void setAlertDialogPositiveBtn(String text, final MvpAlertDialogClickListener onClickListener) {
                builder.setPositiveButton(text, onClickListener == null ? null : (dialog, which) -> onClickListener.onClicked());
            }

            @Override
            public void setAlertDialogNegativeBtn(String text, final MvpAlertDialogClickListener onClickListener) {
                builder.setNegativeButton(text, onClickListener == null ? null : (dialog, which) -> onClickListener.onClicked());
            }

            @Override
            public void setCancelable(boolean cancelable, final DialogCancelListener dialogCancelListener) {
                builder.setCancelable(cancelable);
                if (!cancelable) {
                    return;
                }
                builder.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
            }

            @Override
            public void buildAndShow() {
                builder.create().show();
            }
        };
    }

    /** An MvpProgressDialog that shows a ProgressDialog in the given screen. */
    public static MvpProgressDialog progressDialog(final Context context) {
        return new MvpProgressDialog() {
            private ProgressDialog progressDialog;

            @Override
            public void prepareProgressBar(String message) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(message);
            }

            @Override
            public void setCancelable(boolean cancelable, final DialogCancelListener dialogCancelListener) {
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(cancelable);
                if (!cancelable || dialogCancelListener == null) {
                    return;
                }
                progressDialog.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
            }

            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void setTitle(String title) {
                progressDialog.setTitle(title);
            }

            @Override
            public void setMessage(String message) {
                progressDialog.setMessage(message);
            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            @Override
            public void reset() {
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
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
