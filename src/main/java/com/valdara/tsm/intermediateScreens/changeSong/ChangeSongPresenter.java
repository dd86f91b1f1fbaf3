/*
 * Drives the change-song help screen. loadData records which song kind opened it and queues the
 * header text. Close and OK both post a FinishChangeSongEvent carrying that kind before closing
 * the view.
 */
package com.valdara.tsm.intermediateScreens.changeSong;

import com.valdara.tsm.base.BasePresenter;
import com.valdara.tsm.base.MvpInteractor;
import com.valdara.tsm.utils.BusEvents;
import com.valdara.tsm.utils.schedulers.BaseSchedulerProvider;

public class ChangeSongPresenter<V extends ChangeSongContract.View, I extends MvpInteractor>
        extends BasePresenter<ChangeSongContract.View, MvpInteractor>
        implements ChangeSongContract.Presenter<ChangeSongContract.View, MvpInteractor> {

    int initiatorType;
    ChangeSongPresenter(ChangeSongContract.View view, MvpInteractor interactor, BaseSchedulerProvider schedulerProvider) {
        super(view, interactor, schedulerProvider);
    }

    @Override
    public void loadData(boolean isCore) {
        // 1 = core song, 2 = popular song
        initiatorType = isCore ? 1 : 2;

        // Deferred until the view is ready, because loadData is called while the presenter is
        // being created.
        startActionWhenViewIsReady(() -> {
            getView().showHeaderText("Want to change the " + (isCore ? "Core" : "Popular")
                    + " song? Swipe left on the song title to change.");
        });
    }

    @Override
    public void onCloseClick() {
        // Close and OK behave the same way; listeners tell the two song kinds apart only by
        // initiatorType.
        getBus().post(new BusEvents.CurriculumScreenEvents.FinishChangeSongEvent(initiatorType));
        getView().showPreviousUI();
    }

    @Override
    public void onOkClick() {
        getBus().post(new BusEvents.CurriculumScreenEvents.FinishChangeSongEvent(initiatorType));
        getView().showPreviousUI();
    }

    @Override
    public void onFAQClick() {
        getView().showWebView("FAQ", "http://singing-lessons.example/learn-singing-app/faq.html");
    }
}
