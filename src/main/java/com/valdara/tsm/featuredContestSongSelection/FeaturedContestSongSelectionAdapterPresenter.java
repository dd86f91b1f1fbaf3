/*
 * Backs the featured-song list with accordion-style rows: tapping a row expands it and collapses
 * the one tapped before. Tapping the same row again toggles it. Each row action first posts a
 * HideVideo bus event and then forwards to the screen presenter. Bus events set the play/pause
 * icon of the row tapped last. A user-changed event reloads the list when the subscription is
 * active. The screen presenter must also be a BasePresenter, which supplies the schedulers, valve
 * and disposables.
 */
package com.valdara.tsm.featuredContestSongSelection;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Objects;

public class FeaturedContestSongSelectionAdapterPresenter implements FeaturedContestSongSelectionContract
        .FeaturedContestSongSelectionAdapter.Presenter {
    private static final String TAG_LOG = "FCSSAPresenter";
    
    private FeaturedContestSongSelectionContract.Presenter presenter;
    private FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.Adapter adapter;
    
    private List<PresentationModel.FeaturedContestSongCell> featuredContestSongCells;
    
    /**
     * Last row tapped for expand or collapse, together with its position and whether it is now
     * open; these three carry the accordion state between taps.
     */
    private FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.View lastCellView;
    private FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.View playPauseView;
    
    /**
     * -1 means no row has been tapped yet.
     */
    private int lastCellPosition = -1;
    private boolean isExpanded = false;
    
    FeaturedContestSongSelectionAdapterPresenter(FeaturedContestSongSelectionContract.Presenter presenter,
            FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.Adapter adapter) {
        this.presenter = presenter;
        this.adapter = adapter;
        // Every bus object reaches processEvents, which picks out playback and user-change events
        // by type.
        this.presenter.getBus().register(this.presenter, Object.class, this::processEvents);
        
    }
    
    @Override
    public void onBindViewHolder(FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.View view,
            int position) {
        
        PresentationModel.FeaturedContestSongCell cell = featuredContestSongCells.get(position);
        view.setThumbnail(cell.getThumbnailUrl());
        view.setSongTitle(cell.getSongName());
        view.setAlbumTitle(cell.getAlbumName());
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be drawn before any songs arrive.
        return featuredContestSongCells == null ? 0 : featuredContestSongCells.size();
    }
    
    @Override
    public void setFeaturedContestSongCells(List<PresentationModel.FeaturedContestSongCell> featuredContestSongCells) {
        this.featuredContestSongCells = featuredContestSongCells;
    }
    
    @Override
    public void onFeaturedContestItemClicked(FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.View cellView,
            int position) {
        
        hideVideo();
        
        // The tapped row is opened first; the same-row branch below may close it again.
        cellView.toggleCellStatusDirectionIcon(true);
        cellView.toggleChildViewVisibility(true);
        
        // Trace: tap 3 opens row 3 (isExpanded true). Tap 3 again closes it (false). Tap 3 again
        // opens it (true). Tap 5 then opens 5 and closes 3, leaving isExpanded true.
        if (lastCellView != null) {
            if (lastCellPosition != position) {
                lastCellView.toggleCellStatusDirectionIcon(false);
                lastCellView.toggleChildViewVisibility(false);
                
                isExpanded = true;
            } else if (isExpanded) {
                cellView.toggleCellStatusDirectionIcon(false);
                cellView.toggleChildViewVisibility(false);
                isExpanded = false;
            } else {
                cellView.toggleCellStatusDirectionIcon(true);
                cellView.toggleChildViewVisibility(true);
                isExpanded = true;
            }
        } else {
            isExpanded = true;
        }
        
        lastCellPosition = position;
        lastCellView = cellView;
    }
    
    @Override
    public void onClickPlayPauseIcon(int position, FeaturedContestSongSelectionContract.FeaturedContestSongSelectionAdapter.View view) {
        hideVideo();
        
        // At most one row shows the playing icon: the previous row is reset here, and the new row
        // turns to playing only when an OnStart event arrives.
        if (playPauseView != null)
            playPauseView.setPlayPauseIcon(false);
        playPauseView = view;
        presenter.onClickPlayPauseIcon(featuredContestSongCells.get(position).getPreviewAudioUrl(), position);
    }
    
    @Override
    public void onClickSongPractice(int position) {
        hideVideo();
        
        presenter.showSongSectionList(position);
    }
    
    @Override
    public void onClickSubmit(int position) {
        hideVideo();
        
        presenter.onSubmitClick(position);
    }
    
    @Override
    public void onClickEnablePractice() {
        hideVideo();
        
        presenter.onClickEnablePractice();
    }
    
    private void processEvents(Object event) {
        
        // A one-element array lets the lambda in map choose an icon action that the subscriber
        // runs later on the UI thread.
        final Runnable[] runnable = {null};
    
        BasePresenter basePresenter = (BasePresenter) presenter;
    
        basePresenter.getCompositeDisposable().add(Flowable
                .just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(item -> {
                    if (event instanceof BusEvents.FeaturedContestSongSelectionEvent.OnStart) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(true);
                    } else if (event instanceof BusEvents.FeaturedContestSongSelectionEvent.OnPause) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(false);
                    } else if (event instanceof BusEvents.FeaturedContestSongSelectionEvent.OnResume) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(true);
                    } else if (event instanceof BusEvents.FeaturedContestSongSelectionEvent.OnStop) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(false);
                    } else if (event instanceof BusEvents.FeaturedContestSongSelectionEvent.OnComplete) {
                        if (playPauseView != null)
                            runnable[0] = () -> playPauseView.setPlayPauseIcon(false);
                    } else if (event instanceof BusEvents.DBEvents.UserModified) {
                        if(isUserSubscribed())
                            presenter.refreshSongSelectionList();
                    }
                    return item;
                })
                .subscribeOn(basePresenter.getScheduler().computation())
                .observeOn(basePresenter.getScheduler().ui())
                .compose(FlowableTransformers.valve(basePresenter.getValve(),
                        basePresenter.isViewSubscribed()))
                .subscribe(o -> {
                    if (runnable[0] != null)
                        runnable[0].run();
                }));
    }
    
    private boolean isUserSubscribed() {
        // Throws NullPointerException when the interactor has no user.
        return Objects.requireNonNull(presenter.getInteractor().getUser()).isSubscriptionActive();
    }
    
    private void hideVideo(){
        // Posted before every row action so the screen can close its video; the event carries this
        // presenter as its sender.
        presenter.getBus().post(new BusEvents.FeaturedContestSongSelectionEvent.HideVideo(this));
    }
    
}
