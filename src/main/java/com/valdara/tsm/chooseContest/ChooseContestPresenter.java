/*
 * Loads the contest list for the choose-contest screen and hands it to the view. loadContests
 * shows a cancelable progress dialog. On the io scheduler it asks the interactor for a
 * ContestResponse, merges featured and regular contests into one FeaturedContest list tagged by
 * type, and passes that list as JSON to the interactor. The list then goes back on the ui
 * scheduler. The valve holds results while the view is unsubscribed. The subscription is kept both
 * in the disposable field and in the composite disposable, so the dialog's cancel can stop it on
 * its own.
 */
package com.valdara.tsm.chooseContest;

import com.valdara.tsm.data.network.GsonFactory;
import com.valdara.tsm.data.network.model.Contest;
import com.valdara.tsm.data.network.model.ContestContent;
import com.valdara.tsm.data.network.model.ContestResponse;
import com.valdara.tsm.data.network.model.FeaturedContest;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerPresenter;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.utils.AppConstants;
import com.valdara.tsm.utils.DateUtils;
import com.valdara.tsm.utils.ErrorUtils;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseContestPresenter
    extends BaseMvpNavigationDrawerPresenter<ChooseContestContract.View, ChooseContestContract.Interactor>
    implements ChooseContestContract.Presenter {

    /**
     * Holds only the latest loadContests subscription; the progress dialog's cancel callback reads
     * it.
     */
    private Disposable disposable;

    ChooseContestPresenter(ChooseContestContract.View view, ChooseContestContract.Interactor interactor,
                           BaseSchedulerProvider scheduler) {
        super(view, interactor, scheduler);
    }

    @Override
    public void loadContests() {
        AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog = getView().getMvpProgressDialog();
        mvpProgressDialog.prepareProgressBar("Hold on! Getting contests for you..");
        mvpProgressDialog.reset();
        mvpProgressDialog.setTitle("Please wait....");
        // Cancelling disposes the pending load, so neither subscriber callback dismisses the
        // dialog or renders anything, and then the screen closes.
        mvpProgressDialog.setCancelable(true, () -> {
            disposable.dispose();
            onClickBack();
        });
        mvpProgressDialog.show();

        // One placeholder item starts the chain so that the blocking interactor calls inside map
        // run on the io scheduler chosen below.
        disposable = Flowable.just(AppConstants.EMPTY_FLOWABLE_ITEM)
            .map(ignored -> {
                ContestResponse contestResponse = getInteractor().loadContests();
                final List<FeaturedContest> contestList = new ArrayList<>();
                List<Contest> contests = contestResponse.getContests();
                List<FeaturedContest> featuredContests = contestResponse.getFeaturedContests();
                if (featuredContests != null) {
                    if (featuredContests.size() > 0) {
                        // Sorts in place, highest order first: orders 1, 5, 3 become 5, 3, 1.
                        Collections.sort(featuredContests,
                            (contest1, contest2) -> Integer.compare(contest2.getOrder()
                                , contest1.getOrder()));
                    }
                    for (FeaturedContest contest : featuredContests) {
                        // 2 marks a featured contest
                        contest.setContestType(2);
                        // Parses the RFC 3339 end string into the date that the adapter formats
                        // for featured cells.
                        contest.setContestEndDate(DateUtils.parseRFC3339Date(contest.getEndsAt()));
                        contestList.add(contest);
                    }
                }
                // Regular contests are appended after all featured ones, so 2 featured and 3
                // regular contests give featured items at positions 0 and 1 and regular items at 2
                // to 4, each group in descending order.
                if (contests != null) {
                    if (contests.size() > 0) {
                        Collections.sort(contests, (contest1, contest2) ->
                            Integer.compare(contest2.getOrder(), contest1.getOrder()));
                    }
                    for (Contest contest : contests) {
                        // 1 marks a regular contest
                        FeaturedContest featuredContest = new FeaturedContest(contest.getId()
                            , contest.getName(), contest.getDisplayName(), contest.getDescription()
                            , contest.getStartsAt(), contest.getEndsAt(), contest.getOrder()
                            , contest.isSubmissionFree(), contest.getMediaType(),
                            contest.getTeacher(), contest.getSongs(), contest.getMetaData()
                            , 1);
                        contestList.add(featuredContest);
                    }
                }
                ContestContent contestContent = new ContestContent(contestList);
                // The merged list is serialized and passed on before it is returned, so if this
                // throws, the error path runs and nothing is rendered.
                getInteractor().syncContestData(GsonFactory.getGsonInstance().toJson(contestContent));
                return contestList;
            }).subscribeOn(getScheduler().io())
            .observeOn(getScheduler().ui())
            .compose(FlowableTransformers.valve(getValve(), isViewSubscribed()))
            .subscribe(featuredContests -> {
                    mvpProgressDialog.dismiss();
                    // An empty list, which includes the case where both response lists are null,
                    // shows the no-active-contests screen instead of an empty list.
                    if (featuredContests.isEmpty()) {
                        getView().renderNonActiveContestScreen("No active contests found");
                        return;
                    }
                    getView().renderContestList(featuredContests);
            }, error -> {
                mvpProgressDialog.dismiss();
                // A failure anywhere in the io work, including the interactor calls and date
                // parsing, ends here with an error code for the view.
                getView().handleSystemError(ErrorUtils.getErrorCode(error));
            });
        // Also added to the presenter's composite disposable, so clearing that composite stops the
        // load too.
        getCompositeDisposable().add(disposable);
    }

    @Override
    public void onClickBack() {
        getView().finishActivity();
    }

    @Override
    public void onSelectContest(final int position) {
        // Forwards the adapter position to the view unchanged.
        getView().showContestSplash(position);
    }
}
