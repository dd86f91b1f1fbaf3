package com.valdara.tsm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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
