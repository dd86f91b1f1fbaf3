/*
 * Drives the awards card. It builds award cells from the interactor off the UI thread, keeps the
 * newest list, and pushes a copy to the view. It also toggles the card open or closed and reacts
 * to events on the shared bus. The constructor has the view create the row presenter and registers
 * processEvent on the bus. processEvent routes row clicks to handleAwardClick, database change
 * events to a reload, and another card opening to a collapse of this one. Loads can overlap, so a
 * generation counter lets only the latest load publish its list and update the view.
 */
package com.valdara.tsm.curriculum.award;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.curriculum.CurriculumContract;
import com.valdara.tsm.data.db.model.Award;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.UserLesson;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.StringUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AwardPresenter extends BasePresenter<AwardContract.View, AwardContract.Interactor> implements AwardContract.Presenter {

    private static final String TAG_LOG = AwardPresenter.class.getSimpleName();

    /**
     * Flipped only by onHeaderClick, whether triggered from the header or by a bus-driven
     * collapse.
     */
    private volatile boolean isExpanded;
    /**
     * Set by the latest load. While false, header clicks are ignored, so an empty card never
     * opens.
     */
    private volatile boolean hasAwards;

    /**
     * Newest published list, whose order matches the row positions carried by click events. It is
     * replaced by assignment rather than edited, so readers on other threads see one whole list.
     */
    private volatile List<PresentationModel.AwardCell> awardCellsList = new ArrayList<>();
    /**
     * Incremented at the start of each load. A load publishes only if its number is still the
     * latest, checked both when storing results and again on the UI thread.
     */
    private final AtomicInteger loadGeneration = new AtomicInteger();

    private CurriculumContract.Presenter curriculumPresenter;
    /**
     * Remembered so that bus-triggered reloads reuse the id from the last loadAwardData call.
     */
    private Long curriculumId;

    private AwardContract.AwardAdapterContract.Presenter awardAdapterPresenter;

    AwardPresenter(AwardContract.View view, AwardContract.Interactor interactor, BaseSchedulerProvider schedulerProvider, CurriculumContract.Presenter curriculumPresenter) {
        super(view, interactor, schedulerProvider);

        this.curriculumPresenter = curriculumPresenter;
        // The view builds the adapter and its row presenter here, using this presenter to reach
        // the bus.
        this.awardAdapterPresenter = getView().createAwardAdapterPresenter(this);
        // Subscribes to every event type; processEvent filters by class.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void onHeaderClick() {

        // With no awards there is nothing to reveal, so the header does nothing.
        if (!hasAwards)
            return;

        isExpanded = !isExpanded;

        if (isExpanded) {
            getView().expand();
            // Announcing the open lets other cards collapse. This card ignores its own
            // CardOpenEvent by comparing view positions.
            getBus().post(new BusEvents.CurriculumScreenEvents.CardOpenEvent(getView().getViewPosition()));
        } else {
            getView().close();
            getBus().post(new BusEvents.CurriculumScreenEvents.CardCloseEvent(getView().getViewPosition()));
        }
    }

    @Override
    public void loadAwardData(Long curriculumId) {

        this.curriculumId = curriculumId;
        // One-slot holder that lets the map step on the io thread hand a UI action to the
        // subscriber on the UI thread.
        Runnable[] result = {null};
        // Example: if a change event starts load 3 while load 2 is still reading, load 2 sees 3 at
        // the check below and discards its list.
        final int generation = loadGeneration.incrementAndGet();

        getCompositeDisposable()
                .add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(data -> {
                            // Cell order is songs, then award mappings, then lessons; click
                            // positions index into this order. Loads overlap (each change event
                            // starts one), so each builds a list of its own.
                            List<PresentationModel.AwardCell> awardCellsList = new ArrayList<>();
                            // If a read throws, or the curriculum is null at getLevelId, the error
                            // ends in the logging handler and the previous list stays in place.
                            Curriculum curriculum = getInteractor().getCurriculumById(curriculumId);
                            List<UserSong> userSongList = getInteractor().getUserSongs(curriculumId);
                            String courseLevelId = curriculum.getLevelId();
                            List<AwardEventMapping> awardEventMappingList = getInteractor().getAwardEventMappings(courseLevelId);

                            for (UserSong userSong : userSongList) {
                                // Only songs with a generated certificate become cells: type 1,
                                // with the certificate score as a string.
                                if (userSong.getIsCertificateGenerated()) {
                                    PresentationModel.AwardCell awardCell = new PresentationModel.AwardCell(userSong.getId(), 1, userSong.getSong().getName(), String.valueOf(userSong.getCertificate().getScore()));
                                    awardCellsList.add(awardCell);
                                }
                            }

                            for (AwardEventMapping awardEventMapping : awardEventMappingList) {
                                // Mappings without a non-blank URL are skipped.
                                if (awardEventMapping.getUrl() != null && !StringUtils.isBlank(awardEventMapping.getUrl())) {
                                    Award award = awardEventMapping.getAward();
                                    PresentationModel.AwardCell awardCell;

                                    // award category -> award cell type
                                    switch (awardEventMapping.getAward().getCategory()) {
                                        case 1:
                                            awardCell = new PresentationModel.AwardCell(awardEventMapping.getId(), 3, awardEventMapping.getAward().getTitle(), award.getDescription());
                                            break;
                                        case 2:
                                            awardCell = new PresentationModel.AwardCell(awardEventMapping.getId(), 4, awardEventMapping.getAward().getTitle(), award.getDescription());
                                            break;
                                        case 3:
                                            awardCell = new PresentationModel.AwardCell(awardEventMapping.getId(), 5, awardEventMapping.getAward().getTitle(), award.getDescription());
                                            break;
                                        case 4:
                                        case 7:
                                            awardCell = new PresentationModel.AwardCell(awardEventMapping.getId(), 6, awardEventMapping.getAward().getTitle(), award.getDescription());
                                            break;
                                        case 5:
                                            awardCell = new PresentationModel.AwardCell(awardEventMapping.getId(), 7, awardEventMapping.getAward().getTitle(), award.getDescription());
                                            break;
                                        default:
                                            throw new IllegalArgumentException("Invalid Award Category");
                                    }
                                    awardCellsList.add(awardCell);
                                }
                            }

                            // Lessons come from the curriculum object itself, not from the
                            // interactor, and become type 2 cells.
                            for (UserLesson userLesson : curriculum.getUserLessons()) {
                                if (userLesson.getIsCertificateGenerated()) {
                                    PresentationModel.AwardCell awardCell = new PresentationModel.AwardCell(userLesson.getId(), 2, userLesson.getLesson().getName(), String.valueOf(userLesson.getCertificate().getScore()));
                                    awardCellsList.add(awardCell);
                                }
                            }

                            // Check and store happen under one lock, so an older load cannot
                            // overwrite a newer load's list after the newer one has published.
                            synchronized (loadGeneration) {
                                if (generation != loadGeneration.get())
                                    return data;
                                this.awardCellsList = awardCellsList;
                                hasAwards = !awardCellsList.isEmpty();
                            }
                            // With no awards the view is left untouched, and result stays null, so
                            // nothing runs on the UI thread.
                            if (!hasAwards)
                                return data;

                            // The adapter gets its own copy of the rows it is showing.
                            List<PresentationModel.AwardCell> copy = new ArrayList<>(awardCellsList.size());
                            copy.addAll(awardCellsList);

                            // Deferred to the UI thread: marks the card as having awards, then
                            // fills the list with row 0 as the highlight position.
                            result[0] = () -> {
                                getView().onAwardAvailable();
                                getView().showAwardList(copy, 0);
                            };
                            return data;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(
                                data -> {
                                    // Checked again because a newer load may have started while
                                    // this one moved to the UI thread; only the latest load
                                    // touches the view.
                                    if (result[0] != null && generation == loadGeneration.get()) {
                                        result[0].run();
                                    }
                                },
                                throwable -> Log.e(TAG_LOG, "Could not load award cells", throwable)
                        ));
    }

    private void processEvent(Object object) {

        // Holds an optional UI action decided on the io thread.
        final Runnable[] result = {null};

        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(data -> {

                            if (object instanceof BusEvents.AwardAdapterClickEvent) {
                                // Click handling starts its own pipeline; this step only
                                // dispatches to it.
                                handleAwardClick(((BusEvents.AwardAdapterClickEvent) object).getPosition());
                            } else if (object instanceof BusEvents.DBEvents.UserLessonModified
                                    || object instanceof BusEvents.DBEvents.UserSongModified) {

                                // Either change can alter which certificates exist, so the whole
                                // list is rebuilt for the remembered curriculum.
                                loadAwardData(curriculumId);
                            } else if (object instanceof BusEvents.CurriculumScreenEvents.CardOpenEvent) {

                                // This card's own open event is ignored; otherwise it would
                                // collapse right after opening.
                                if (((BusEvents.CurriculumScreenEvents.CardOpenEvent) object).getPosition() == getView().getViewPosition())
                                    return data;

                                // another card was opened, collapse this one
                                if (isExpanded) {
                                    // Collapsing goes through onHeaderClick on the UI thread,
                                    // which flips isExpanded, calls close and posts a
                                    // CardCloseEvent.
                                    result[0] = () -> {
                                        onHeaderClick();
                                    };
                                }
                            }
                            return data;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(data -> {
                            if (result[0] != null) {
                                result[0].run();
                            }
                        })
        );
    }

    private void handleAwardClick(int position) {

        getCompositeDisposable()
                .add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(data -> {
                            // position indexes this presenter's latest list. That list holds the
                            // same cells in the same order as the adapter's copy when both came
                            // from the same load.
                            PresentationModel.AwardCell awardCell = awardCellsList.get(position);
                            int awardType = awardCell.getAwardType();
                            Runnable result;
                            // Song and lesson cells (types 1 and 2) open the achievement screen
                            // with their type; mapping cells open the award info screen by mapping
                            // id.
                            switch (awardType) {
                                case 1:
                                case 2:
                                    result = () -> getView().openAchievementUi(awardType, awardCell.getId());
                                    break;
                                default:
                                    result = () -> getView().openAwardUi(awardCell.getId());
                                    break;
                            }
                            return result;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(Runnable::run));
    }
}
