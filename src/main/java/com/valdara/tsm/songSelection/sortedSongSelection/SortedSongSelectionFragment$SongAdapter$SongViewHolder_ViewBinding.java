/*
 * Looks up every widget of one song row by resource id and stores it in the view holder's fields,
 * then clears them again on unbind. ButterKnife.bind in the view holder's constructor resolves to
 * this class, so a new field there needs a matching lookup and reset here.
 */
package com.valdara.tsm.songSelection.sortedSongSelection;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SortedSongSelectionFragment$SongAdapter$SongViewHolder_ViewBinding implements Unbinder {
    private SortedSongSelectionFragment.SongAdapter.SongViewHolder target;

    public SortedSongSelectionFragment$SongAdapter$SongViewHolder_ViewBinding(SortedSongSelectionFragment.SongAdapter.SongViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the row layout lacks that id
        // or holds a view of another type, so layout and fields must stay in step.
        target.cslRoot = Utils.findRequiredViewAsType(source, R.id.csl__cell_song_selection_root, "field 'cslRoot'", ConstraintLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv__cell_song_selection_song__name, "field 'tvTitle'", TextView.class);
        target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv__cell_song_selection_song__artist, "field 'tvArtist'", TextView.class);
        target.tvGenre = Utils.findRequiredViewAsType(source, R.id.tv__cell_song_selection_song__genre, "field 'tvGenre'", TextView.class);
        target.tvDifficulty = Utils.findRequiredViewAsType(source, R.id.tv__cell_song_selection_song__difficulty, "field 'tvDifficulty'", TextView.class);
        target.tvPremium = Utils.findRequiredViewAsType(source, R.id.tv__cell_song_selection_song__premium, "field 'tvPremium'", TextView.class);
        // The divider is kept as a plain View, so no type check or cast is needed.
        target.lDivider = Utils.findRequiredView(source, R.id.l__cell_song_selection_song__divider, "field 'lDivider'");
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_song_selection_song__thumbnail, "field 'ivThumbnail'", ImageView.class);
        target.ivSongStatus = Utils.findRequiredViewAsType(source, R.id.iv__cell_song_selection_song__status, "field 'ivSongStatus'", ImageView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        SortedSongSelectionFragment.SongAdapter.SongViewHolder target = this.target;
        // Clearing the stored target before the fields means a second unbind throws instead of
        // silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the row widgets be released while the holder object itself is
        // still referenced.
        target.cslRoot = null;
        target.tvTitle = null;
        target.tvArtist = null;
        target.tvGenre = null;
        target.tvDifficulty = null;
        target.tvPremium = null;
        target.lDivider = null;
        target.ivThumbnail = null;
        target.ivSongStatus = null;
        target.ivBg = null;

    }

}
