/*
 * Supplies review rows to a list adapter. setReviewPackageList stores the cells and caches their
 * count, getItemCount reports how many rows exist, and onBindView writes one cell's name and
 * zero-padded count into a row view. setReviewPackageList must run before onBindView, because
 * binding reads the stored list and cached size directly.
 */
package com.valdara.tsm.userProfile.overview;

import java.util.List;

public class ReviewPackageAdapterPresenter implements OverviewContract.ReviewPackageContract.Presenter {

    private List<PresentationModel.ReviewInfoCell> reviewInfoCellList;
    /**
     * Cached list size, refreshed only by setReviewPackageList and used to spot the final row.
     */
    private int reviewInfoCellSize;
    private OverviewContract.Presenter presenter;

    public ReviewPackageAdapterPresenter(OverviewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindView(OverviewContract.ReviewPackageContract.View view, int position) {
        PresentationModel.ReviewInfoCell reviewInfoCell = reviewInfoCellList.get(position);
        // Only the row at size minus one hides its divider; with 4 cells, that is position 3.
        if (position == reviewInfoCellSize - 1) {
            view.hideDivider();
        }

        int reviewCount = reviewInfoCell.getCount();
        // Counts below 10 get a leading zero, so 7 shows as "07" while 12 stays "12".
        String count = reviewCount < 10 ? String.format("0%d", reviewCount) : String.format("%d", reviewCount);
        view.setReviewName(reviewInfoCell.getReviewName());
        view.setReviewCount(count);
    }

    @Override
    public int getItemCount() {
        return reviewInfoCellList == null ? 0 : reviewInfoCellList.size();
    }

    @Override
    public void setReviewPackageList(List<PresentationModel.ReviewInfoCell> reviewInfoCellList) {
        this.reviewInfoCellList = reviewInfoCellList;
        this.reviewInfoCellSize = reviewInfoCellList.size();
    }
}
