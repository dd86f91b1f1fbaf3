/*
 * Drives a list of song-section rows and keeps each row's play/pause icon in step with playback
 * events from the shared bus. The owning practice presenter supplies the rows, the list asks this
 * class for the item count and to bind each row, and taps are passed back to the owner. Each
 * playback event is matched to an icon change for the row tapped last. That change runs on the UI
 * scheduler, gated by the owner's valve.
 */
package com.valdara.tsm.featuredContestSongPractice;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.List;

public class FeaturedContestSongSectionAdapterPresenter implements
        FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.Presenter
{
    private static final String TAG_LOG = "FCSSAPresenter";
    
    /**
     * Owner of this presenter: it provides the bus, schedulers, disposable container and valve,
     * and receives every tap.
     */
    private FeaturedContestSongPracticeContract.Presenter featuredContestSongPracticePresenter;
    /**
     * Kept by reference exactly as passed in, and null until setFeaturedContestSongSectionList is
     * first called.
     */
    private List<PresentationModel.FeaturedSongSectionCell> featuredSongSectionCells;
    /**
     * Row tapped most recently for play/pause; only this row's icon follows playback events.
     */
    private FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.View playPauseView;
    
    FeaturedContestSongSectionAdapterPresenter(FeaturedContestSongPracticeContract.Presenter featuredContestSongPracticePresenter) {
        this.featuredContestSongPracticePresenter = featuredContestSongPracticePresenter;
        // Every bus object reaches processEvent, which picks out playback events by type; the
        // subscription is registered under the owning presenter, not under this object.
        this.featuredContestSongPracticePresenter.getBus().register(this.featuredContestSongPracticePresenter, Object.class,
                this::processEvent);
    }
    
    @Override
    public void onBindViewHolder(FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.View view,
            int position) {
        PresentationModel.FeaturedSongSectionCell cell = featuredSongSectionCells.get(position);
        view.setSectionTitle(cell.getSectionTitle());
        
        // A cell with no preview URL hides its play/pause control. Any other cell shows the
        // control.
        if (cell.getPreviewAudioUrl() == null)
            view.togglePlayPauseVisibility(false);
        else
            view.togglePlayPauseVisibility(true);
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be laid out before any rows arrive.
        return featuredSongSectionCells == null ? 0 : featuredSongSectionCells.size();
    }
    
    @Override
    public void setFeaturedContestSongSectionList(List<PresentationModel.FeaturedSongSectionCell> featuredSongSectionCells) {
        this.featuredSongSectionCells = featuredSongSectionCells;
    }
    
    @Override
    public void onClickPlayPause(FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.View view,
            int position) {
        // Resetting the previous row first keeps at most one playing icon: tapping row 2 and then
        // row 5 sets row 2 to not playing, and row 5 shows playing only once an OnStart event
        // arrives.
        if (playPauseView != null)
            playPauseView.setPlayPauseIcon(false);
        playPauseView = view;
        featuredContestSongPracticePresenter.onClickPlayPauseIcon(featuredSongSectionCells.get(position)
                .getPreviewAudioUrl(), position);
    }
    
    @Override
    public void onItemClick(FeaturedContestSongPracticeContract.FeaturedContestSongSectionAdapter.View view,
            int position) {
        PresentationModel.FeaturedSongSectionCell cell = featuredSongSectionCells.get(position);
        // Only the cell's id and title go to the owner; the tapped view itself is not used.
        featuredContestSongPracticePresenter.onSongPracticeClick(cell.getId(), cell.getSectionTitle());
    }
    
    private void processEvent(Object event) {
        
        // A one-element array lets the lambda in map pick an icon action that the subscriber later
        // runs on the UI thread.
        final Runnable[] runnable = {null};
        
        // The owner must also be a BasePresenter, or this cast throws ClassCastException.
        BasePresenter presenter = (BasePresenter) featuredContestSongPracticePresenter;
        
        presenter.getCompositeDisposable().add(Flowable
                .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    // OnStart and OnResume set the icon to playing (true); OnPause, OnStop and
                    // OnComplete set it to not playing (false). Any other event, or no tapped row
                    // yet, leaves the action null and nothing happens.
                    if (event instanceof BusEvents.FeaturedContestSongPracticeEvent.OnStart) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(true);
                    } else if (event instanceof BusEvents.FeaturedContestSongPracticeEvent.OnPause) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(false);
                    } else if (event instanceof BusEvents.FeaturedContestSongPracticeEvent.OnResume) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(true);
                    } else if (event instanceof BusEvents.FeaturedContestSongPracticeEvent.OnStop) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(false);
                    } else if (event instanceof BusEvents.FeaturedContestSongPracticeEvent.OnComplete) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(false);
                    }
                    return item;
                })
                .subscribeOn(presenter.getScheduler().computation())
                .observeOn(presenter.getScheduler().ui())
                .compose(FlowableTransformers.valve(presenter.getValve(),
                        presenter.isViewSubscribed()))
                .subscribe(o -> {
                    if (runnable[0] != null)
                        runnable[0].run();
                }));
    }
}
