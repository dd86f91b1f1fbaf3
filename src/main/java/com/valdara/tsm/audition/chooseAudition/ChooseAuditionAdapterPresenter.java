/*
 * Owns the audition list behind the RecyclerView adapter: it reports the count, copies one item's
 * name, end date and thumbnail URL into a row view, and forwards row clicks to the screen
 * presenter.
 */
package com.valdara.tsm.audition.chooseAudition;

import java.util.List;

public class ChooseAuditionAdapterPresenter
    implements ChooseAuditionContract.AuditionsAdapterContract.Presenter {

  private List<PresentationModel.AuditionViewModel> auditionList;
  private ChooseAuditionContract.Presenter presenter;


  public ChooseAuditionAdapterPresenter(ChooseAuditionContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void bindView(ChooseAuditionContract.AuditionsAdapterContract.View view, int position) {
    // position must index the list last given to setAuditionList.
    PresentationModel.AuditionViewModel auditionViewModel = auditionList.get(position);

    view.setAuditionName(auditionViewModel.getAuditionName());
    view.setAuditionEndDate(auditionViewModel.getAuditionEndDate());
    view.setAuditionThumbnailUrl(auditionViewModel.getAuditionThumbnailUrl());

  }

  @Override public int getItemCount() {
    // Before any list arrives the adapter shows zero rows.
    return auditionList == null ? 0 : auditionList.size();
  }

  @Override public void setAuditionList(List<PresentationModel.AuditionViewModel> list) {
    auditionList = list;
  }

  @Override
  public void onClickAudition(int position) {
    presenter.onClickAudition(position);
  }
}
