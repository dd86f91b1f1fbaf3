/*
 * Connects the activity's view fields and click handlers to a view tree, and disconnects them
 * again in unbind. The constructor first lets the navigation-drawer base bind its own views. It
 * then looks up each field by id and gives four click targets listeners that call the matching
 * activity method. unbind reverses this, nulling the fields and detaching the listeners before the
 * base class clears its own.
 */
package com.valdara.tsm.featuredContestSongSelection;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity_ViewBinding;

public class FeaturedContestSongSelectionActivity_ViewBinding extends BaseMvpNavigationDrawerActivity_ViewBinding {
    /**
     * Activity being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private FeaturedContestSongSelectionActivity target;
    
    /**
     * The four clickable views are kept only so that unbind can remove their listeners.
     */
    private View viewWatchVideo;
    private View viewBackArrow;
    private View viewRestorePurchases;
    private View viewCloseVideo;
    
    public FeaturedContestSongSelectionActivity_ViewBinding(FeaturedContestSongSelectionActivity target) {
        // With no source given, lookups start from the window's decor view, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }
    
    public FeaturedContestSongSelectionActivity_ViewBinding(final FeaturedContestSongSelectionActivity target,
            View source) {
        // The base class binds the navigation-drawer views before this class binds its own.
        super(target, source);
        
        this.target = target;
        
        View view;
        // Butter Knife's required lookup fails with an exception if the id is missing or the view
        // has the wrong type; the quoted text names the field in that error.
        target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tv__layout_app_bar_common__screen_title,
                "field 'tvAppBarTitle'", TextView.class);
        target.ivBannerImage = Utils.findRequiredViewAsType(source, R.id.iv1_act_featured_contest_song_selection,
                "field 'ivBannerImage'", ImageView.class);
        target.rvFeaturedSongList = Utils.findRequiredViewAsType(source, R.id
                .rv__act_featured_contest_song_selection, "field 'rvFeaturedSongList'", RecyclerView.class);
        target.rvReviewList = Utils.findRequiredViewAsType(source, R.id
                .rv_act_featured_contest_song_selection_cardview, "field 'rvReviewList'", RecyclerView.class);
        target.tvReviewLeft = Utils.findRequiredViewAsType(source, R.id
                .tv_act_featured_contest_song_selection_contest_review_left_number, "field 'tvReviewLeft'", TextView.class);
        target.clYoutubePlayerContainer = Utils.findRequiredViewAsType(source, R.id.youtube_player_container,
                "field 'clYoutubePlayerContainer'", ConstraintLayout.class);
        target.clPurchaseContainer = Utils.findRequiredViewAsType(source, R.id.cl_contest_review_purchase_container,
                "field 'clPurchaseContainer'", ConstraintLayout.class);
        target.clContetsReviewLeftContainer = Utils.findRequiredViewAsType(source, R.id.contest_review_left_container,
                "field 'clContetsReviewLeftContainer'", ConstraintLayout.class);
        target.clRootContainer = Utils.findRequiredViewAsType(source, R.id.cl_root_container, "field 'clRootContainer'",
                ConstraintLayout.class);
        target.clBannerContainer = Utils.findRequiredViewAsType(source, R.id.cl_featured_contest_banner_container,
                "field 'clBannerContainer'", ConstraintLayout.class);
        // Click targets are only looked up, not stored on the activity; the quoted text names the
        // handler method for the error message.
        view = Utils.findRequiredView(source, R.id.tv__act_featured_contest_song_selection_watch_video,
                "method 'onClickWatchVideo'");
        viewWatchVideo = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a fast double tap runs onClickWatchVideo once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWatchVideo();
            }
        });
        // The back arrow comes from the shared app-bar layout, not from this screen's own layout.
        view = Utils.findRequiredView(source, R.id.iv__layout_app_bar_common__app_bar_back, "method 'onClickBackArrow'");
        viewBackArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackArrow();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_act_featured_contest_song_selection_restore_purchases,
                "method 'onRestorePurchase'");
        viewRestorePurchases = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRestorePurchase();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_youtube_close, "method 'onCloseVideo'");
        viewCloseVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseVideo();
            }
        });
    }
    
    @Override
    public void unbind() {
        FeaturedContestSongSelectionActivity target = this.target;
        // Calling unbind twice throws IllegalStateException, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        // Clearing the fields stops the activity from holding views after unbinding.
        target.tvAppBarTitle = null;
        target.ivBannerImage = null;
        target.rvFeaturedSongList = null;
        target.rvReviewList = null;
        target.tvReviewLeft = null;
        target.clYoutubePlayerContainer = null;
        target.clPurchaseContainer = null;
        target.clContetsReviewLeftContainer = null;
        target.clRootContainer = null;
        target.clBannerContainer = null;
        
        // Each anonymous listener holds the activity, so removing it from its view cuts that link
        // before the reference is dropped.
        viewWatchVideo.setOnClickListener(null);
        viewWatchVideo = null;
        viewBackArrow.setOnClickListener(null);
        viewBackArrow = null;
        viewRestorePurchases.setOnClickListener(null);
        viewRestorePurchases = null;
        viewCloseVideo.setOnClickListener(null);
        viewCloseVideo = null;
        
        // The base class clears its bindings only after this class's fields and listeners are
        // gone.
        super.unbind();
    }
}
