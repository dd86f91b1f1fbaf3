/*
 * Drives each row of the level list from a list of LevelPresentationModel. The fragment's adapter
 * asks it for the item count, calls onBindView to fill a row view, and forwards row and badge
 * clicks here. The list is replaced by setLevel, and opening a level is handed to the screen
 * presenter given at construction.
 */
package com.valdara.tsm.gradeSelection.levelSelection;

import com.valdara.tsm.data.db.model.Certificate;
import com.valdara.tsm.data.db.model.Curriculum;
import com.valdara.tsm.data.db.model.Level;

import java.util.List;

public class LevelSelectionAdapterPresenter implements LevelSelectionContract.LevelAdapterContract.Presenter {
    private List<LevelPresentationModel> levelPresentationModel;
    private LevelSelectionContract.Presenter presenter;

    LevelSelectionAdapterPresenter(LevelSelectionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setLevel has supplied a list.
        return levelPresentationModel == null ? 0 : levelPresentationModel.size();
    }

    @Override
    public void onBindView(LevelSelectionContract.LevelAdapterContract.View view, int position) {
        LevelPresentationModel levelPresentationModel = this.levelPresentationModel.get(position);
        Level level = levelPresentationModel.getLevel();

        view.setLevelName(level.getDisplayName());

        boolean[] showCurriculumInfo = {false};

        Curriculum curriculum = level.getCurriculum();

        // Info is shown for locked levels (no curriculum) and for curricula still in progress;
        // only a generated certificate hides it.
        if(curriculum == null || !curriculum.getIsCertificateGenerated()) {
            showCurriculumInfo[0] = true;
        }

        if(curriculum != null) {
            view.showLevelScore(true);
            if (curriculum.getIsCertificateGenerated()) {
                Certificate certificate = curriculum.getCertificate();
                view.showLevelProgress(certificate.getGradeLetter(), certificate.getScore());
            } else {
                // Shows steps done over steps required, so 3 completed of 5 gives "3/5".
                view.showLevelProgress(curriculum.getProgressionStepsCompleted() + "/" + curriculum.getTotalCertificateGenerationStepsRequired());
            }
        } else {
            view.showLockUi();
            view.showLevelScore(false);
        }
        // Every branch reaches showLevelInfo below, so the info container visibility of a recycled
        // row is reset on each bind.
        if(showCurriculumInfo[0]) {
            view.showCurriculumItems(levelPresentationModel.getStringListMap());
            view.setDescription(level.getDescription());
        }
        view.showLevelInfo(showCurriculumInfo[0]);
    }

    @Override
    public void onItemClicked(LevelSelectionContract.LevelAdapterContract.View view, int position) {
        presenter.openLevel(position);
    }

    @Override
    public void onBadgeClicked(LevelSelectionContract.LevelAdapterContract.View view, int position) {
        LevelPresentationModel levelPresentationModel = this.levelPresentationModel.get(position);
        Level level = levelPresentationModel.getLevel();
        Curriculum curriculum = level.getCurriculum();

        // A certified level opens its certificate by the curriculum's local id; locked or
        // in-progress levels open the level instead.
        if(curriculum != null && curriculum.getIsCertificateGenerated()) {
            view.openCertificateUi(curriculum.getLocalId());
        } else {
            presenter.openLevel(position);
        }
    }

    @Override
    public void setLevel(List<LevelPresentationModel> levelPresentationModel) {
        this.levelPresentationModel = levelPresentationModel;
    }
}
