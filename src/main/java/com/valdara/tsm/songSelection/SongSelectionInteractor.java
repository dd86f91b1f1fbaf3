/*
 * Serves the data for the song-selection screen: it reads sorters, filters, filter options,
 * curricula and user songs from local repositories, writes user songs and curricula back, and
 * sends two curriculum requests to the server. The stream-typed reads wrap an already-fetched
 * value in Flowable.just, so the database query runs when the method is called, not when the
 * Flowable is subscribed to. Each such Flowable emits that one value and then completes. Both
 * network methods build a UserCurriculumService through UserServiceGenerator from the API info and
 * the inherited user repository, then call execute() on the request.
 */
package com.valdara.tsm.songSelection;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository;
import com.valdara.tsm.data.db.repository.SongFilterRepository;
import com.valdara.tsm.data.db.repository.SongSorterRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.UserServiceGenerator;
import com.valdara.tsm.data.network.model.AddSongToCurriculum;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.data.network.services.UserCurriculumService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONException;

public class SongSelectionInteractor extends BaseMvpNavigationDrawerInteractor implements
        SongSelectionContract.Interactor {

    private final CurriculumRepository curriculumRepository;
    private final UserSongRepository userSongRepository;
    private final SongSorterRepository songSorterRepository;
    private final SongFilterRepository songFilterRepository;
    private final SongFilterOptionRepository songFilterOptionRepository;

    @Inject
    public SongSelectionInteractor(BaseNavigationInteractor.Dependency dependency,
                                   TSMApp.ApiAdditionalInfo apiAdditionalInfo,
                                   UserStageRepository userStageRepository,
                                   AbstractTSMMediaPlayer player,
                                   SongSorterRepository songSorterRepository,
                                   SongFilterRepository songFilterRepository,
                                   SongFilterOptionRepository songFilterOptionRepository,
                                   TSMApp.ApiAdditionalInfo apiAdditionalInfoAndInfo) {
        super(dependency, apiAdditionalInfo, userStageRepository,player);
        // These two repositories are taken from the shared Dependency object rather than injected,
        // unlike the sorter, filter and option repositories below.
        this.curriculumRepository = dependency.getCurriculumRepository();
        this.userSongRepository = dependency.getUserSongRepository();
        this.songSorterRepository = songSorterRepository;
        this.songFilterRepository = songFilterRepository;
        this.songFilterOptionRepository = songFilterOptionRepository;
    }

    @Override
    public Flowable<List<SongSorter>> getSongSortersOrdered(String orderBy) {
        // Flowable.just needs its value up front, so the sorter query runs here on the caller's
        // thread, and every subscriber receives that same list.
        return Flowable.just(songSorterRepository.getSongSortersOrdered(orderBy));
    }

    @Override
    public Flowable<School> getSchool(Long id) {
        // Walks from curriculum to level, grade, stage and then school. A null at any step throws
        // NullPointerException right here, not as an error inside the Flowable.
        return Flowable.just(curriculumRepository.getCurriculum(id).getLevel().getGrade().getStage().getSchool());
    }

    @Override
    public Flowable<Curriculum> getDeepCurriculum(Long id) {
        // Eager like the other reads: the Flowable carries one curriculum fetched at call time.
        return Flowable.just(curriculumRepository.getDeepCurriculum(id));
    }

    @Override
    public Flowable<List<SongFilter>> getSongFiltersOrdered(String orderBy) {

        return Flowable.just(songFilterRepository.getSongFiltersOrdered(orderBy));
    }

    @Override
    public List<SongFilterOption> getSongFilterOptionsOrdered(Long songFilterId) {
        // Plain pass-through with no Flowable wrapping, so the caller decides which thread runs
        // the query.
        return songFilterOptionRepository.getFilterOptionsOrdered(songFilterId);
    }

    @Override
    public void insertUserSongWithUserSongPractices(UserSong userSong) {
        userSongRepository.insertUserSongWithUserSongPractices(userSong);
    }

    @Override
    public void deleteUserSongWithUserSongPractices(UserSong userSong) {
        userSongRepository.deleteUserSongWithUserSongPractices(userSong);
    }

    @Override
    public UserSong getUserSong(Long userSongId) {
        return userSongRepository.getUserSong(userSongId);
    }

    @Override
    public void update(Curriculum curriculum) {
        curriculumRepository.update(curriculum);
    }

    @Override
    public void callAddSongToCurriculumApi(String localCurriculumId, List<String> stageLevelIdList, List<String> filterOptionNameList) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Builds the request from the curriculum id and the two string lists and runs it with
        // execute(). The value execute() returns is not kept, so callers learn of failure only
        // through the declared exceptions.
        UserServiceGenerator.getInstance(getApiAdditionalInfo(),userRepository).create(UserCurriculumService.class).addSongToCurriculum(new AddSongToCurriculum.Request(localCurriculumId,stageLevelIdList,filterOptionNameList)).execute();
    }

    @Override
    public BuildCurriculum.Response callChangeSongToCurriculum(String localCurriculumId, List<String> stageLevelIdList, List<String> filterOptionNameList) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        // Uses the same service setup as callAddSongToCurriculumApi but sends a
        // BuildCurriculum.Request to modifyCurriculum. The result of execute() is cast to
        // BuildCurriculum.Response, so a result of any other type throws ClassCastException.
        return (BuildCurriculum.Response) UserServiceGenerator.getInstance(getApiAdditionalInfo(),userRepository).create(UserCurriculumService.class).modifyCurriculum(new BuildCurriculum.Request(localCurriculumId,stageLevelIdList,filterOptionNameList)).execute();
    }
}
