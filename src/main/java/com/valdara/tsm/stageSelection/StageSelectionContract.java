package com.valdara.tsm.stageSelection;

import android.support.annotation.IntDef;

import com.valdara.tsm.data.db.model.School;
import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.UserConfig;
import com.valdara.tsm.data.db.model.UserProgress;
import com.valdara.tsm.data.db.model.UserStage;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * MVP contract for the stage selection screen, covering the view, interactor and presenter, plus
 * the contract between the stage list adapter and its presenter.
 */
public interface StageSelectionContract extends BaseMvpNavigationDrawerContract {
    /**
     * Screen operations driven by the presenter. StageSelectionPresenter calls them from work
     * observed on the ui scheduler.
     */
    interface View extends BaseMvpNavigationDrawerContract.View {
        /**
         * Get school id as string
         *
         * @return School id as string
         */
        String getSchoolId();

        /**
         * Set screen title
         *
         * @param title Title of the screen
         */
        void setScreenTitle(String title);

        /**
         * Show stage cells UI
         *
         * @param cellType         Type of stage cell
         * @param stageCells       List of Stages
         * @param isSubscribed     If user subscribed or not
         * @param highLightedCellPosition Position of highlighted cell
         */
        void showStageCells(@CellType int cellType, List<PresentationModel.StageCell> stageCells, boolean isSubscribed, int highLightedCellPosition);

        /**
         * Show teacher quote
         *
         * @param teacherImageUrl Url of the teacher image
         * @param playSound       Whether the notification sound may be played
         */
        void showTeacherQuote(String teacherImageUrl, boolean playSound);

        /**
         * Show teacher message
         *
         * @param teacherMessage Teacher message as string
         */
        void showTeacherMessage(String teacherMessage);

        /**
         * Show stage UI
         *
         * @param stage stage object
         */
        void showStageUi(Stage stage);

        /**
         * Show school selection UI
         */
        void showSchoolUi();

        /**
         * Show certificate related information UI
         *
         * @param stageName      Name of the stage
         * @param certificateUrl Url of the certificate image
         */
        void showCertificateUi(String stageName, String certificateUrl);
    }

    /**
     * Data access for the presenter. StageSelectionPresenter calls these inside work subscribed on
     * the io scheduler, off the UI thread. The presenter dereferences getSchool and
     * getPreviousStage results without null checks, so they must exist for valid ids and orders.
     */
    interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
        /**
         * Get user stage based on stage id
         *
         * @param stageId Stage id
         * @return {@link UserStage}
         */
        UserStage getUserStage(String stageId);

        /**
         * Insert user stage
         *
         * @param userStage {@link UserStage}
         */
        void insertUserStage(UserStage userStage);

        /**
         * Update user progress
         *
         * @param userProgress {@link UserProgress}
         */
        void upsertUserProgress(UserProgress userProgress);

        /**
         * Get previous stage based on school id and stage order
         *
         * @param schoolId   School id
         * @param stageOrder Stage order
         * @return {@link Stage}
         */
        Stage getPreviousStage(String schoolId, int stageOrder);

        /**
         * Get user config based on key
         *
         * @param key User config key
         * @return {@link UserConfig}
         */
        UserConfig getUserConfig(String key);

        /**
         * Get school object based on id
         *
         * @param schoolId School id
         * @return {@link School}
         */
        School getSchool(String schoolId);
    }

    /**
     * User actions at screen level. Each position is an index into the list passed to
     * showStageCells.
     */
    interface Presenter<V extends StageSelectionContract.View, I extends StageSelectionContract.Interactor> extends
            BaseMvpNavigationDrawerContract.Presenter<V, I> {

        /**
         * Load stages of particular school
         *
         * @param schoolId School id
         */
        void loadStages(String schoolId);

        /**
         * Called when user needs to change school
         */
        void changeSchool();

        /**
         * Called when stage cell is clicked/tapped
         *
         * @param position position of the stage cell
         */
        void stageCellClicked(int position);

        /**
         * Called when certificate is clicked
         *
         * @param position certificate cell position
         */
        void certificateClicked(int position);
    }

    /**
     * Contract between the stage list adapter and the presenter that owns the cell data. The
     * adapter asks for the item count and binds cells by position instead of holding the list.
     */
    interface StageAdapterContract {
        interface StageView {
            /**
             * Set title
             *
             * @param title Title
             */
            void setTitle(String title);

            /**
             * Display certificate
             *
             * @param showCertificate  Flag which display the certificate
             * @param certificateUrl   Url of the certificate
             */
            void showCertificate(boolean showCertificate, String certificateUrl);

            /**
             * Set selected in view
             *
             * @param selected If selected
             */
            void setSelected(boolean selected);

            /**
             * Set button visibility and style
             *
             * @param buttonText           Text of the button
             * @param isTrialActive        Flag for trial active
             * @param isNodeFreeForLearner Flag for node free for learner
             */
            void showEnterBtn(String buttonText, boolean isTrialActive, boolean isNodeFreeForLearner);
        }

        /**
         * Positions passed to onBindView, onItemClicked and onCertificateClicked index the list
         * given to setStageCells. getItemCount should match that list's size.
         */
        interface Presenter {
            /**
             * Set stage cells
             *
             * @param stageCells           stage cells to show
             * @param isUserSubscribed Is user subscribed
             * @param selectedPosition Position which have been selected
             */
            void setStageCells(List<PresentationModel.StageCell> stageCells, boolean isUserSubscribed,
                               int selectedPosition);

            /**
             * Called before view is bound
             *
             * @param stageView {@link StageSelectionContract.StageAdapterContract.StageView}
             * @param position  Position of the cell
             */
            void onBindView(StageSelectionContract.StageAdapterContract.StageView stageView, int position);

            /**
             * Called when cell is clicked
             *
             * @param stageView {@link StageSelectionContract.StageAdapterContract.StageView}
             * @param position  Position of the cell
             */
            void onItemClicked(StageSelectionContract.StageAdapterContract.StageView stageView, int position);

            /**
             * Get item count
             *
             * @return Item count
             */
            int getItemCount();

            /**
             * Called when certificate clicked
             *
             * @param position position of the stage cell which has the certificate
             */
            void onCertificateClicked(int position);
        }
    }

    /**
     * With SOURCE retention the annotation only guides lint checks on int arguments and is gone at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CellType.INDIAN, CellType.WESTERN})
    @interface CellType {
        // The values are only compared, so they must stay distinct. The presenter defaults to
        // INDIAN and switches to WESTERN when the school's display name contains "western" in any
        // case.
        int WESTERN = 1;
        int INDIAN = 2;
    }
}
