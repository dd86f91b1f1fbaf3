/*
 * Turns failures into numeric codes and user-facing messages, then reacts to them on screen.
 * getErrorCode maps a Throwable to a code. The getStringErrorDescription overloads and handleError
 * look that code up in one static table that is filled once during class initialization, and a
 * code with no entry falls back to a generic description. handleError is the only method that acts
 * on a code: it passes app expiry to AppExpiredReceiver, opens a blocking dialog for a device time
 * problem, and shows a short toast for every other code.
 */
package com.valdara.tsm.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.widget.Toast;

import com.valdara.tsm.data.network.ExceptionWithErrorCode;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.utils.inAppPurchase.IabException;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;

import org.json.JSONException;

public class ErrorUtils {
    /**
     * Codes 1000 to 1004 are produced on the device. getErrorCode returns 1000, 1002 and 1003 from
     * exception types. Of these five codes, only 1001 and 1004 have entries in the description
     * table.
     */
    public static final int MALFORMED_URL_ERROR_CODE = 1002;
    public static final int DEFAULT_ERROR_CODE = 1000;
    public static final int UNKNOWN_SERVER_ERROR_CODE = 1003;
    /**
     * Has no table entry, so getStringErrorDescription and handleError show the generic
     * description for it.
     */
    public static final int CONTEST_NOT_LIVE_ERROR_CODE = 16080201;
    public static final int NO_CONTEST_ERROR_CODE = 1004;
    public static final int NO_NETWORK_ERROR_CODE = 1001;
    /**
     * Never shown as text, because handleError intercepts it before any lookup and passes it to
     * AppExpiredReceiver.
     */
    public static final int APP_EXPIRED_ERROR_CODE = 17010101;
    public static final int PROMO_CODE_NOT_FOUND = 22020201;
    public static final int PROMO_CODE_ALREADY_EXISTS = 22020202;
    public static final int PROMO_CODE_EXPIRED = 22020203;
    public static final int PROMO_CODE_NOT_AVAILABLE = 22020204;
    public static final int PROMO_CODE_ALREADY_REDEEEMED = 22020205;


    private static final String TAG_PROGRESS_DIALOG="tag_progress_dialog";
    private static final String TAG_LOG = ErrorUtils.class.getSimpleName();
    /**
     * Of the codes declared from here down, only ATTEMPT_INVALID_HASH, CURRICULUM_IS_DIFFERENT and
     * CURRICULUM_CURRENT_LEVEL_IS_DIFFERENT have table entries, and the others resolve to the
     * generic description. REQUEST_EXPIRED_CODE is the one handleError turns into the time
     * settings dialog.
     */
    public static final int ATTEMPT_ALREADY_UPLOADED = 16081803;
    public static final int ATTEMPT_UPLOAD__LIMIT_REACHED = 16081805;
    public static final int ATTEMPT_TOKEN_EXPIRED = 16081806;
    public static final int CONTENT_SIZE_EXCEEDED = 16081807;
    public static final int CONTENT_HASH_CHANGED = 16081808;
    public static final int ATTEMPT_INVALID_HASH = 16080101;
    public static final int REQUEST_EXPIRED_CODE = 17030103;
    public static final int SIGNATURE_NOT_FOUND = 17030101;
    public static final int SIGNATURE_MISMATCH = 17030106;
    public static final int CURRICULUM_IS_DIFFERENT = 16080301;
    public static final int CURRICULUM_CURRENT_LEVEL_IS_DIFFERENT = 16080321;


    /**
     * Pairs a short title with the message shown to the user. Only getErrorDescription exposes the
     * title, while the string lookups and handleError use the description alone.
     */
    public static class ErrorDescription {
        private String name;
        private String description;

        public ErrorDescription(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Keyed by plain int, so codes are stored without boxing. It is written only in the static
     * block below, and the shown code only reads it after that.
     */
    private static SparseArray<ErrorDescription> errorDescriptionSparseArray = new SparseArray<>();
    /**
     * The fallback used whenever a code has no entry, for example 1000 or 1002.
     */
    private static final ErrorDescription defaultErrorDescription = new ErrorDescription("Unknown Error",
            "Oops! Something went wrong.");

    static {
        // Several codes share one text: 16080301, 16080302, 16080304 and 16080321 all map to the
        // same duplicate-user message. Calling put on an existing key replaces the earlier entry.
        errorDescriptionSparseArray.put(12030101, new ErrorDescription("Session Expired", "Please login to the App again."));
        errorDescriptionSparseArray.put(12030105, new ErrorDescription("Account Error", "Please verify your Gmail account to proceed."));
        errorDescriptionSparseArray.put(15040303, new ErrorDescription("Purchase Error", "Download App from a different Play Store account."));
        errorDescriptionSparseArray.put(15040304, new ErrorDescription("Purchase Cancelled/Refunded", "Please purchase this item again."));
        errorDescriptionSparseArray.put(15040305, new ErrorDescription("Duplicate Purchase",
                "This item has already been purchased by the current account."));
        errorDescriptionSparseArray.put(16080101, new ErrorDescription("Submission Error", "Please \"Submit to TSM\" again."));
        errorDescriptionSparseArray.put(16080301, new ErrorDescription("Duplicate User", "Same user logged in on a different device."));
        errorDescriptionSparseArray.put(16080302, new ErrorDescription("Duplicate User", "Same user logged in on a different device."));
        errorDescriptionSparseArray.put(16080304, new ErrorDescription("Duplicate User", "Same user logged in on a different device."));
        errorDescriptionSparseArray.put(16080317, new ErrorDescription("Level Not Cleared", "Please clear the current level."));
        errorDescriptionSparseArray.put(16080321, new ErrorDescription("Duplicate User", "Same user logged in on a different device."));
        errorDescriptionSparseArray.put(NO_CONTEST_ERROR_CODE, new ErrorDescription("No Contest", "No Contests are live at this moment!"));
        errorDescriptionSparseArray.put(NO_NETWORK_ERROR_CODE, new ErrorDescription("No network found!", "No network found!"));
        errorDescriptionSparseArray.put(PROMO_CODE_NOT_FOUND, new ErrorDescription("Promo Code Not Found", "Promo Code Not Found"));
        errorDescriptionSparseArray.put(PROMO_CODE_ALREADY_EXISTS, new ErrorDescription("Promo Code Already Exists", "Promo Code Already Exists"));
        errorDescriptionSparseArray.put(PROMO_CODE_EXPIRED, new ErrorDescription("Promo Code Expired", "Promo Code Expired"));
        errorDescriptionSparseArray.put(PROMO_CODE_NOT_AVAILABLE, new ErrorDescription("Promo Code Not Available", "Promo Code Not Available"));
        errorDescriptionSparseArray.put(PROMO_CODE_ALREADY_REDEEEMED, new ErrorDescription("Promo Code Already Redeemed", "Promo Code Already Redeemed"));
    }

    /**
     * Returns null for a code with no entry, unlike getStringErrorDescription, which substitutes
     * the generic description.
     */
    public static ErrorDescription getErrorDescription(int errorCode) {
        return errorDescriptionSparseArray.get(errorCode);
    }

    public static String getStringErrorDescription(int errorCode) {
        // Never returns null. For example, 16080201 has no entry, so the default yields "Oops!
        // Something went wrong."
        ErrorDescription errorDescription = errorDescriptionSparseArray.get(errorCode, defaultErrorDescription);
        return errorDescription.getDescription();
    }


    public static String getStringErrorDescription(Throwable error) {
        // Chains the two steps. For example, a URISyntaxException becomes 1002, which has no
        // entry, so the generic text is returned.
        int errorCode = getErrorCode(error);
        return getStringErrorDescription(errorCode);
    }

    /**
     * The checks run in order and the first match wins, so an ExceptionWithErrorCode always
     * reports its own code. JSONException, IOException and IabException quietly map to 1000. Any
     * other type also maps to 1000, but it is first handed to RxJavaPlugins.onError.
     */
    public static int getErrorCode(Throwable error) {
        if (error instanceof ExceptionWithErrorCode) {
            return ((ExceptionWithErrorCode) error).getCode();
        } else if (error instanceof URISyntaxException) {
            return MALFORMED_URL_ERROR_CODE;
        } else if (error instanceof UnknownServerException) {
            return UNKNOWN_SERVER_ERROR_CODE;
        }else if(error instanceof JSONException){
            return DEFAULT_ERROR_CODE;
        }else if(error instanceof IOException){
            return DEFAULT_ERROR_CODE;
        } else if(error instanceof IabException){
            return DEFAULT_ERROR_CODE;
        }
        // RxJavaPlugins.onError forwards the error to the global RxJava error handler if one is
        // set. Otherwise it prints the stack trace and passes the error to the current thread's
        // uncaught exception handler.
        RxJavaPlugins.onError(error);
        return DEFAULT_ERROR_CODE;
    }

    public static void handleError(Context context, int errorCode) {
        // The two special codes are matched before the table lookup, so adding a table entry for
        // either one changes nothing here.
        if (errorCode == APP_EXPIRED_ERROR_CODE) {
            AppExpiredReceiver.dispatchAppExpiredIntent(context);
        } else if (errorCode == REQUEST_EXPIRED_CODE) {
            // The dialog is built only for an AppCompatActivity; with any other context this code
            // shows nothing at all.
            if (context instanceof AppCompatActivity) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("TIME SETTINGS INCORRECT");
                dialog.setMessage("For proper functioning of the app please set correct date/time. In case you feel this is " +
                        "incorrect or require further assistance please contact us at help@support.example");
                dialog.setPositiveButton("Open Settings", (dialog1, which) -> {
                    ErrorUtils.openDateAndTimeSettings(context);
                });
                // The email body carries the device's current time from DateUtils.format, with the
                // quoted T and Z copied literally into the text.
                dialog.setNegativeButton("Send Email", (dialog12, which) -> {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@support.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Error: 11212 My device time is correct.");

                    intent.putExtra(Intent.EXTRA_TEXT, "Hi Admin," + " My device time is " + DateUtils.format(
                            "yyyyMMdd'T'HHmmss'Z'", new Date()) + ". Please verify the issue.");
                    // resolveActivity returns null when no installed app accepts the intent.
                    // startActivity would then throw ActivityNotFoundException, so a toast is
                    // shown instead.
                    if(intent.resolveActivity(context.getPackageManager()) == null) {
                        ToastMaker.make(context, "Oops.. Something went wrong", Toast.LENGTH_SHORT);
                        return;
                    }
                    context.startActivity(intent);
                });
                // The dialog is not cancelable, so the back button and taps outside it do not
                // dismiss it; the user must pick one of the two buttons.
                dialog.setCancelable(false);
                dialog.show();

            }
        } else {
            ErrorDescription errorDescription = errorDescriptionSparseArray.get(errorCode, defaultErrorDescription);
            // The generic path passes the application context to ToastMaker, while the dialog
            // branch uses the caller's own context.
            ToastMaker.make(context.getApplicationContext(), errorDescription.getDescription(), Toast.LENGTH_SHORT);
        }
    }

    private static void openDateAndTimeSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        // This is the same guard as the email button: without a matching settings activity, a
        // toast replaces the startActivity call that would throw.
        if(intent.resolveActivity(context.getPackageManager()) == null) {
            ToastMaker.make(context, "Oops.. Something went wrong", Toast.LENGTH_SHORT);
            return;
        }
        context.startActivity(intent);
    }

}
