/*
 * Collects view and text helpers: dp/pixel conversion, recolouring GradientDrawable backgrounds,
 * text appearance, YouTube id and thumbnail URL handling, HTML conversion, capitalisation,
 * minute:second formatting, and score-based drawables and colours. Several methods branch on the
 * SDK level to call the newer or older platform API.
 */
package com.valdara.tsm.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.valdara.tsm.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIHelper {

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel. For example, 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Converts pixel to dp
     *
     * @param px      The value to convert
     * @param context The context to use for computing density
     * @return The converted value
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi divided by 160 is the scale relative to baseline density. For example, at 480
        // dpi, 90 px becomes 90 / 3 = 30 dp.
        return px / (metrics.densityDpi / 160f);
    }

    public static void setShapeDrawableStrokeColor(View view, Context context, int widthInDp, int colorResId){

        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = context.getResources().getColor(colorResId, null);
        } else {
            color = context.getResources().getColor(colorResId);
        }
        // mutate() gives this view its own drawable state, so the new stroke does not spread to
        // other views built from the same resource. The background must be a GradientDrawable, or
        // the cast throws ClassCastException.
        Drawable drawable = view.getBackground().mutate();
        ((GradientDrawable)drawable).setStroke(dp2px(context, widthInDp), color);
    }


    /**
     * Here the stroke width is a fixed 2 raw pixels, not dp, so its physical size changes with
     * screen density.
     */
    public static void setShapeDrawableStrokeAndSolidColor(View view, int strokeColorRes,
                                                           int solidColorRes){
        Resources resources = view.getContext().getResources();

        int color, solidColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = resources.getColor(strokeColorRes, null);
            solidColor = resources.getColor(solidColorRes, null);
        } else {
            color = resources.getColor(strokeColorRes);
            solidColor = resources.getColor(solidColorRes);
        }
        Drawable drawable = view.getBackground().mutate();
        ((GradientDrawable)drawable).setStroke(2, color);
        ((GradientDrawable)drawable).setColor(solidColor);
    }

    /**
     * API 23 added the single-argument setTextAppearance. Older devices need the overload that
     * takes a Context.
     */
    public static void setStyle(TextView textView, int resId) {

        if(Build.VERSION.SDK_INT >= 23){
            textView.setTextAppearance(resId);
        } else{
            textView.setTextAppearance(textView.getContext(), resId);
        }
    }
    public static String extractYoutubeId(String url) {
        String id = null;
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(pattern,   Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(url);
        if (matcher.find()) {
            id = matcher.group();
        }

        return id;
    }

    public static String generateYTThumbnailUrlFromVideoID(String ytId) {
            // Inserts the id without checking it, so a null id from extractYoutubeId produces
            // "null" inside the URL.
            return "https://img.youtube.com/vi/"+ ytId +"/0.jpg";
    }


    /**
     * Html.fromHtml with a flags argument exists only from API 24, so lower levels use the
     * one-argument form.
     */
    public static boolean isLegacyHtmlSupport(){
        return Build.VERSION.SDK_INT < 24;
    }

    public static String getStringFromHtml(String s) {
        return isLegacyHtmlSupport()
                ? String.valueOf(Html.fromHtml(s))
                : String.valueOf(Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT));
    }

    public static String makeStringBold(String s) {
        return "<b>" + s + "</b>";
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Returns "" for both null and empty input. It only changes the first character, so "hELLO"
     * becomes "HELLO".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Minutes are not capped at 60, and seconds are what remains after whole minutes. For example,
     * 125000 ms gives "2:05" and 3725000 ms gives "62:05".
     */
    public static String getFormattedTime(long l) {
        return String.format(Locale.US, "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(l),
                TimeUnit.MILLISECONDS.toSeconds(l)
                        - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(l)));
    }

    /**
     * Same cut points and drawables as ScoringUtil.getDrawableBackgroundForScore, so a change to
     * one has to be repeated in the other.
     */
    public static int getDrawableBackgroundForScore(int score) {
        if (score > 89) {
            return R.drawable.ic_bg_score_indicator_a_plus;
        }
        if (score > 79) {
            return R.drawable.ic_bg_score_indicator_a_minus;
        }
        if (score > 69) {
            return R.drawable.ic_bg_score_indicator_b_plus;
        }
        if (score > 59) {
            return R.drawable.ic_bg_score_indicator_c_plus;
        }
        if (score > 49) {
            return R.drawable.ic_bg_score_indicator_d;
        }
        return R.drawable.ic_bg_score_indicator_fail;
    }

    /**
     * Returns a colour resource id, not a resolved colour, so callers still need something like
     * getColor to turn it into a colour value.
     */
    public static int getScoreColor(boolean passed) {
        return passed ? R.color.label_player_time : R.color.label_result_screen_error;
    }

}
