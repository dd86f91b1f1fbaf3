/*
 * Loads auditions for the choose-audition screen and routes taps to the splash screen.
 * loadAuditions shows a cancelable progress dialog, then on the io scheduler fetches, merges,
 * sorts and stores the auditions as JSON and builds row models. Back on the ui scheduler it
 * dismisses the dialog and renders the rows or reports an error code.
 */
package com.valdara.tsm.audition.chooseAudition;

import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.Audition;
import com.valdara.tsm.data.network.model.AuditionContent;
import com.valdara.tsm.data.network.model.AuditionResponse;
import com.valdara.tsm.data.network.model.FeaturedAudition;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseAuditionPresenter
    extends BaseMvpNavigationDrawerPresenter<ChooseAuditionContract.View, ChooseAuditionContract.Interactor>
    implements ChooseAuditionContract.Presenter {

  public ChooseAuditionPresenter(ChooseAuditionContract.View view, ChooseAuditionContract.Interactor interactor, BaseSchedulerProvider scheduler) {
    super(view, interactor, scheduler);
  }

  @Override public void loadAuditions() {

    // One-slot array so the lambda running on the io thread can leave the render step for the ui
    // subscriber.
    final Runnable[] uiRunnable = {null};

    final AndroidFrameworkUtils.MvpProgressDialog progressDialog = getView().getMvpProgressDialog();
    progressDialog.prepareProgressBar("Hold on! Getting Auditions for you..");
    progressDialog.reset();
    progressDialog.setTitle("Please wait....");
    // Cancelling disposes every subscription in the composite, not only this load, and returns to
    // the previous screen.
    progressDialog.setCancelable(true, () -> {
      getCompositeDisposable().dispose();
      getView().showPreviousUi();
    });
    progressDialog.show();

    // A single placeholder item starts the chain so the blocking work in map runs on the io
    // scheduler.
    getCompositeDisposable().add(Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
        .map(item -> {
          AuditionResponse auditionResponse = getInteractor().loadAuditions();

          List<FeaturedAudition> auditionList = new ArrayList<>();

          List<Audition> auditions = auditionResponse.getAuditions();
          List<FeaturedAudition> featuredAudition = auditionResponse.getFeaturedAuditions();

          if(featuredAudition != null) {
            if (featuredAudition.size() >0) {
              // Comparing prior to current sorts by order descending, e.g. orders 1, 3, 2 become
              // 3, 2, 1.
              Collections.sort(featuredAudition, (audition, priorAudition) -> Integer.compare(priorAudition.getOrder(), audition.getOrder()));
            }

            for (FeaturedAudition audition : featuredAudition) {
              // Featured entries are tagged with type 1 and given an end date parsed from their
              // RFC 3339 expiry time.
              audition.setAuditionType(1);
              audition.setAuditionEndDate(DateUtils.parseRFC3339Date(audition.getExpiresAt()));
              auditionList.add(audition);
            }

          }

          if(auditions != null){

            if(auditions.size() > 0) {
              Collections.sort(auditions, (audition, priorAudition)->Integer.compare(priorAudition.getOrder(), audition.getOrder()));
            }

            FeaturedAudition f;
            for(Audition a : auditions){

              // Regular auditions are copied into FeaturedAudition so one list holds both kinds,
              // placed after all featured ones; their type comes from the source audition.
              f = new FeaturedAudition( a.getId(),a.getName(),
                      a.getDisplayName(),  a.getMetaData(), a.getDescription(),
                      a.getStartsAt(),  a.getExpiresAt(), a.getOrder(),
                      a.isSubmissionFree(), a.getMediaType(),  a.getTeacher(),
                      a.getSongs(),  a.getAuditionType());

              auditionList.add(f);
            }

          }

          AuditionContent auditionContent = new AuditionContent(auditionList);

          getInteractor().syncAuditionData(GsonFactory.getGsonInstance().toJson(auditionContent));

          List<PresentationModel.AuditionViewModel> filteredAudition = new ArrayList<>();

          for (FeaturedAudition audition : auditionList) {
            // Each row takes the display name, the raw expiry string and the metadata background
            // image, so every audition needs metadata.
            filteredAudition.add(new PresentationModel.AuditionViewModel(audition.getDisplayName(),
                audition.getExpiresAt(),
                audition.getMetaData().getBackgroundImage()));
          }

          uiRunnable[0] = () -> getView().renderAuditionList(filteredAudition);
          return item;
        })
        .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
        .subscribeOn(getScheduler().io())
        .observeOn(getScheduler().ui())
        .subscribe(response -> {
          progressDialog.dismiss();
          if (uiRunnable[0] != null) uiRunnable[0].run();
        }, e -> {
          progressDialog.dismiss();
          // Errors from any step, including the fetch and the JSON save, dismiss the dialog and
          // are reported as an error code.
          getView().handleSystemError(ErrorUtils.getErrorCode(e));
        }));


  }

  @Override
  public void onClickAudition(int position) {
    getView().viewAuditionSplash(position);
  }
}
