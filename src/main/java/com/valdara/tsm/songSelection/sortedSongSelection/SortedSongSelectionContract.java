/*
 * Defines the MVP contract for a screen that lists the songs of one song sorter: the Interactor
 * reads songs, filters, sorters and the user's song from storage, the View supplies its launch
 * arguments and displays the list, and the Presenter loads and updates that list. A nested adapter
 * contract splits the list into a row presenter and a row view. The row presenter owns the songs
 * and handles binding and clicks, and the view creates it on request of the screen presenter.
 */
package com.valdara.tsm.songSelection.sortedSongSelection;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.MvpMediaInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.data.db.model.UserSong;

import io.reactivex.Flowable;

import java.util.List;

public interface SortedSongSelectionContract {

    /**
     * Data access for the screen; every query but getAllSongsDeep hands back a plain value, so it
     * returns only once its lookup on the caller's thread has returned.
     */
    interface Interactor extends MvpMediaInteractor {
        Flowable<List<Song>> getAllSongsDeep(Long songSorterId);
        Curriculum getCurriculum(Long currentCurriculum);
        UserSong getUserSong(Long currentCurrentUserSongId);
        Song getSong(String songId);
        List<Song> getAllSongsForSorterOrdered(Long filterId, String order, List<String> excludeSongSorterMappingIds);
        List<Song> getAllSongs(String order, List<String> excludeSongSorterMappingIds);
        List<SongFilter> getSongFiltersOrdered(String order);
        List<SongFilterOption> getFilterOptionsOrdered(Long filterId);
        SongSorter getSongSorter(Long songSorterId);
        /**
         * True when a mapping links the song to the given filter option; the implementation passes
         * the two ids to its repository in reverse order.
         */
        boolean songHasFilterId(String songId, Long filterOptionId);
    }

    interface View extends MvpView {
        SongAdapterContract.Presenter createSongAdapterPresenter(SortedSongSelectionContract.Presenter presenter);

        Long getSongSorterId();
        void showSongs(List<Song> songs);

        Long curriculumId();
        boolean isCore();
        Long getCurrentUserSongId();
        /**
         * Filter option ids chosen for the list; the fragment replaces this array whenever its
         * update method is called.
         */
        long[] getFilterOptions();
    }

    interface Presenter<V extends View, I extends Interactor> extends MvpPresenter<V, I>{
        void deSelect(Song song);
        void loadSongs(Long songSorterId);
        void update();
        boolean isSchoolHindi();
        AbstractTSMMediaPlayer getMediaPlayer();
    }

    interface SongAdapterContract {
        interface Adapter {
            SortedSongSelectionContract.SongAdapterContract.Presenter createSongAdapterPresenter(SortedSongSelectionContract.Presenter presenter);
            void refresh();
            /**
             * May return null when the row at that adapter position is not currently laid out, so
             * callers must check before touching the row.
             */
            SortedSongSelectionContract.SongAdapterContract.SongView getViewAtPosition(int activePosition);
        }
        interface SongView {
            void setTitle(String title);
            void setArtists(String artists);
            void setGenresOrPeriods(String genresOrPeriods);
            void setDifficulty(String difficulty);
            void showPremiumLabel(boolean show);
            void showSelectionUi(boolean selectionUi);
            void showThumbnail(String filePath);
            void setPlayPauseIcon(boolean playing);
            void showPlayIcon(boolean show);
            void showMessage(String message);
        }

        interface Presenter {
            void setSongs(List<Song> songs);
            int getItemCount();
            void onBindView(SongAdapterContract.SongView songView, int pos);

            void onItemClicked(SortedSongSelectionContract.SongAdapterContract.SongView songView, int adapterPosition);

            void deSelect(Song song);

            void onThumbnailClick(SortedSongSelectionContract.SongAdapterContract.SongView songView, int adapterPosition);
        }
    }
}
