/*
 * Connects a PopSongView to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and assigns it straight into the target's fields, failing with
 * the quoted field description when a view is missing or of the wrong type. Three of those views
 * also get debouncing click listeners that forward to changeSong, onClickPlayPause and
 * onClickEnablePractice, and they are kept here so unbind can detach them. unbind clears every
 * field and listener and can succeed only once.
 */
package com.valdara.tsm.curriculum.popSong;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.valdara.tsm.R;
import com.valdara.tsm.customViews.ScoreView;

public class PopSongView_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a second unbind detects that bindings are already
	 * cleared.
	 */
	private PopSongView target;

	/**
	 * These three views are kept only so unbind can remove the listeners set on them.
	 */
	private View viewChangeSong;

	private View viewPlayPause;

	private View viewEnablePractice;

	public PopSongView_ViewBinding(final PopSongView target, View source) {
		this.target = target;

		View view;
		// The findRequired helpers throw with the quoted description if the id is absent from
		// source or the view has another type, so a layout change fails here rather than leaving a
		// null field.
		target.swlPopSong = Utils.findRequiredViewAsType(source, R.id.sl__act_curriculum_pop_song, "field 'swlPopSong'", SwipeLayout.class);
		// A view that is both a field and a click target is found once, then cast and stored, so
		// the stored field and the listener share one instance.
		view = Utils.findRequiredView(source, R.id.tv__act_curriculum__pop_change_song, "field 'tvChangeSong' and method 'changeSong'");
		target.tvChangeSong = Utils.castView(view, R.id.tv__act_curriculum__pop_change_song, "field 'tvChangeSong'", TextView.class);
		viewChangeSong = view;
		// DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a
		// double tap triggers one change-song request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.changeSong();
			}
		});
		target.vHeader = Utils.findRequiredView(source, R.id.l__act_curriculum_header_pop_song, "field 'vHeader'");
		target.vSongPractice = Utils.findRequiredView(source, R.id.l__act_curriculum_sub_header_pop_song_practice, "field 'vSongPractice'");
		target.vTest = Utils.findRequiredView(source, R.id.l__act_curriculum__sub_header_pop_test, "field 'vTest'");
		target.songName = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__name, "field 'songName'", TextView.class);
		target.artist = Utils.findRequiredViewAsType(source, R.id.tv__cell_curriculum_header__detail, "field 'artist'", TextView.class);
		target.ivHeaderDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__direction, "field 'ivHeaderDirection'", ImageView.class);
		target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header__thumbnail, "field 'ivThumbnail'", ImageView.class);
		target.ivSongPracticeDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader__direction, "field 'ivSongPracticeDirection'", ImageView.class);
		target.ivTestDirection = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_test__direction, "field 'ivTestDirection'", ImageView.class);
		target.svPractice = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader__score, "field 'svPractice'", ScoreView.class);
		target.svTest = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_subheader_test__score, "field 'svTest'", ScoreView.class);
		target.svHeader = Utils.findRequiredViewAsType(source, R.id.iv__cell_curriculum_header_score, "field 'svHeader'", ScoreView.class);
		target.svResultHeader = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_header__passfail, "field 'svResultHeader'", ScoreView.class);
		target.svResultTest = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_subheader_test__passfail, "field 'svResultTest'", ScoreView.class);
		target.svResultPractice = Utils.findRequiredViewAsType(source, R.id.sv__cell_curriculum_subheader_song_practice__passfail, "field 'svResultPractice'", ScoreView.class);
		view = Utils.findRequiredView(source, R.id.tv__cell_curriculum_header__play, "field 'ivPlayPauseIcon' and method 'onClickPlayPause'");
		target.ivPlayPauseIcon = Utils.castView(view, R.id.tv__cell_curriculum_header__play, "field 'ivPlayPauseIcon'", ImageView.class);
		viewPlayPause = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickPlayPause();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_enable_practice, "field 'tvEnablePractice' and method 'onClickEnablePractice'");
		target.tvEnablePractice = Utils.castView(view, R.id.tv_enable_practice, "field 'tvEnablePractice'", TextView.class);
		viewEnablePractice = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickEnablePractice();
			}
		});
		target.tvSongType = Utils.findRequiredViewAsType(source, R.id.tv_cell_curriculum_header_song_type, "field 'tvSongType'", TextView.class);
	}

	@Override
	public void unbind() {
		PopSongView target = this.target;
		// Reading then clearing target makes a second call throw instead of nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulls every field the constructor filled, so the target holds no view references after
		// unbinding.
		target.swlPopSong = null;
		target.tvChangeSong = null;
		target.vHeader = null;
		target.vSongPractice = null;
		target.vTest = null;
		target.songName = null;
		target.artist = null;
		target.ivHeaderDirection = null;
		target.ivThumbnail = null;
		target.ivSongPracticeDirection = null;
		target.ivTestDirection = null;
		target.svPractice = null;
		target.svTest = null;
		target.svHeader = null;
		target.svResultHeader = null;
		target.svResultTest = null;
		target.svResultPractice = null;
		target.ivPlayPauseIcon = null;
		target.tvEnablePractice = null;
		target.tvSongType = null;

		// Listeners are removed so the views no longer hold references back to the target through
		// the anonymous listeners.
		viewChangeSong.setOnClickListener(null);
		viewChangeSong = null;
		viewPlayPause.setOnClickListener(null);
		viewPlayPause = null;
		viewEnablePractice.setOnClickListener(null);
		viewEnablePractice = null;
	}
}
