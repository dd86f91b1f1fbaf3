/*
 * Binds the seven views of one sight-reading list row onto the fields of its view holder and
 * clears them again. The constructor looks up each view by resource id in the row's inflated
 * layout; the ButterKnife lookup throws if a required view is absent. unbind drops its own
 * reference to the holder before nulling the holder's fields, so calling unbind a second time
 * reaches the guard and throws instead of clearing anything twice.
 */
package com.valdara.tsm.sightReading;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;

public class SightReadingActivity$SightReadingAdapter$SightReadingViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; it is null after unbind, and that null is what marks the
     * bindings as cleared.
     */
    private SightReadingActivity.SightReadingAdapter.SightReadingViewHolder target;

    @UiThread
    public SightReadingActivity$SightReadingAdapter$SightReadingViewHolder_ViewBinding(SightReadingActivity.SightReadingAdapter.SightReadingViewHolder target, View source) {
        this.target = target;

        target.cslRoot = Utils.findRequiredViewAsType(source, R.id.csl_root, "field 'cslRoot'", ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_cell_song_practice_title, "field 'tvTitle'", TextView.class);
        // The divider is bound as a plain View with no type check, because its field is declared
        // as View.
        target.vDivider = Utils.findRequiredView(source, R.id.l__cell_song_practice__divider, "field 'vDivider'");
        target.ivDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_song_practice__indicator, "field 'ivDirection'", ImageView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_cell_song_practice_play, "field 'ivPlay'", ImageView.class);
        target.svScoreView = Utils.findRequiredViewAsType(source, R.id.iv__cell_song_practice_score, "field 'svScoreView'", ScoreView.class);
        target.svResultScore = Utils.findRequiredViewAsType(source, R.id.sv__cell_song_practice__passfail, "field 'svResultScore'", ScoreView.class);
    }

    @Override
    public void unbind() {
        SightReadingActivity.SightReadingAdapter.SightReadingViewHolder target = this.target;
        // Reading into a local first lets the field be cleared at once while the local is still
        // used to null each holder field below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cslRoot = null;
        target.tvTitle = null;
        target.vDivider = null;
        target.ivDirection = null;
        target.ivPlay = null;
        target.svScoreView = null;
        target.svResultScore = null;
    }
}
