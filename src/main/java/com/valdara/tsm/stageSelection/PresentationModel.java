/*
 * Holds the row model for stage selection. A StageCell pairs a fixed Stage with the user's
 * UserStage, which can be null and can be replaced through setUserStage.
 */
package com.valdara.tsm.stageSelection;

import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.UserStage;

/**
 * Presentation models
 */
public class PresentationModel {

    static class StageCell {
        private Stage stage;
        private UserStage userStage;

        StageCell(Stage stage, UserStage userStage) {
            this.stage = stage;
            this.userStage = userStage;
        }


        public Stage getStage() {
            return stage;
        }

        public UserStage getUserStage() {
            return userStage;
        }

        public void setUserStage(UserStage userStage) {
            this.userStage = userStage;
        }
    }
}
