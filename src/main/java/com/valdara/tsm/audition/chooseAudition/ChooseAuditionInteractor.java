/*
 * Fetches the audition list from the server and stores a serialized copy in the app configuration
 * store. It extends the drawer interactor base, passing it the shared dependencies, and keeps only
 * the configuration repository for itself. Both methods do blocking work, so callers run them off
 * the main thread, as the presenter does on its io scheduler.
 */
package com.valdara.tsm.audition.chooseAudition;

import com.valdara.tsm.TSMApp;
import com.valdara.tsm.base.AbstractTSMMediaPlayer;
import com.valdara.tsm.base.BaseNavigationInteractor;
import com.valdara.tsm.data.db.model.AppConfiguration;
import com.valdara.tsm.data.db.repository.AppConfigRepository;
import com.valdara.tsm.data.db.repository.UserStageRepository;
import com.valdara.tsm.data.network.NoNetworkException;
import com.valdara.tsm.data.network.ServerFailureResponse;
import com.valdara.tsm.data.network.UnknownServerException;
import com.valdara.tsm.data.network.generators.AuditionServiceGenerator;
import com.valdara.tsm.data.network.model.AuditionResponse;
import com.valdara.tsm.data.network.services.AuditionService;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerInteractor;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.inject.Inject;

import org.json.JSONException;

public class ChooseAuditionInteractor extends BaseMvpNavigationDrawerInteractor
    implements ChooseAuditionContract.Interactor {


  private final AppConfigRepository appConfigRepository;

  @Inject
  public ChooseAuditionInteractor(BaseNavigationInteractor.Dependency dependency,
      TSMApp.ApiAdditionalInfo apiAdditionalInfo,
      UserStageRepository userStageRepository,
      AbstractTSMMediaPlayer abstractTSMMediaPlayer,
      AppConfigRepository appConfigRepository) {

    super(dependency,apiAdditionalInfo, userStageRepository, abstractTSMMediaPlayer);

    this.appConfigRepository = appConfigRepository;
  }

  @Override public AuditionResponse loadAuditions() throws ServerFailureResponse, IOException, JSONException, UnknownServerException, URISyntaxException, NoNetworkException {
    // A service generator is obtained and a new service created on every call; the request's
    // result is returned unchanged.
    return AuditionServiceGenerator.getInstance( getApiAdditionalInfo(),userRepository)
        .create(AuditionService.class).getAuditions().execute();
  }

  @Override
  public void syncAuditionData(String auditionData) {
    AppConfiguration app = new AppConfiguration();
    // Stored under the fixed key "auditions" through an upsert, so each later sync writes to that
    // same key instead of using a new one.
    app.setKey("auditions");
    app.setValue(auditionData);

    appConfigRepository.upsert(app);
  }
}
