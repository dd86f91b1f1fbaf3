/*
 * Declares the MVP contract for choosing songs: the view, presenter and interactor roles, plus two
 * nested adapter contracts for a two-level filter list. The presenters form a chain.
 * View.addFilterView takes the song-selection presenter and returns a filter adapter presenter,
 * and FilterOptionAdapterContract.Adapter builds each option presenter from a filter adapter
 * presenter, so a selection can be passed back up to the song-selection presenter. Filter data has
 * one shape throughout: a map from each SongFilter to its list of SongFilterOption, which both the
 * view and the filter adapter presenter accept. The interactor supplies sorters and filters as
 * Flowable streams, reads options and user songs directly, and exposes two server calls.
 */
package com.valdara.tsm.songSelection;

import com.valdara.tsm.base.MvpMediaContract;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public interface SongSelectionContract extends BaseMvpNavigationDrawerContract {
    interface View extends BaseMvpNavigationDrawerContract.View {
        @Override
        AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

        AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder();

        /**
         * Takes the song-selection presenter so the filter UI can report back to it, and returns
         * the presenter type that accepts the filter map through setSongFilters.
         */
        FilterAdapterContract.Presenter addFilterView(Presenter songSelectionPresenter);

        void showSongs(List<SongSorter> songSorters);

        Long getLocalCurriculumId();

        boolean isCore();

        void showLoginView(boolean show);

        void refreshSongSorterAdapter();

        Long getCurrentUserSongId();

        void showConfirmBtn(boolean show);

        void showSubscriptionPackageView();

        void hideSorters();

        void toggleNavComponentVisibility(boolean show);

        void makeSpaceForFilterUi(boolean show);

        /**
         * Takes the same filter-to-options map that FilterAdapterContract.Presenter.setSongFilters
         * accepts.
         */
        void showSongFilters(Map<SongFilter, List<SongFilterOption>> songFilters);
    }

    interface Presenter<V extends View, I extends Interactor> extends MvpMediaContract, BaseMvpNavigationDrawerContract.Presenter<V, I> {

        void showSorters();
        void loadSongSorter(Long schoolId);

        void selectSong(Song song);
        void confirmSong();
        void onFilterExpanded();
        void onFilterCollapsed();
        void onSwipe();
        void closeFilters();
        /**
         * Names the choice by ids, while the filter adapter presenter's method of the same name
         * takes the SongFilter and SongFilterOption objects themselves.
         */
        void setSelectedFilterOption(Long filterId, Long optionId);
        void toggleNavComponentVisibility(boolean visible);
        String getDefaultFilterName();

        long[] getFilterOption();
    }

    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        Flowable<List<SongSorter>> getSongSortersOrdered(String orderBy);
        Flowable<School> getSchool(Long id);
        Flowable<Curriculum> getDeepCurriculum(Long id);
        Flowable<List<SongFilter>> getSongFiltersOrdered(String orderBy);

        /**
         * Unlike the Flowable reads above, this returns a plain list, so the query runs on
         * whatever thread calls it.
         */
        List<SongFilterOption> getSongFilterOptionsOrdered(Long songFilterId);

        void insertUserSongWithUserSongPractices(UserSong userSong);

        void deleteUserSongWithUserSongPractices(UserSong userSong);

        UserSong getUserSong(Long userSongId);

        @Override
        void update(Curriculum curriculum);

        /**
         * Declares the same six checked exceptions as callChangeSongToCurriculum, and callers must
         * handle or rethrow each of them. This variant returns nothing.
         */
        void callAddSongToCurriculumApi(String localCurriculumId, List<String> stringList, List<String> stringList1) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;

        BuildCurriculum.Response callChangeSongToCurriculum(String localCurriculumId, List<String> songStageList, List<String> filterOptionNameList) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
    }

    interface FilterAdapterContract {
        interface Adapter {
            void refresh();
            Presenter createFilterAdapterPresenter(SongSelectionContract.Presenter presenter);
        }
        interface Presenter {
            void setSongFilters(Map<SongFilter, List<SongFilterOption>> songFilterListMap);
            void onItemClicked(FilterView filterView, int position);
            void setSelectedFilterOption(SongFilter songFilter, SongFilterOption selectedFilterOption);
            void onBindView(FilterView filterView, int position);
            int getItemCount();
            /**
             * Attaches the option presenter for one filter, keyed by that filter's adapter
             * position.
             */
            void addFilterOptionAdapterPresenter(FilterOptionAdapterContract.Presenter filterOptionAdapterPresenter, int position);
            void collapse();
        }
        interface FilterView {
            void setTitle(String filterName);
            void setSelected(boolean selected);
            void showFilterOptions(boolean show);
        }
    }
    interface FilterOptionAdapterContract {
        interface Adapter {
            void refresh();
            Presenter createFilterOptionAdapterPresenter(FilterAdapterContract.Presenter filterAdapterPresenter);
        }

        /**
         * Receives a single SongFilter together with its options, so each option presenter holds
         * the options of one filter.
         */
        interface Presenter {
            void setSongFilterOption(SongFilter songFilter, List<SongFilterOption> songFilterOptions);
            void onItemClicked(FilterOptionView view, int position);
            int getItemCount();
            void onBindView(FilterOptionView view, int position);
        }

        interface FilterOptionView {
            void setSelected(boolean selected);
            void setTitle(String FilterTitle);
        }
    }
}
