/*
 * Declares the roles of the choose-audition screen: the view renders rows and opens a splash, the
 * interactor fetches and stores auditions, and the presenter loads and handles clicks. A nested
 * pair splits row binding from list ownership for the RecyclerView adapter.
 */
package com.valdara.tsm.audition.chooseAudition;

import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.model.AuditionResponse;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerContract;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;

public interface ChooseAuditionContract extends BaseMvpNavigationDrawerContract {

  interface View extends BaseMvpNavigationDrawerContract.View {

    void renderAuditionList(List<PresentationModel.AuditionViewModel> auditionList);
    AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog();

    void viewAuditionSplash(int position);
  }

  interface Interactor extends BaseMvpNavigationDrawerContract.Interactor {
    /**
     * Blocking network call; each kind of failure reaches the caller as a checked exception to
     * handle.
     */
    AuditionResponse loadAuditions() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException;
    /**
     * Takes the auditions already serialized to a string and stores them locally.
     */
    void syncAuditionData(String auditionData);

  }

  interface Presenter
      extends BaseMvpNavigationDrawerContract.Presenter<View, Interactor> {
    void loadAuditions();

    void onClickAudition(int position);
  }

  interface AuditionsAdapterContract {
    interface View {
      void setAuditionThumbnailUrl(String auditionThumbnailUrl);

      void setAuditionName(String auditionName);

      void setAuditionEndDate(String auditionEndDate);
    }

    interface Presenter {
      /**
       * Fills view with the values of the item at position.
       */
      void bindView(View view, int position);

      int getItemCount();

      void setAuditionList(List<PresentationModel.AuditionViewModel> list);
      void onClickAudition(int position);
    }
  }

}
