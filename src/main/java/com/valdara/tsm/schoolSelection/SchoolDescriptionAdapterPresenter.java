/*
 * Supplies the description rows to the school description RecyclerView adapter. It reports the
 * count and copies the title and description of the row at a given position onto a row view. The
 * list is stored by reference as given, so onBindView works from whatever list was set last.
 */
package com.valdara.tsm.schoolSelection;

import java.util.List;

public class SchoolDescriptionAdapterPresenter implements SchoolSelectionContract.SchoolDescriptionAdapter.Presenter {
    private List<PresentationModel.SchoolDescriptionCell> schoolDescriptionCellList;

    @Override
    public void onBindView(SchoolSelectionContract.SchoolDescriptionAdapter.View view, int position) {
        PresentationModel.SchoolDescriptionCell schoolDescriptionCell = schoolDescriptionCellList.get(position);
        view.setSchoolTitle(schoolDescriptionCell.getSchoolTitle());
        view.setSchoolDescription(schoolDescriptionCell.getSchoolDescription());
    }

    @Override
    public int getItemCount() {
        // Before any list is set, the adapter sees zero rows instead of failing.
        return schoolDescriptionCellList == null ? 0 : schoolDescriptionCellList.size();
    }

    @Override
    public void setSchoolDescriptionCellList(List<PresentationModel.SchoolDescriptionCell> schoolDescriptionCells) {
        schoolDescriptionCellList = schoolDescriptionCells;
    }
}
