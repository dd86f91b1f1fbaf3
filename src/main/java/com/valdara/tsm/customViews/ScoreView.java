/*
 * Shows a score badge: a background image chosen from the score with either an animated score text
 * or a correct/cross icon centred on it. Each public method posts its work to run later on the UI
 * thread, reading the view's size at that point, and builds the needed child views on first use or
 * when switching between the text and icon variants. The text variant counts from the previous
 * score to the new one over 500 ms, with previousScore kept across calls. onLayout keeps the
 * background and icon sized to the view when its size changes.
 */
package com.valdara.tsm.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.valdara.tsm.R;
import com.valdara.tsm.utils.ScoringUtil;
import com.valdara.tsm.utils.UIHelper;

public class ScoreView extends ConstraintLayout {
    private static final String TAG_LOG = "ScoreView";

    private AppCompatTextView tvScore;
    private AppCompatImageView ivIndicator;
    private AppCompatImageView bgImageView;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    //region Public Methods

    public void showNonScoreableScore(int score, boolean show) {
        post(()->{
            boolean view = true;
            // !view is false, so this method always uses the icon variant; the score only picks
            // the background.
            if (needToInflate(!view)) {
                inflateAndViews(!view);
            }
            bgImageView.setImageResource(ScoringUtil.getDrawableBackgroundForScore((score)));
            ivIndicator.setImageResource(show ? R.drawable.ic_bg_score_indicator_correct :R.drawable.ic_score_indicator_cross);
        });
    }

    public void showScore(int score, boolean showText, boolean show) {
        post(()->{

            // showText selects the variant: animated text, or the icon chosen by show.
            if (needToInflate(showText)) {
                inflateAndViews(showText);
            }
            bgImageView.setImageResource(ScoringUtil.getDrawableBackgroundForScore((score)));
            if (showText) {
                initAndStartAnimator(score);
            }else {
                ivIndicator.setImageResource(show ? R.drawable.ic_bg_score_indicator_correct :R.drawable.ic_score_indicator_cross);
            }
        });
    }

    public void showScore(int score, boolean scoreable) {
        post(()->{
            // Always the text variant; when not scoreable it shows the circle_border_light_grey
            // background and leaves the text as it was.
            boolean view = true;
            if (needToInflate(view)) {
                inflateAndViews(view);
            }
            bgImageView.setImageResource(scoreable ? ScoringUtil.getDrawableBackgroundForScore((score)) : R.drawable.circle_border_light_grey);
            if (scoreable) {
                initAndStartAnimator(score);
            }
        });
    }

    //endregion

    private boolean needToInflate(boolean showText) {
        // A variant needs building when its own view is absent; inflateAndViews clears the other's
        // field, so every switch rebuilds.
        return showText ? tvScore == null : ivIndicator == null;
    }

    private void inflateAndViews(boolean showText) {
        // Switching variants starts over, so the other variant's views are not left under the new
        // background and its text is no longer animated.
        valueAnimator.cancel();
        removeAllViews();
        tvScore = null;
        ivIndicator = null;
        // The background is added first so the text or icon added after it is drawn on top.
        bgImageView = new AppCompatImageView(getContext());

        int idBg = View.generateViewId();
        bgImageView.setId(idBg);
        // Sized to the view as it is now; updateSizes keeps it matched after later size changes.
        addView(bgImageView, getWidth(), getHeight());

        ConstraintSet constraintSetBg = new ConstraintSet();
        // clone copies the existing children's constraints, so applying the set keeps them while
        // centring the new view.
        constraintSetBg.clone(this);
        constraintSetBg.centerHorizontallyRtl(idBg, getId());
        constraintSetBg.centerVertically(idBg, getId());
        constraintSetBg.applyTo(this);

        if (showText) {
            tvScore = new AppCompatTextView(getContext());
            UIHelper.setStyle(tvScore, R.style.score_indicator_text);
            tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTextViewTextSize());
            tvScore.setTextColor(UIHelper.getColor(getContext(), android.R.color.white));

            int id = View.generateViewId();
            tvScore.setId(id);
            addView(tvScore);

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.centerHorizontallyRtl(id, getId());
            constraintSet.centerVertically(id, getId());
            constraintSet.applyTo(this);
        } else {
            ivIndicator = new AppCompatImageView(getContext());
            int id = View.generateViewId();
            ivIndicator.setId(id);
            // The icon is a square half the shorter side of the view.
            addView(ivIndicator, getImageViewSize(), getImageViewSize());
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.centerHorizontallyRtl(id, getId());
            constraintSet.centerVertically(id, getId());
            constraintSet.applyTo(this);
        }

    }

    /**
     * Buckets the height in dp into a text size in dp: 61 and up gives 22, from 38 gives 12, from
     * 33 gives 10, smaller gives 9; e.g. 40 dp tall gives 12.
     */
    private float getTextViewTextSize() {
        float a = UIHelper.convertPixelsToDp(getHeight(), getContext());
        if (a >= 61f) {
            return 22f;
        } else if (a >= 38) {
            return 12f;
        } else if (a >= 33) {
            return 10f;
        } else {
            return 9f;
        }
    }

    private int getImageViewSize() {
        // Half the shorter side, e.g. 80 for a 160 × 200 view.
        return ((getHeight() < getWidth() ? getHeight() : getWidth()) / 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only on size or position change; updateSizes checks whether each child exists yet.
        if (changed) {
            updateSizes();
        }
    }

    private void updateSizes() {
        if (bgImageView != null) {
            ViewGroup.LayoutParams layoutParamsBg = bgImageView.getLayoutParams();
            layoutParamsBg.width = getWidth();
            layoutParamsBg.height = getHeight();
            bgImageView.requestLayout();
        }
        if (ivIndicator != null) {
            ViewGroup.LayoutParams layoutParams = ivIndicator.getLayoutParams();
            layoutParams.height = layoutParams.width = getImageViewSize();
            ivIndicator.requestLayout();
        }
    }

    private void init() {
        // One animator is reused for every count-up; each frame writes the current integer value
        // with a "pt" suffix into tvScore.
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(animation -> {
            tvScore.setText(animation.getAnimatedValue().toString() + "pt");
        });
    }

    private int previousScore;
    private ValueAnimator valueAnimator;

    private void initAndStartAnimator(int score) {
        // Counts from the last score shown, e.g. 40 then 75 animates 40 to 75; the first call
        // starts from 0.
        valueAnimator.setIntValues(previousScore, score);
        previousScore = score;
        valueAnimator.start();
    }
}
