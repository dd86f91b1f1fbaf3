/*
 * Backs a list of lesson rows: it binds each LessonCell to a row view, turns row taps into bus
 * events, and tracks which one row owns the inline video. setLessonCells must run before rows are
 * bound, and the highlight index it stores is what onBindView compares each position against. Play
 * taps post start, play or pause requests on the bus. The state in VideoPlayBackInfo is then
 * updated from the video events that processEvent receives on the same bus, so the row icons
 * follow the player's events rather than the tap itself.
 */
package com.valdara.tsm.curriculum.lesson;

import android.text.TextUtils;

import com.valdara.tsm.utils.BusEvents.CurriculumScreenEvents.VideoEvents;
import com.valdara.tsm.utils.BusEvents.LessonAdapterEvent;
import com.valdara.tsm.utils.RxBus;
import com.valdara.tsm.utils.UIHelper;

import java.util.List;

class LessonAdapterPresenter implements LessonContract.LessonAdapterContract.Presenter {

    private RxBus bus;
    private List<PresentationModel.LessonCell> lessonCells;
    private int highLightCellPosition;
    /**
     * Null while no video belongs to this list; otherwise holds the row position and view that
     * show the current video's play state.
     */
    private VideoPlayBackInfo videoPlayBackInfo;
    /**
     * Set on every play tap, before any branch, so processVideoStart can report the cell whose
     * video was last requested.
     */
    private PresentationModel.LessonCell lastSelectedCell;

    LessonAdapterPresenter(RxBus bus) {
        this.bus = bus;
        // Registered for Object, so processEvent sees every event posted on the bus, including the
        // StartVideo events this presenter posts itself.
        bus.register(this, Object.class, this::processEvent);
    }

    @Override
    public void onBindView(LessonContract.LessonAdapterContract.LessonView lessonView, int position) {
        PresentationModel.LessonCell lessonCell = lessonCells.get(position);
        lessonView.setTitle(lessonCell.getTitle());
        // The subtitle is shown for every cell type except 6; the text is passed even when it is
        // hidden.
        lessonView.showSubtitle(lessonCell.getType() != 6, lessonCell.getSubTitle());
        lessonView.showVideoPlayIcon(!TextUtils.isEmpty(lessonCell.getVideoUrl()));
        // For type 5 cells the enter control can be shown but is disabled.
        lessonView.showEnter(lessonCell.isShowEnter(), lessonCell.getType() != 5);
        lessonView.showScore(lessonCell.isDoShow(), lessonCell.isDidPass(), lessonCell.isAttempted(), lessonCell.getScore());
        // Only the row whose index equals highLightCellPosition is selected; after
        // updateHighLightPosition, rows keep their old state until they are bound again.
        lessonView.setSelected(position == highLightCellPosition);

    }

    @Override
    public int getItemCount() {
        // Reports 0 until setLessonCells supplies a list, so no row is bound before then.
        return lessonCells != null ? lessonCells.size() : 0;
    }

    @Override
    public void onItemClicked(LessonContract.LessonAdapterContract.LessonView lessonView, int position) {
        bus.post(new LessonAdapterEvent.LessonClicked(this, position));
    }

    @Override
    public void setLessonCells(List<PresentationModel.LessonCell> lessonCells, int highLightCellPosition) {
        // The caller's list is kept by reference, not copied.
        this.lessonCells = lessonCells;
        this.highLightCellPosition = highLightCellPosition;
    }

    @Override
    public void updateHighLightPosition(int highLightCellPosition) {
        this.highLightCellPosition = highLightCellPosition;
    }

    @Override
    public void onPlayClicked(LessonContract.LessonAdapterContract.LessonView lessonView, int position) {
        lastSelectedCell = lessonCells.get(position);
        // Three cases: with no owned video, a tap starts one here; a tap on the row that owns the
        // video toggles it; a tap on another row moves ownership there. Example: row 3 owns a
        // playing video; tapping row 3 posts PauseVideo, while tapping row 5 resets row 3's icon,
        // moves the info to row 5 and starts row 5's video.
        if (videoPlayBackInfo == null) {
            PresentationModel.LessonCell lessonCell = lessonCells.get(position);
            videoPlayBackInfo = new VideoPlayBackInfo(position, lessonView);
            bus.post(new VideoEvents.StartVideo(this, UIHelper.extractYoutubeId(lessonCell.getVideoUrl()),lessonCell.getTitle()));
        } else if (videoPlayBackInfo.getPosition() == position) {
            // isPlaying is not flipped here; it changes only when a Play or Pause event reaches
            // processEvent.
            bus.post(videoPlayBackInfo.isPlaying() ? new VideoEvents.PauseVideo() : new VideoEvents.PlayVideo());
        } else {
            PresentationModel.LessonCell lessonCell = lessonCells.get(position);
            videoPlayBackInfo.getLessonView().showPlayPauseIcon(true);
            videoPlayBackInfo.setLessonView(lessonView);
            videoPlayBackInfo.setPosition(position);
            videoPlayBackInfo.setPlaying(true);
            bus.post(new VideoEvents.StartVideo(this,UIHelper.extractYoutubeId(lessonCell.getVideoUrl()),lessonCell.getTitle()));
        }
    }

    @Override
    public void onEnterClicked(int position) {
        bus.post(new LessonAdapterEvent.LessonEnterClicked(this, position));
    }


    private void processEvent(Object event) {
        // With no owned video every event is ignored, VideoStartSuccess included, so a theory
        // video completion is reported only for a video started from this list.
        if (videoPlayBackInfo == null) {
            return;
        }
        if (event instanceof VideoEvents.Play) {
            videoPlayBackInfo.getLessonView().showPlayPauseIcon(false);
            videoPlayBackInfo.setPlaying(true);
        } else if (event instanceof VideoEvents.Pause) {
            videoPlayBackInfo.getLessonView().showPlayPauseIcon(true);
            videoPlayBackInfo.setPlaying(false);
        } else if (event instanceof VideoEvents.Stop) {
            videoPlayBackInfo.getLessonView().showPlayPauseIcon(true);
            videoPlayBackInfo = null;
        } else if (event instanceof VideoEvents.StartVideo) {
            // A video started by another presenter replaces the one playing here
            if (((VideoEvents.StartVideo)event).getInitiator() == this)
                return;
            videoPlayBackInfo.getLessonView().showPlayPauseIcon(true);
            videoPlayBackInfo = null;
        } else if (event instanceof VideoEvents.VideoStartSuccess) {
            processVideoStart();
        }
    }

    private void processVideoStart() {
        // Only type 2 cells post CompleteTheoryVideo, carrying the id of the last tapped cell.
        if (lastSelectedCell != null && lastSelectedCell.getType() == 2) {
            bus.post(new VideoEvents.CompleteTheoryVideo(lastSelectedCell.getId()));
        }
    }

    /**
     * Mutable record of the owning row. isPlaying starts true because a new entry is created in
     * the same step that posts StartVideo.
     */
    private class VideoPlayBackInfo {

        private int position;
        private boolean isPlaying = true;
        private LessonContract.LessonAdapterContract.LessonView lessonView;

        VideoPlayBackInfo(int position, LessonContract.LessonAdapterContract.LessonView lessonView) {
            this.position = position;
            this.lessonView = lessonView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public LessonContract.LessonAdapterContract.LessonView getLessonView() {
            return lessonView;
        }

        public void setLessonView(LessonContract.LessonAdapterContract.LessonView lessonView) {
            this.lessonView = lessonView;
        }
    }
}
