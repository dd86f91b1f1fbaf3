/*
 * Answers the sorted song screen's data queries by passing each one to a single repository, with
 * the curriculum and user-song repositories taken from the shared Dependency and the rest
 * injected. Only getAllSongsDeep does work of its own: it reads the sorter's mappings, pulls the
 * song out of each one and wraps the finished list in a Flowable. Every method returns only after
 * its repository call has returned, on the caller's thread.
 */
package com.valdara.tsm.songSelection.sortedSongSelection;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.SongSorter;
import com.valdara.tsm.data.db.model.SongSorterMapping;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionMappingRepository;
import com.valdara.tsm.data.db.repository.SongFilterOptionRepository;
import com.valdara.tsm.data.db.repository.SongFilterRepository;
import com.valdara.tsm.data.db.repository.SongRepository;
import com.valdara.tsm.data.db.repository.SongSorterMappingRepository;
import com.valdara.tsm.data.db.repository.SongSorterRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SortedSongSelectionInteractor extends BaseNavigationInteractor implements SortedSongSelectionContract.Interactor {

    private final SongSorterMappingRepository songSorterMappingRepository;
    private final SongRepository songRepository;
    private final SongFilterRepository songFilterRepository;
    private final SongSorterRepository songSorterRepository;
    private final SongFilterOptionRepository songFilterOptionRepository;
    private final SongFilterOptionMappingRepository songFilterOptionMappingRepository;
    private final AbstractTSMMediaPlayer abstractTSMMediaPlayer;
    private final CurriculumRepository curriculumRepository;
    private final UserSongRepository userSongRepository;

    @Inject
    public SortedSongSelectionInteractor(
            Dependency deps, SongSorterMappingRepository songSorterMappingRepository, SongRepository songRepository,
            SongFilterRepository songFilterRepository, SongSorterRepository songSorterRepository,
            SongFilterOptionRepository songFilterOptionRepository, SongFilterOptionMappingRepository songFilterOptionMappingRepository,
            AbstractTSMMediaPlayer abstractTSMMediaPlayer) {
        super(deps);
        // Taken from deps rather than injected directly, unlike the other repositories.
        curriculumRepository = deps.getCurriculumRepository();
        userSongRepository = deps.getUserSongRepository();
        this.songSorterMappingRepository = songSorterMappingRepository;
        this.songRepository = songRepository;
        this.songFilterRepository = songFilterRepository;
        this.songSorterRepository = songSorterRepository;
        this.songFilterOptionRepository = songFilterOptionRepository;
        this.songFilterOptionMappingRepository = songFilterOptionMappingRepository;
        this.abstractTSMMediaPlayer = abstractTSMMediaPlayer;
    }

    @Override
    public Flowable<List<Song>> getAllSongsDeep(Long songSorterId) {
        // The repository query runs now, before any subscriber exists; Flowable.just only emits
        // the finished list, so a subscribeOn scheduler does not move this work off the calling
        // thread.
        List<SongSorterMapping> deepList = songSorterMappingRepository.getAllSongSorterMappingDeep(songSorterId);
        // Sized to the mapping count since each mapping contributes exactly one song, in the
        // mappings' order; an empty mapping list yields an empty emitted list.
        List<Song> songs = new ArrayList<>(deepList.size());
        for (SongSorterMapping item : deepList) {
            // Every mapping is expected to carry its song, since the next line calls a method on
            // it.
            Song song = item.getSong();
            song.getGenres(); // a plain text column, already loaded with the song
            songs.add(song);
        }
        return Flowable.just(songs);
    }

    @Override
    public Curriculum getCurriculum(Long curriculumId) {
        return curriculumRepository.getCurriculum(curriculumId);
    }

    @Override
    public UserSong getUserSong(Long id) {
        return userSongRepository.getUserSong(id);
    }

    @Override
    public Song getSong(String identifier) {
        return songRepository.getSong(identifier);
    }

    @Override
    public List<Song> getAllSongsForSorterOrdered(Long filterOptionId, String genre, List<String> excludeSongSorterMappingIds) {
        return songRepository.getAllSongsForSorterOrdered(filterOptionId, genre, excludeSongSorterMappingIds);
    }

    @Override
    public List<Song> getAllSongs(String genre, List<String> excludeSongSorterMappingIds) {
        return songRepository.getAllSongs(genre, excludeSongSorterMappingIds);
    }

    @Override
    public List<SongFilter> getSongFiltersOrdered(String genre) {
        return songFilterRepository.getSongFiltersOrdered(genre);
    }

    @Override
    public List<SongFilterOption> getFilterOptionsOrdered(Long songFilterId) {
        return songFilterOptionRepository.getFilterOptionsOrdered(songFilterId);
    }

    @Override
    public SongSorter getSongSorter(Long songSorterId) {
        return songSorterRepository.getSongSorter(songSorterId);
    }

    @Override
    public boolean songHasFilterId(String songId, Long filterId) {
        // The repository takes the filter id first and the song id second, the reverse of this
        // method's parameter order.
        return songFilterOptionMappingRepository.isMappingExist(filterId, songId);
    }

    @Override
    public AbstractTSMMediaPlayer getMediaPlayer() {
        // The same player instance injected at construction is returned on every call.
        return abstractTSMMediaPlayer;
    }
}
