package com.valdara.tsm.songSelection;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.data.db.model.User;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.BuildCurriculum;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SongSelectionPresenter<V extends SongSelectionContract.View, I extends SongSelectionContract.Interactor> extends BaseMvpNavigationDrawerPresenter<SongSelectionContract.View, SongSelectionContract.Interactor>
        implements SongSelectionContract.Presenter<SongSelectionContract.View, SongSelectionContract.Interactor> {

    private static final String TAG_LOG = SongSelectionPresenter.class.getSimpleName();
    private final String DEFAULT_FILTER_OPTION_NAME = "All";
    private final String DEFAULT_SORTER_NAME = "A-Z";
    private List<SongSorter> songSorters;
    private Map<SongFilter, List<SongFilterOption>> songFilters;
    private long[] filterOptions;
    private Song selectedSong;
    private AbstractTSMMediaPlayer tsmMediaPlayer;
    private SongSelectionContract.FilterAdapterContract.Presenter filterPresenter;
    //Below variable is used for storing the selected Filter option against the corresponding filter
    private Map<Long, Long> filterFilterOptionMap; // FilterOptionId is Long type because filterId & filterOptionId are a Long type
    private School school;
    private Curriculum curriculum;

    SongSelectionPresenter(SongSelectionContract.View view, SongSelectionContract.Interactor interactor, BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
        // Registered for Object.class, so this presenter also receives its own posts, including
        // the Integer 101 sent by applyFilters.
        getBus().register(this, Object.class, this::processEvent);
        loadSongSorter(getView().getLocalCurriculumId());
        tsmMediaPlayer = getInteractor().getMediaPlayer();
    }

    /**
     * We call this method to prepare the loading of songs
     * and load the data.
     */
    @Override
    public void loadSongSorter(Long localCurriculumId) {
        //we load the deep curriculum.
        loadCurriculum();
        getCompositeDisposable().add(getInteractor().getSchool(localCurriculumId)
                .map(school -> {
                    this.school = school;
                    prepareSorters();
                    return school;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(school -> {
            // Core selection has no filter UI; non-core builds the filter view and hands it the
            // filters prepared by prepareFilters.
            if (getView().isCore()) {
                getView().hideSorters();
                showSorters();
            } else {
                filterPresenter = getView().addFilterView(this);
                getView().showSongFilters(songFilters);
            }
        }));
    }

    @Override
    public void confirmSong() {
        confirmAndUpdateSong();
    }

    /**
     * This methods needs to be called in order
     * to select the song out of many which needs to updated.
     */
    @Override
    public void selectSong(Song selectedSong) {
        // A null song is ignored, so the previous selection and the confirm button state are kept.
        if (selectedSong == null) return;
        this.selectedSong = selectedSong;
        getView().showConfirmBtn(true);
    }

    @Override
    public long[] getFilterOption() {
        return filterOptions;
    }

    /**
     * We call this method from the adapter in order to
     * find out whether the user has applied a filter
     *
     * @param filterId       The id of the filter which is being applied.
     * @param filterOptionId the selected filter option id for the corresponding The id of filter.
     */
    @Override
    public void setSelectedFilterOption(Long filterId, Long filterOptionId) {
        // put on an existing key keeps that key's place in the LinkedHashMap, so each filter keeps
        // one slot in filterOptions however often its option changes. Values are copied in map
        // iteration order, which prepareFilters seeds in display order; e.g. with filter 3 shown
        // before filter 5, choosing option 7 on filter 5 and then option 9 on filter 3 gives
        // filterOptions = [9, 7].
        filterFilterOptionMap.put(filterId, filterOptionId);
        int index = 0;
        for (Long id : filterFilterOptionMap.values()) {
            // The above ordered set of id is the order in
            // which the filters are displayed and hence
            // the filter options to be applied are to be in the same order
            filterOptions[index] = id;
            index++;
        }

        // Every selection refreshes the sorter list and posts 101 on the bus, which processEvent
        // turns into hiding the confirm button.
        applyFilters();

    }

    /**
     * Called to display sorters when the fragment is loaded
     */
    @Override
    public void showSorters() {
        getView().showSongs(songSorters);
    }

    @Override
    public void closeFilters() {
        filterPresenter.collapse();
    }

    /**
     * In order to maintain the innocence and integrity of the activity the filters get help hands
     * This methods lets the view's filter view know that it is being expanded.
     */
    @Override
    public void onFilterExpanded() {
        getView().makeSpaceForFilterUi(true);
    }

    /**
     * In order to maintain the innocence and integrity of the activity the filters get help hands
     * This methods lets the view's filter view know that it is no longer being expanded.
     */
    @Override
    public void onFilterCollapsed() {
        getView().makeSpaceForFilterUi(false);
    }

    /**
     * Because the user could be listening to a song but
     * s/he could swipe to the next song. This method helps to stop the audio in replay
     */
    @Override
    public void onSwipe() {
        getBus().post(new BusEvents.MediaPlayerEvents.StopPlayer(this));
    }

    /**
     * We ensure the navigation component and its contents are displayed properly
     * @param visibility true if the nav comp should be displayed false if otherwise
     */
    @Override
    public void toggleNavComponentVisibility(boolean visibility) {
        getView().toggleNavComponentVisibility(visibility);
    }

    /**
     * Called to process posted events to  the song selection view.
     */
    private void processEvent(Object event) {
        if (event instanceof BusEvents.SongSelectionActivityEvents.SongSelected) {
            selectSong(((BusEvents.SongSelectionActivityEvents.SongSelected) event).getSong());
        } else if (event instanceof Integer && (int) event == 101) {
            // 101 is posted when the filters are applied
            getView().showConfirmBtn(false);
        }
    }

    /**
     * Called to prepare the song sorters.
     * If its core i.e. its a core component then we add the default sorter
     * else we call the database to add the sorters according to the school.
     */
    private void prepareSorters() {
        if (getView().isCore()) {
            songSorters = new ArrayList<>();
            SongSorter songSorter = new SongSorter();
            songSorter.setName(DEFAULT_SORTER_NAME);
            songSorter.setId(0L);
            songSorters.add(songSorter);
            // Core has no filters, so the option array stays empty rather than null.
            filterOptions = new long[0];
        } else {
            prepareFilters();
            loadSongSorters(school.getId());
        }

    }

    /**
     * Called to load the Song Sorters.
     */
    private void loadSongSorters(String schoolId) {
        getCompositeDisposable().add(getInteractor().getSongSortersOrdered(schoolId)
                .map(list -> {
                    SongSorter songSorter = new SongSorter();
                    songSorter.setName(DEFAULT_SORTER_NAME);
                    songSorter.setId(0L);
                    // The default "A-Z" sorter with id 0 is appended after the school's ordered
                    // sorters, so it is always the last entry.
                    list.add(songSorter);
                    return list;
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(songSorters -> {
                    this.songSorters = songSorters;
                    showSorters();
                })
        );
    }

    /**
     * Called to prepare the filters
     */
    private void prepareFilters() {
        getCompositeDisposable().add(getInteractor().getSongFiltersOrdered(school.getId())
                .subscribe(songFilters -> {
                    int sizeOfFilter = songFilters.size();
                    // LinkedHashMaps keep filters in the order returned by getSongFiltersOrdered,
                    // which is the order FilterPresenter uses for positions.
                    filterFilterOptionMap = new LinkedHashMap<>(sizeOfFilter);
                    this.songFilters = new LinkedHashMap<>(sizeOfFilter);
                    // Now that we have all the filters for the school we now populate the filter options against their corresponding filters
                    for (SongFilter filter : songFilters) {

                        List<SongFilterOption> options = getInteractor().getSongFilterOptionsOrdered(filter.getId());
                        // Every list of filter options is prepended with the default "All" option
                        options.add(0, new SongFilterOption(0L, DEFAULT_FILTER_OPTION_NAME, filter.getId(), 0));
                        this.songFilters.put(filter, options);
                        filterFilterOptionMap.put(filter.getId(), 0L);
                    }
                    // One slot per filter, filled by setSelectedFilterOption.
                    filterOptions = new long[songFilters.size()]; // For each filter
                }));
    }

    /**
     * The deep curriculum is loaded onto the song selection activity.
     */
    private void loadCurriculum() {
        getCompositeDisposable().add(getInteractor().getDeepCurriculum(getView().getLocalCurriculumId())
                .subscribeOn(getScheduler().io())
                .subscribe(curriculum -> SongSelectionPresenter.this.curriculum = curriculum));
    }

    /**
     * Called to apply the filters and post the filter option event to the view
     */
    private void applyFilters() {
        getView().refreshSongSorterAdapter();
        getBus().post(101);
    }

    /**
     * Updates the user song id list which is convenient for the Curriculum API that has to be sent to the server
     *
     * @param primarySongs First list obtained
     * @param secSongs     Second list obtained
     * @return Updated UserSongIdList for sending across
     */
    private List<String> updateUserSongIdList(UserSong[] primarySongs, UserSong[] secSongs, boolean toggle) {
        List<String> userSongIds = new ArrayList<>();
        // With toggle false the second array is walked instead of the first.
        if (!toggle) {
            primarySongs = secSongs;
        }

        for (UserSong userSong : primarySongs) {
            String userSongId = userSong.getSongId();
            // Only the entry whose user-song id matches the song being replaced gets the selected
            // song id; every other entry keeps its own song id. E.g. current id 12 and entries
            // {11, "a"}, {12, "b"} give ["a", selectedSong id].
            if (userSong.getId().equals(getView().getCurrentUserSongId())) {
                userSongId = selectedSong.getId();
            }
            userSongIds.add(userSongId);
        }
        return userSongIds;
    }

    private List<String> getUserSongIdList(UserSong[] songs) {
        List<String> list = new ArrayList<>();
        // A null array gives an empty list and null entries are skipped, so the server always
        // receives a list.
        if (songs == null) return list;
        for (UserSong song : songs) {
            if (song != null) list.add(song.getSongId());
        }
        return list;
    }

    private void changeSong(User user) throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
        final UserSong[] popUserSongs = user.getCurrentUserProgress().getCurrentCurriculum().getPopSongs();
        final UserSong[] coreUserSongs = user.getCurrentUserProgress().getCurrentCurriculum().getCoreSongs();
        List<String> requiredIdList, releaseIdList;

        // The current song is replaced by the selected one in the list it belongs to
        if (getView().isCore()) {
            requiredIdList = updateUserSongIdList(coreUserSongs, popUserSongs, true);
            releaseIdList = getUserSongIdList(popUserSongs);
        } else {
            releaseIdList = updateUserSongIdList(coreUserSongs, popUserSongs, false);
            requiredIdList = getUserSongIdList(coreUserSongs);
        }
        final BuildCurriculum.Response response = getInteractor().callChangeSongToCurriculum(user.getCurrentUserProgress().getCurrentCurriculum().getLevelId(), requiredIdList, releaseIdList);
        // The server returns a curriculum id after the change, and the local curriculum is updated
        // to carry it.
        curriculum.setId(response.getCurriculumId());
        getInteractor().update(curriculum);
    }

    private void confirmAndUpdateSong() {
        final AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
        progressDialog.prepareProgressBar("Updating Curriculum.....");
        progressDialog.reset();
        progressDialog.show();
        // A single dummy item runs the whole update on the io scheduler and delivers the result on
        // the UI thread.
        getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
                .map(emptyTrigger -> {
                    final User user = getInteractor().getUser();
                    // User type 1 is not synced with the server
                    if (user.getUserType() != 1) {
                        List<String> releaseIdList = null, requiredIdList = null;
                        List<String> selectedIdList = new ArrayList<>();
                        if (getView().isCore()) {
                            // Only one of the two lists is set to the one-element selection; the
                            // other is passed as null.
                            requiredIdList = selectedIdList;
                        } else {
                            releaseIdList = selectedIdList;
                        }
                        selectedIdList.add(selectedSong.getId());
                        // A current user-song id of 0 means a song is being added, not replaced.
                        if (getView().getCurrentUserSongId() != 0) {
                            changeSong(user);
                        } else {
                            //When in case of adding a song
                            getInteractor().callAddSongToCurriculumApi(curriculum.getId(), requiredIdList, releaseIdList);
                        }
                    }
                    // The new user song is inserted before the previous one is deleted, and it is
                    // marked required when this is core selection.
                    UserSong addedUserSong = new UserSong();
                    addedUserSong.setSongId(selectedSong.getId());
                    addedUserSong.setCurriculumId(curriculum.getLocalId());
                    addedUserSong.setIsRequiredSong(getView().isCore());
                    getInteractor().insertUserSongWithUserSongPractices(addedUserSong);
                    UserSong prevSong = null;
                    if (getView().getCurrentUserSongId() != 0) {
                        prevSong = getInteractor().getUserSong(getView().getCurrentUserSongId());
                        getInteractor().deleteUserSongWithUserSongPractices(prevSong);
                    }
                    // previousSong stays null when adding; receivers can use that to tell an add
                    // from a replace.
                    final BusEvents.SongSelectionActivityEvents.SongAdded event = new BusEvents.SongSelectionActivityEvents.SongAdded(addedUserSong);
                    event.setPreviousSong(prevSong);
                    startActionWhenViewIsReady(() -> getBus().post(event));

                    return emptyTrigger;
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
                .subscribe(emptyTrigger -> {
                    progressDialog.dismiss();
                    getView().showPreviousUi();
                }, throwable -> {
                    progressDialog.dismiss();
                    getView().handleSystemError(ErrorUtils.getErrorCode(throwable));
                }));

    }

    @Override
    public String getDefaultFilterName() {
        return DEFAULT_FILTER_OPTION_NAME;
    }

    /**
     * SongFilterPresenter which contains the details about the SongFilter and the SongFilterOption involved.
     */
    static class FilterPresenter implements SongSelectionContract.FilterAdapterContract.Presenter {

        //Filters along with their filter options
        private Map<SongFilter, List<SongFilterOption>> songFilters;
        private List<SongFilter> songFilterList;
        private SongSelectionContract.FilterAdapterContract.Adapter adapter;
        private boolean areFiltersExpanded;
        private List<SongSelectionContract.FilterOptionAdapterContract.Presenter> presenters; // We have separate presenters for each filter option adapter for each filter
        private SongSelectionContract.Presenter songSelectionPresenter;
        // Below variable is used to keep track of the selected filter option for the corresponding filter.
        private Map<SongFilter, SongFilterOption> selectedSongFilterOption;


        public FilterPresenter(SongSelectionContract.FilterAdapterContract.Adapter adapter, SongSelectionContract.Presenter songSelectionPresenter) {
            this.adapter = adapter;
            this.songSelectionPresenter = songSelectionPresenter;
            presenters = new ArrayList<>();
            selectedSongFilterOption = new LinkedHashMap<>();
        }

        /**
         * Invoked by the filter adapter to pass the view to the presenter to bind with the
         * data. This method is invoked whenever a view is to be displayed.
         *
         * @param filterView Filter view to be bound to the data.
         * @param position   The position of the view
         */
        @Override
        public void onBindView(SongSelectionContract.FilterAdapterContract.FilterView filterView, int position) {
            // Get the song filter
            final SongFilter songFilter = songFilterList.get(position);
            // While expanded, every filter shows its own name and none is highlighted; the chosen
            // option only shows in the title when collapsed.
            if (areFiltersExpanded) {
                filterView.setTitle(songFilter.getDisplayName());
                filterView.setSelected(false);
            } else {
                final SongFilterOption selectedFilterOption = selectedSongFilterOption.get(songFilter); // Filter Options for the said filter
                // True only for a chosen option other than "All"; then the option's name replaces
                // the filter name.
                boolean isSelectedFilterOptionNull = shouldSelect(selectedFilterOption);
                filterView.setTitle(isSelectedFilterOptionNull ? selectedFilterOption.getDisplayName() : songFilter.getDisplayName());
                filterView.setSelected(isSelectedFilterOptionNull);
            }

            //Update the parent activity about the visibility of the filter. This is used to hide the nav comp
            songSelectionPresenter.toggleNavComponentVisibility(areFiltersExpanded);

            // The filter view is expanded when the view is clicked. Refer onItemClicked()
            if (areFiltersExpanded) {
                // The view is expanded
                filterView.showFilterOptions(true);
                // Passing the data to the option perform the binding with the corresponding views.
                presenters.get(position).setSongFilterOption(songFilter, songFilters.get(songFilter));
            } else {
                filterView.showFilterOptions(false);
            }

            // Sorters are shown once the last filter row is bound, so they appear after the filter
            // list.
            if (position == getItemCount() - 1)
                songSelectionPresenter.showSorters(); // We call this method to display the sorters correctly
        }

        /**
         * Return the total number of filter
         * the filter adapter will then determine
         * the number of times onBindView() has to be called.
         * The presenter here sets the number of filter types.
         *
         * @return Size of the song filters.
         */
        @Override
        public int getItemCount() {
            return songFilters != null ? songFilters.size() : 0;
        }

        /**
         * Invoked by the adapter when an item in the filter list is clicked.
         *
         * @param filterView Filter view which was clicked
         */
        @Override
        public void onItemClicked(SongSelectionContract.FilterAdapterContract.FilterView filterView, int position) {
            // A click only expands; collapsing happens through collapse().
            if (!areFiltersExpanded) {
                setAreFiltersExpanded(true);
                adapter.refresh();
            }

        }

        /**
         * Invoked by activity whenever the filters are received.
         *
         * @param filters Filters sent.
         */
        @Override
        public void setSongFilters(Map<SongFilter, List<SongFilterOption>> filters) {
            songFilters = filters;
            // Copying the key set fixes positions to the map's iteration order.
            songFilterList = new ArrayList<>(songFilters.keySet());
        }

        /**
         * Called to check whether a non-default filter option has been selected for the given song filter.
         *
         * @return true if the filter option is present and is not the default filter option.
         */
        private boolean shouldSelect(SongFilterOption songFilterOption) {
            return songFilterOption != null && !songFilterOption.getDisplayName().equals(songSelectionPresenter.getDefaultFilterName());
        }

        @Override
        public void addFilterOptionAdapterPresenter(SongSelectionContract.FilterOptionAdapterContract.Presenter presenter, int positionInFilter) {
            // positionInFilter is the index of the filter on which it needs to be appended
            presenters.add(presenter);
        }

        /**
         * @param filterOption Sets the filter option to its corresponding filter
         */
        @Override
        public void setSelectedFilterOption(SongFilter songFilter, SongFilterOption filterOption) {
            selectedSongFilterOption.put(songFilter, filterOption);
            // Ids go to the outer presenter, which keeps the option array used for filtering.
            songSelectionPresenter.setSelectedFilterOption(songFilter.getId(), filterOption.getId());
        }

        /**
         * Called to set the state of the filters as expanded or collapsed
         *
         * @param areFiltersExpanded true if the filter is expanded else false
         */
        private void setAreFiltersExpanded(boolean areFiltersExpanded) {
            this.areFiltersExpanded = areFiltersExpanded;
            if (this.areFiltersExpanded)
                songSelectionPresenter.onFilterExpanded();
            else songSelectionPresenter.onFilterCollapsed();
        }

        @Override
        public void collapse() {
            setAreFiltersExpanded(false);
            adapter.refresh();
        }


    }

    /**
     * Tracks which option view is selected for one filter's option list.
     */
    static class FilterOptionPresenter implements SongSelectionContract.FilterOptionAdapterContract.Presenter {
        private SongFilter songFilter;
        private final SongSelectionContract.FilterAdapterContract.Presenter presenter;
        private final SongSelectionContract.FilterOptionAdapterContract.Adapter adapter;
        private List<SongFilterOption> songFilterOptions;
        private SongSelectionContract.FilterOptionAdapterContract.FilterOptionView selectedView;

        public FilterOptionPresenter(SongSelectionContract.FilterOptionAdapterContract.Adapter adapter, SongSelectionContract.FilterAdapterContract.Presenter presenter) {
            this.adapter = adapter;
            this.presenter = presenter;
        }

        @Override
        public void onBindView(SongSelectionContract.FilterOptionAdapterContract.FilterOptionView filterOptionView, int position) {
            // The below view checker is done so that, if the song selection fragment has to be displayed again we still need the view to be selected.
            checkAndSelectViewHolder(filterOptionView);
            filterOptionView.setTitle(songFilterOptions.get(position).getDisplayName());

        }

        /**
         * @return Gives the number of displayed options.
         */
        @Override
        public int getItemCount() {
            return songFilterOptions != null ? songFilterOptions.size() : 0;
        }

        /**
         * Invoked when an item in the sub adapter is clicked. It is responsible for selecting and
         * deselecting the items in the list.
         *
         * @param view The view which was clicked.
         * @param position The position of the view which was clicked
         */
        @Override
        public void onItemClicked(SongSelectionContract.FilterOptionAdapterContract.FilterOptionView view, int position) {
            // If the new view clicked is the same as the currently selected view, don't do anything.
            if (view == selectedView) return;
            // Deselect the previous view.
            setViewHolderSelected(selectedView, false);
            // Selected the current view which was clicked.
            setViewHolderSelected(view, true);
            // For the current filter, update the selected filter option.
            presenter.setSelectedFilterOption(songFilter, songFilterOptions.get(position));
        }

        /**
         * Called to set the current filter which is displayed along with its filter options.
         * @param songFilter the filter being displayed
         * @param songFilterOptions the options of that filter
         */
        @Override
        public void setSongFilterOption(SongFilter songFilter, List<SongFilterOption> songFilterOptions
        ) {
            this.songFilter = songFilter;
            this.songFilterOptions = songFilterOptions;
            adapter.refresh();
        }


        /**
         * Called to set the view as selected or not selected
         * */
        private void setViewHolderSelected(SongSelectionContract.FilterOptionAdapterContract.FilterOptionView viewHolder, boolean selected) {
            // Only selecting changes selectedView; deselecting leaves it for the caller to
            // replace.
            if (selected) selectedView = viewHolder;
            viewHolder.setSelected(selected);
        }

        /**
         * Called to check and select the holder of the view if its selected
         */
        private void checkAndSelectViewHolder(SongSelectionContract.FilterOptionAdapterContract.FilterOptionView viewHolder) {
            // With no selection yet, the first view bound becomes the selected one, so one option
            // is always highlighted. Afterwards only the stored view is re-selected on rebind.
            if (selectedView == null) setViewHolderSelected(viewHolder, true);
            else if (selectedView == viewHolder) setViewHolderSelected(viewHolder, true);
        }
    }
}
