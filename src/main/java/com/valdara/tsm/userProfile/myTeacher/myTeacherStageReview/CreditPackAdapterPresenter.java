/*
 * Backs the credit-pack list. It holds the cells and writes each one's total and price into a row,
 * and a click becomes a purchase request on the stage-review presenter by product id.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import com.valdara.tsm.utils.CreditUtil;

import java.util.List;

public class CreditPackAdapterPresenter implements MyTeacherStageReviewContract.CreditPackAdapterContract.Presenter {

    private List<PresentationModel.CreditPackCell> creditPackCells;
    private MyTeacherStageReviewContract.Presenter presenter;

    CreditPackAdapterPresenter(MyTeacherStageReviewContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return creditPackCells ==null ?0: creditPackCells.size();
    }

    @Override
    public void onBindView(MyTeacherStageReviewContract.CreditPackAdapterContract.View view, int position) {

        PresentationModel.CreditPackCell creditPackCell = creditPackCells.get(position);

        // The price is parsed as a float and truncated, so "149.99" shows as "Rs. 149"; text that
        // is not a number throws NumberFormatException.
        int copyCreditPrice = (int) Float.parseFloat(creditPackCell.getCreditPrice());
        view.setCreditTotal(CreditUtil.formatCredit(Long.valueOf(creditPackCell.getCreditTotal())));

        view.setCreditPrice(String.format("Rs. %d", copyCreditPrice));
    }

    @Override
    public void onItemClicked(MyTeacherStageReviewContract.CreditPackAdapterContract.View view, int position) {
        PresentationModel.CreditPackCell creditPackCell = creditPackCells.get(position) ;
        // The position must index the last list set through setCreditPackCells.
        presenter.buyProduct(creditPackCell.getId());
    }

    @Override
    public void setCreditPackCells(List<PresentationModel.CreditPackCell> creditPackCells) {
        this.creditPackCells = creditPackCells;
    }
}
