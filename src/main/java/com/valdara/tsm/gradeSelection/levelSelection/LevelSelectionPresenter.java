/*
 * Builds the level list for one grade and keeps it current. loadLevels fetches the grade from the
 * interactor and turns each Level into a LevelPresentationModel that carries an ordered map of
 * section titles to item names. It then hands the list to the view on the UI scheduler. The list
 * is also kept in a field, so openLevel can map a clicked position back to its Level and post it
 * on the bus. Because the constructor listens to every bus event, changes to progress, curriculum
 * or user songs in the database rerun loadLevels with the last grade id.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Lesson;
import com.valdara.tsm.data.db.model.Level;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LevelSelectionPresenter<V extends LevelSelectionContract.View, I extends LevelSelectionContract.Interactor>
        extends BasePresenter<LevelSelectionContract.View, LevelSelectionContract.Interactor>
        implements LevelSelectionContract.Presenter<LevelSelectionContract.View, LevelSelectionContract.Interactor> {
    private final static String TAG_LOG = LevelSelectionPresenter.class.getSimpleName();

    /**
     * The last list shown to the view. openLevel indexes into it, so positions must match what
     * showLevels received.
     */
    private List<LevelPresentationModel> levelPresentationModel;
    /**
     * The grade id from the latest loadLevels call, reused when a bus event triggers a reload.
     */
    private String gradeId;


    LevelSelectionPresenter(LevelSelectionContract.View view, LevelSelectionContract.Interactor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
        // Registered for Object.class, so every posted event reaches processEvent, which does the
        // filtering.
        getBus().register(this, Object.class, this::processEvent);
    }

    @Override
    public void loadLevels(String gradeId) {
        this.gradeId = gradeId;

        getCompositeDisposable().add(
                getInteractor().getGrade(gradeId)
                        .map(grade -> {
                            List<Level> levels = grade.getLevels();
                            List<LevelPresentationModel> levelPresentationModel = new ArrayList<>(levels.size());
                            for (Level level : levels) {
                                LevelPresentationModel model = new LevelPresentationModel(level);
                                levelPresentationModel.add(model);

                                Curriculum curriculum = level.getCurriculum();

                                LinkedHashMap<String, List<String>> tempMap;

                                // With a curriculum, the sections list real song names. Without
                                // one, only the section titles are added, with null lists, and
                                // only when the level's scoring info counts at least one song of
                                // that kind.
                                if (curriculum != null) {
                                    // A level whose certificate is generated gets no map at all.
                                    // It also skips the lesson section, because continue jumps
                                    // past it.
                                    if (curriculum.getIsCertificateGenerated()) {
                                        continue;
                                    }
                                    // LinkedHashMap keeps insertion order, so sections appear as
                                    // Pop Song, Core Song, General Exercise. For example, two pop
                                    // songs, no core array and three lessons give {Pop Song=[a,b],
                                    // General Exercise=[x,y,z]}.
                                    tempMap = new LinkedHashMap<>();
                                    model.setStringListMap(tempMap);

                                    UserSong[] popSongs = curriculum.getPopSongs();
                                    if (popSongs != null) {
                                        List<String> songLine = new ArrayList<>();
                                        for (UserSong popSong : popSongs) {
                                            // Null entries in the song array are skipped, so the
                                            // name list can be shorter than the array.
                                            if (popSong != null) {
                                                songLine.add(popSong.getSong().getName());
                                            }
                                        }
                                        tempMap.put("Pop Song", songLine);
                                    }

                                    UserSong[] coreSongs = curriculum.getCoreSongs();
                                    if (coreSongs != null) {
                                        List<String> songLine = new ArrayList<>();
                                        for (UserSong coreSong : coreSongs) {
                                            if (coreSong != null) {
                                                songLine.add(coreSong.getSong().getName());
                                            }
                                        }
                                        tempMap.put("Core Song", songLine);
                                    }
                                } else {
                                    tempMap = new LinkedHashMap<>();
                                    model.setStringListMap(tempMap);

                                    if (level.getPopularSongScoringInfo().getCount() > 0) {
                                        tempMap.put("Pop Song", null);
                                    }

                                    if (level.getRequiredSongScoringInfo().getCount() > 0) {
                                        tempMap.put("Core Song", null);
                                    }
                                }

                                List<Lesson> lessons = level.getLessons();
                                // The lesson section is added in both branches, after the song
                                // sections, and only when the level has lessons.
                                if (!lessons.isEmpty()) {
                                    List<String> songLine = new ArrayList<>(lessons.size());
                                    for (Lesson lesson : lessons) {
                                        songLine.add(lesson.getName());
                                    }
                                    tempMap.put("General Exercise", songLine);
                                }
                            }
                            return levelPresentationModel;
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                        .subscribe(levelPresentationModel -> {
                            this.levelPresentationModel = levelPresentationModel;
                            getView().showLevels(levelPresentationModel);
                        })
        );

    }

    @Override
    public void openLevel(int position) {
        // Requires that loadLevels has delivered a list and that position lies within it. The
        // Level itself is posted, not its presentation model.
        getBus().post(new BusEvents.LevelSelectionEvents.LevelSelected(levelPresentationModel.get(position).getLevel()));
    }

    private void processEvent(Object event) {
        getCompositeDisposable().add(
                Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                        .map(tick -> {
                            if (event instanceof BusEvents.DBEvents.UserProgressModified
                                    || event instanceof BusEvents.DBEvents.CurriculumModified
                                    || event instanceof BusEvents.DBEvents.UserSongAdded
                                    || event instanceof BusEvents.DBEvents.UserSongModified) {
                                loadLevels(gradeId);
                            }
                            return tick;
                        })
                        .subscribeOn(getScheduler().io())
                        .subscribe(aBoolean -> {

                        })
        );
    }

}
