package com.valdara.tsm.stageSelection;

import com.valdara.tsm.data.db.model.Stage;
import com.valdara.tsm.data.db.model.UserStage;

import java.util.List;

/**
 * Adapter Presenter for List of Stages.
 */
class StageAdapterPresenter implements StageSelectionContract.StageAdapterContract.Presenter {

    /**
     * Null until setStageCells is called. The item count is 0 until then.
     */
    private List<PresentationModel.StageCell> stageCells;
    private StageSelectionContract.Presenter stageSelectionPresenter;
    /**
     * Compared against the adapter position, so a value outside the list highlights no cell.
     */
    private int highLightCellPosition;
    private boolean isUserSubscribed;


    StageAdapterPresenter(StageSelectionContract.Presenter stageSelectionPresenter) {
        this.stageSelectionPresenter = stageSelectionPresenter;
    }

    /**
     * Number of cells to be displayed in Adapter
     *
     * @return the item count
     */
    @Override
    public int getItemCount() {
        return stageCells != null ? stageCells.size() : 0;
    }

    /**
     * Bind the view for current position
     *
     * @param stageView the view
     * @param position  the position of the view
     */
    @Override
    public void onBindView(StageSelectionContract.StageAdapterContract.StageView stageView, int position) {
        // Requires setStageCells to have been called with a non-null list.
        PresentationModel.StageCell stageCell = stageCells.get(position);

        Stage stage = stageCell.getStage();

        int numberOfGrades = stage.getGrades().size();
        // For example, a display name "Beginner" with 3 grades becomes "Beginner (3 grades)".
        String displayName = stage.getDisplayName() + " (" + numberOfGrades + " grades)";
        stageView.setTitle(displayName);
        stageView.setSelected(position == highLightCellPosition);


        UserStage userStage = stageCell.getUserStage();
        // A null userStage is treated as having no certificate.
        boolean isCertificateGenerated = userStage != null && userStage.getIsCertificateGenerated();
        if (isCertificateGenerated) {
            stageView.showCertificate(true, userStage.getCertificate().getCertificateUrl());
            stageView.showEnterBtn(null, false, this.isUserSubscribed); // no need to show enter btn if certificate is there
        } else {
            stageView.showCertificate(false, null);
            String enterBtnText = stage.getIsAvailable()? "Enter": "Coming Soon";
            stageView.showEnterBtn(enterBtnText, true, this.isUserSubscribed);
        }


    }

    @Override
    public void onItemClicked(StageSelectionContract.StageAdapterContract.StageView stageView, int position) {
        stageSelectionPresenter.stageCellClicked(position);
    }

    @Override
    public void onCertificateClicked(int position) {
        stageSelectionPresenter.certificateClicked(position);
    }

    /**
     * Sets the view prerequisites.
     *
     * @param stageCells the list of stages to be displayed in Adapter
     */
    @Override
    public void setStageCells(List<PresentationModel.StageCell> stageCells, boolean isUserSubscribed, int highLightCellPosition) {
        // The list is kept as given, not copied, so later changes to it show on the next bind.
        this.stageCells = stageCells;
        this.highLightCellPosition = highLightCellPosition;
        this.isUserSubscribed = isUserSubscribed;
    }
}
