/*
 * Declares the MVP contract for the awards card: the card view and its presenter, a nested pair
 * for the rows of the award list, and the interactor that reads songs, award mappings and the
 * curriculum. The card presenter builds cells from interactor data and pushes them to the View,
 * which hands them to the row presenter. Rows report clicks back through that row presenter.
 */
package com.valdara.tsm.curriculum.award;

import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.base.MvpPresenter;
import com.valdara.tsm.base.MvpView;
import com.valdara.tsm.data.db.model.AwardEventMapping;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.UserSong;

import java.util.List;

public interface AwardContract {

    interface View extends MvpView {

        void close();

        void expand();

        /**
         * highlightCellPosition is the row whose view receives setSelected(true) when bound.
         */
        void showAwardList(List<PresentationModel.AwardCell> awardCells, int highlightCellPosition);

        Presenter createPresenter();

        /**
         * The card presenter is passed in so the row presenter can share its event bus.
         */
        AwardAdapterContract.Presenter createAwardAdapterPresenter(Presenter presenter);

        int getViewPosition();

        void onAwardAvailable();

        void openAwardUi(Long id);

        /**
         * Called with cell type 1 (song) or 2 (lesson) together with that cell's id.
         */
        void openAchievementUi(int awardType, Long id);
    }

    interface AwardAdapterContract {

        interface View {

            void setTitle(String title);

            void setSubTitle(String subTitle);

            void showAwardTypeIcon(int icon);

            void setSelected(boolean selected);
        }

        interface Presenter {

            void onBindView(AwardAdapterContract.View view, int position);

            int getItemCount();

            void setAwardCell(List<PresentationModel.AwardCell> awardCells, int highlightCellPosition);

            void onItemClicked(View view, int position);
        }
    }


    interface Presenter extends MvpPresenter<View, Interactor> {
        void loadAwardData(Long curriculumId);

        void onHeaderClick();
    }

    interface Interactor extends MvpInteractor {
        List<UserSong> getUserSongs(Long curriculumId);

        /**
         * Takes the curriculum's level id string, not the curriculum's database id.
         */
        List<AwardEventMapping> getAwardEventMappings(String levelId);

        Curriculum getCurriculumById(Long curriculumId);
    }
}
