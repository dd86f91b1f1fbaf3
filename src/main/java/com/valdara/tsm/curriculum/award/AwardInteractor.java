/*
 * Thin data access for the awards card. Each method forwards one query to a repository injected
 * through the constructor and returns the result unchanged. AwardPresenter calls these from inside
 * a map step scheduled on the io scheduler.
 */
package com.valdara.tsm.curriculum.award;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.UserSong;
import com.valdara.tsm.data.db.repository.AwardEventMappingRepository;
import com.valdara.tsm.data.db.repository.CurriculumRepository;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.data.db.repository.UserSongRepository;

import java.util.List;

import javax.inject.Inject;

public class AwardInteractor extends BaseInteractor implements AwardContract.Interactor {

    private UserSongRepository userSongRepository;
    private CurriculumRepository curriculumRepository;
    private AwardEventMappingRepository awardEventMappingRepository;

    /**
     * The user repository goes to BaseInteractor; the other three are kept for the award queries
     * below.
     */
    @Inject
    public AwardInteractor(UserRepository userRepository, UserSongRepository userSongRepository, CurriculumRepository curriculumRepository, AwardEventMappingRepository awardEventMappingRepository) {
        super(userRepository);
        this.userSongRepository = userSongRepository;
        this.curriculumRepository = curriculumRepository;
        this.awardEventMappingRepository = awardEventMappingRepository;
    }


    @Override
    public List<UserSong> getUserSongs(Long curriculumId) {
        // Songs are selected by curriculum id; certificate filtering happens in the presenter.
        return userSongRepository.getUserSongsByCurriculumId(curriculumId);
    }

    @Override
    public List<AwardEventMapping> getAwardEventMappings(String levelId) {
        // Mappings are found through the curriculum's level id, which the presenter reads from the
        // Curriculum first.
        return awardEventMappingRepository.getAwardEventMappingForCurriculum(levelId);
    }

    @Override
    public Curriculum getCurriculumById(Long curriculumId) {
        return curriculumRepository.getCurriculum(curriculumId);
    }
}
