/*
 * Finds the song list and the progress bar of the fragment's layout by resource id and stores them
 * in its fields; unbind clears them, and a second unbind throws.
 */
package com.valdara.tsm.songSelection.sortedSongSelection;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SortedSongSelectionFragment_ViewBinding implements Unbinder {
    private SortedSongSelectionFragment target;

    public SortedSongSelectionFragment_ViewBinding(SortedSongSelectionFragment target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or holds another view type, so the
        // fragment's fields and its layout must match.
        target.rvSongs = Utils.findRequiredViewAsType(source, R.id.rv__frag_sorted_song_selection__levels, "field 'rvSongs'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb__frag_sorted_song_selection, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SortedSongSelectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvSongs = null;
        target.progressBar = null;
    }
}
