/*
 * Drives a song list screen: it works out which songs to show for a curriculum, with work run on
 * the io scheduler and results delivered on the ui scheduler. The nested adapter presenter tracks
 * the single selected song and the row whose preview is playing. The outer presenter shares
 * songsToShow, isSchoolHindi, the media player and the bus with it. Selection changes travel over
 * the bus as SongSelected events. Player Start, Stop, Error and Completed events update the play
 * or pause icon of the preview row. loadSongs has two modes. Core mode shows the level's required
 * songs minus the curriculum's core songs. Filter mode narrows the required and pop songs by the
 * view's filter options.
 */
package com.valdara.tsm.songSelection.sortedSongSelection;

import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseMediaPresenter;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.LevelRequiredSongMapping;
import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Song;
import com.valdara.tsm.data.db.model.SongFilter;
import com.valdara.tsm.data.db.model.SongFilterOption;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.RxBus;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class SortedSongSelectionPresenter<V extends SortedSongSelectionContract.View,
    I extends SortedSongSelectionContract.Interactor> extends BaseMediaPresenter<SortedSongSelectionContract.View, SortedSongSelectionContract.Interactor> implements
    SortedSongSelectionContract.Presenter<SortedSongSelectionContract.View,
        SortedSongSelectionContract.Interactor> {

  private static final String TAG_LOG = "SortedSongSelectionPres";
  /**
   * Rebuilt on every load and read only inside the synchronized block, which hands the UI a copy
   * of it.
   */
  private List<Song> songsToShow;
  /**
   * Set on each load from the school name and read by the adapter presenter while binding a row,
   * to choose periods over genres.
   */
  private boolean isSchoolHindi;

  private final SortedSongSelectionContract.SongAdapterContract.Presenter songAdapterPresenter;

  SortedSongSelectionPresenter(
      SortedSongSelectionContract.View view,
      SortedSongSelectionContract.Interactor interactor,
      BaseSchedulerProvider scheduler) {
    super(view, interactor, scheduler);
    // The adapter presenter's constructor calls getMediaPlayer and getBus on this object, so both
    // must work before registration and the first load.
    this.songAdapterPresenter = getView().createSongAdapterPresenter(this);
    getBus().register(this, Object.class, this::processEvent);
    // The first load starts from the constructor, so the view must already answer getSongSorterId,
    // curriculumId and isCore.
    loadSongs(getView().getSongSorterId());
  }

  @Override
  public void loadSongs(Long songSorterId) {
    getCompositeDisposable().add(
        Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(emptyFlowableItem -> {
              // Locking stops two overlapping loads from rebuilding songsToShow at the same time.
              // The copy means a later reload cannot change the list the view is already showing.
              synchronized (this) {
                loadSongs();
                return new ArrayList<>(songsToShow);
              }
            })
            .subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(loadedSongs -> {
              getView().showSongs(loadedSongs);
            }));
  }

  @Override
  public void deSelect(Song song) {
    songAdapterPresenter.deSelect(song);
  }

  @Override public void update() {
    // Passing null always clears the selection, because isSongEqual(null) is false.
    songAdapterPresenter.deSelect(null);
    loadSongs(getView().getSongSorterId());
  }

  @Override public AbstractTSMMediaPlayer getMediaPlayer() {
    return getInteractor().getMediaPlayer();
  }

  @Override public boolean isSchoolHindi() {
    return isSchoolHindi;
  }

  private void loadSongs() {
    final Curriculum curriculum = getInteractor().getCurriculum(getView().curriculumId());
    School school = curriculum.getLevel().getGrade().getStage().getSchool();
    final String schoolName = school.getName();
    // The match is a case-insensitive substring test, so for example "Little Indian Academy" makes
    // isSchoolHindi true.
    isSchoolHindi = schoolName.toLowerCase().contains("indian");
    final List<LevelRequiredSongMapping> levelRequiredSongMappings =
        curriculum.getLevel().getRequiredSongMappings();
    // LinkedHashSet keeps the mapping order and drops repeated song ids.
    HashSet<String> songIds = new LinkedHashSet<>(levelRequiredSongMappings.size());
    for (LevelRequiredSongMapping levelRequiredSongMapping : levelRequiredSongMappings) {
      songIds.add(levelRequiredSongMapping.getSongId());
    }
    if (getView().isCore()) {
      final UserSong[] coreSongs = curriculum.getCoreSongs();
      if (coreSongs != null) {
        for (final UserSong song : coreSongs) {
          if (song != null) {
            // For example, with required songs A, B and C and core song B, only A and C are shown.
            songIds.remove(song.getSongId());
          }
        }
      }
      songsToShow = new ArrayList<>(songIds.size());
      for (String songId : songIds) {
        songsToShow.add(getInteractor().getSong(songId));
      }
      // String.compareTo is case-sensitive, so "Zebra" sorts before "apple".
      Collections.sort(songsToShow, (song1, song2) -> song1.getName().compareTo(song2.getName()));
    } else {
      final List<SongFilter> songFilters = getInteractor().getSongFiltersOrdered(school.getId());
      // Position i in filterIds refers to songFilters.get(i), so a 0 at any index needs a filter
      // at that index.
      final long[] filterIds = getView().getFilterOptions();
      List<Long> filterOptions = new ArrayList<>(filterIds.length);
      for (long filterOptionId : filterIds) {
        filterOptions.add(filterOptionId);
      }
      // A 0 option means "any option" of that filter: collect the filter's options as alternates
      List<List<Long>> filterOptionIdsHavingAlternates = new ArrayList<>(songFilters.size());
      final int filterOptionsSize = filterOptions.size();
      List<Integer> indexToRemoveList = new ArrayList<>(filterOptionsSize);
      // For example, filterIds [5, 0, 7] adds the options of filter 1 as one alternate group and
      // leaves filterOptions as [5, 7]. The loop walks downward, so the indices are stored in
      // descending order.
      for (int i = filterOptionsSize - 1; i > -1; i--) {
        if (filterOptions.get(i) == 0) {
          final List<SongFilterOption> filterOptionForFilter =
              getInteractor().getFilterOptionsOrdered(songFilters.get(i).getId());
          List<Long> filterOptionIds = new ArrayList<>(filterOptionForFilter.size());
          for (SongFilterOption songFilterOption : filterOptionForFilter) {
            filterOptionIds.add(songFilterOption.getId());
          }
          filterOptionIdsHavingAlternates.add(filterOptionIds);
          indexToRemoveList.add(i);
        }
      }
      // indices were collected in descending order, so removing them in turn is safe
      for (Integer indexToRemove : indexToRemoveList) {
        // The int cast selects List.remove(int index); without it, remove(Object) would look for a
        // Long equal to the index.
        filterOptions.remove((int) indexToRemove);
      }
      final UserSong[] popSongs = curriculum.getPopSongs();
      if (popSongs != null && popSongs.length > 0) {
        for (final UserSong popSong : popSongs) {
          if (popSong != null) {
            // In filter mode, pop songs join the required songs before the song query runs.
            songIds.add(popSong.getSongId());
          }
        }
      }

      // A sorter id of 0 means the songs are sorted by name here; any other id takes the order
      // returned by getAllSongsForSorterOrdered.
      if (getView().getSongSorterId() == 0) {
        songsToShow = getInteractor().getAllSongs(school.getId(), new ArrayList<>(songIds));
        Collections.sort(songsToShow, (song1, song2) -> song1.getName().compareTo(song2.getName()));
      } else {
        songsToShow = getInteractor().getAllSongsForSorterOrdered(getView().getSongSorterId(),
            school.getId(), new ArrayList<>(songIds));
      }
      final Iterator<Song> iterator = songsToShow.iterator();
      // Drops duplicate songs according to Song.equals and hashCode, while keeping the sorted
      // order.
      HashSet<Song> songsToShowSet = new LinkedHashSet<>();
      while (iterator.hasNext()) {
        songsToShowSet.add(iterator.next());
      }
      final Iterator<Song> songsIterator = songsToShowSet.iterator();
      while (songsIterator.hasNext()) {
        final Song song = songsIterator.next();
        // A song must have every fixed option and at least one option from each alternate group.
        // With [5, 7] and the group [11, 12], a song tagged 5, 7 and 12 stays, while one tagged 5
        // and 11 goes. An empty group removes every song.
        if (!hasFilterOptions(song.getId(), filterOptions)) {
          songsIterator.remove();
          continue;
        }
        for (List<Long> filterOptionList : filterOptionIdsHavingAlternates) {
          if (!hasAnyFilterOptions(song.getId(), filterOptionList)) {
            songsIterator.remove();
            break;
          }
        }
      }
      // The list returned by the interactor is cleared and refilled in place, so it has to be
      // mutable.
      songsToShow.clear();
      songsToShow.addAll(songsToShowSet);
    }
  }

  private void processEvent(Object event) {
    if (event instanceof BusEvents.SongSelectionActivityEvents.SongSelected) {
      // When the adapter presenter posts a SongSelected event itself, the song equals its
      // selection, so this call changes nothing.
      this.deSelect(((BusEvents.SongSelectionActivityEvents.SongSelected) event).getSong());
    }
  }
  /**
   * Stops at the first option the song lacks; an empty list returns true, so with no fixed options
   * every song passes.
   */
  private boolean hasFilterOptions(String songId, List<Long> filterOptions) {
    for (Long filterOptionId : filterOptions) {
      final boolean songHasFilterId = getInteractor().songHasFilterId(songId, filterOptionId);
      if (!songHasFilterId) return false;
    }
    return true;
  }

  /**
   * Stops at the first option the song has; an empty list returns false.
   */
  private boolean hasAnyFilterOptions(String songId, List<Long> filterOptions) {
    for (Long filterOptionId : filterOptions) {
      final boolean songHasFilterId = getInteractor().songHasFilterId(songId, filterOptionId);
      if (songHasFilterId) return true;
    }
    return false;
  }

  /**
   * Owns the song list bound to the adapter, the single selection and the preview row; each row
   * action arrives with its position in songs.
   */
  static class SongAdapterPresenter implements SortedSongSelectionContract.SongAdapterContract.Presenter {
    private final SortedSongSelectionContract.SongAdapterContract.Adapter adapter;
    private final SortedSongSelectionContract.Presenter sortedSongSelectionPresenter;
    private Song selectedSong;
    private SortedSongSelectionContract.SongAdapterContract.SongView selectedSongView;
    /**
     * A value of -1 means no row is previewing.
     */
    private int previewSongPosition = -1;
    private SortedSongSelectionContract.SongAdapterContract.SongView previewSongView;
    private AbstractTSMMediaPlayer tsmMediaPlayer;
    private List<Song> songs;
    private RxBus rxBus;

    SongAdapterPresenter(SortedSongSelectionContract.SongAdapterContract.Adapter adapter,
        SortedSongSelectionContract.Presenter sortedSongSelectionPresenter) {
      this.adapter = adapter;
      this.sortedSongSelectionPresenter = sortedSongSelectionPresenter;
      this.tsmMediaPlayer = sortedSongSelectionPresenter.getMediaPlayer();
      this.rxBus = sortedSongSelectionPresenter.getBus();
      // Registered on the same bus with the outer presenter as the first argument, as the outer
      // presenter registers itself; this handler only reacts to media player events.
      this.rxBus.register(sortedSongSelectionPresenter, Object.class, this::processEvent);
    }

    @Override
    public int getItemCount() {
      // Reports 0 until setSongs has supplied a list.
      return songs != null ? songs.size() : 0;
    }

    @Override
    public void onBindView(SortedSongSelectionContract.SongAdapterContract.SongView view, int position) {
      final Song song = songs.get(position);
      view.setTitle(song.getName());
      view.setArtists(song.getArtists());
      view.showThumbnail(song.getThumbnailUrl());
      view.setGenresOrPeriods(sortedSongSelectionPresenter.isSchoolHindi() ? song.getPeriods() : song.getGenres());
      view.setDifficulty(song.getDifficulty());
      view.showPlayIcon(true);
      view.showPremiumLabel(song.getNeedsSubscription());
      final boolean selected = isSongEqual(song);
      if (selected) {
        // A recycled view bound to the selected song becomes selectedSongView, so a later deselect
        // hides the highlight on the row now on screen.
        selectedSongView = view;
      }
      // Only the row at previewSongPosition shows the playing state.
      view.setPlayPauseIcon(previewSongPosition == position);
      view.showSelectionUi(selected);
    }

    @Override public void onItemClicked(SortedSongSelectionContract.SongAdapterContract.SongView view, int position) {
      final Song actualSelectedSong = songs.get(position);
      // Clicking the selected song does nothing; otherwise the old highlight is cleared first,
      // because the new song differs from the current selection.
      if (isSongEqual(actualSelectedSong)) return;
      deSelect(actualSelectedSong);
      selectedSongView = view;
      view.showSelectionUi(true);
      selectedSong = songs.get(position);
      sortedSongSelectionPresenter.getBus().post(
          new BusEvents.SongSelectionActivityEvents.SongSelected(selectedSong));
    }

    @Override public void setSongs(List<Song> songs) {
      this.songs = songs;
      adapter.refresh();
    }

    @Override
    public void deSelect(Song newSongSelected) {
      // Keeps the selection only when the argument matches the current song by identity or id;
      // null, or any other song, clears it.
      if (!isSongEqual(newSongSelected)) {
        if (selectedSongView != null) {
          selectedSongView.showSelectionUi(false);
        }
        selectedSong = null;
        selectedSongView = null;
      }
    }

    @Override
    public void onThumbnailClick(SortedSongSelectionContract.SongAdapterContract.SongView view, int position) {
      final Song song = songs.get(position);
      // A tap on the playing row stops playback as a toggle. A tap on another row while playing
      // stops the current preview and starts the new one. If nothing is playing, the tapped row
      // starts.
      if (previewSongPosition == position && tsmMediaPlayer.isPlaying()) {
        tsmMediaPlayer.stopPlayer();
        return;
      } else if (previewSongPosition != position && tsmMediaPlayer.isPlaying()) {
        tsmMediaPlayer.stopPlayer();
      }
      previewSongPosition = position;
      tsmMediaPlayer.streamAndStartPlayer(song.getPreviewUrl());
    }

    private void resetPreviewInfo() {
      previewSongPosition = -1;
      previewSongView = null;
    }

    private boolean isSongEqual(Song actualSelectedSong) {
      // Both songs must be non-null; ids are compared only when the two objects are not the same
      // instance.
      return actualSelectedSong != null && selectedSong != null &&
          (actualSelectedSong == selectedSong || selectedSong.getId().equals(actualSelectedSong.getId()));
    }

    private void processEvent(Object event) {
      if (event instanceof BusEvents.MediaPlayerEvents.Start) {
        // Looks up the row on Start because the player's Start event arrives after
        // streamAndStartPlayer has set previewSongPosition.
        previewSongView = adapter.getViewAtPosition(previewSongPosition);
        if (previewSongView != null) {
          previewSongView.setPlayPauseIcon(true);
        }
      }
      if (event instanceof BusEvents.MediaPlayerEvents.Stop) {
        if (previewSongPosition != -1) {
          previewSongView = adapter.getViewAtPosition(previewSongPosition);
          if (previewSongView != null) {
            previewSongView.setPlayPauseIcon(false);
          }
        }
        resetPreviewInfo();
        // Returns early, so a Stop event is not also checked as Error or Completed.
        return;
      }
      if (event instanceof BusEvents.MediaPlayerEvents.Error) {
        if (previewSongPosition != -1) {
          previewSongView = adapter.getViewAtPosition(previewSongPosition);
          if (previewSongView != null) {
            final int errorType = ((BusEvents.MediaPlayerEvents.Error) event).getErrorType();
            // Error type 2 gets the network message; every other type gets the generic one.
            if (errorType == 2) {
              previewSongView.showMessage("No network found!");
            } else {
              previewSongView.showMessage("Oops.. Something went wrong");
            }
            previewSongView.setPlayPauseIcon(false);
          }
        }
        resetPreviewInfo();
      }
      if (event instanceof BusEvents.MediaPlayerEvents.Completed) {
        if (previewSongPosition != -1) {
          previewSongView = adapter.getViewAtPosition(previewSongPosition);
          if (previewSongView != null) {
            previewSongView.setPlayPauseIcon(false);
          }
        }
        // Resetting the preview info means the next thumbnail tap is treated as a fresh start
        // rather than a toggle.
        resetPreviewInfo();
      }
    }
  }
}
