/*
 * Keeps a stored license state and, once its recheck interval has passed, asks a license server in
 * the background to confirm it. runCheck loads the state and may start a CheckTask on the shared
 * thread pool. It then reports to the engine from the state as it was loaded, and finally
 * increments and saves the run count. The task then writes the server verdict, the recheck
 * interval and the check time into that same state object and saves it.
 */
package com.valdara.karaoke.engine;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.security.SignatureException;

import org.json.JSONException;

public final class LicenseChecker
{
  private Activity activity;

  public LicenseChecker(Activity activity) {this.activity = activity;}

  static class CheckTask extends AsyncTask<LicenseState, Void, Void>
  {
    private WeakReference<Activity> activityRef;

    CheckTask(Activity activity) {this.activityRef = new WeakReference<Activity>(activity);}

    @Override
    protected Void doInBackground(LicenseState... params) {
      LicenseState state = params[0];

      boolean isValid = false;
      boolean serverValid = state.valid;
      int duration = 0;
      try {
        LicenseCheckRequest request = new LicenseCheckRequest(activityRef.get(),
          System.getProperty("tsm.server.url", "https://secure.sdk.v1.vendor.example/"),
          state.productId,
          state.licenseKey,
          "Android",
          "2.0",
          String.valueOf(state));
        LicenseCheckRequest.LicenseResult result = (LicenseCheckRequest.LicenseResult) request.execute();
        serverValid = result.isValid();
        state.lastCheckTime = System.currentTimeMillis();
        // Scaling by 1000 keeps checkInterval in milliseconds, the unit runCheck compares against;
        // 3600 becomes 3,600,000.
        duration = 1000 * result.getDuration();
        isValid = serverValid;
      }
      catch (EngineException | MalformedURLException | JSONException | SignatureException ignored) {

      }
      catch (IOException | InterruptedException | NoNetworkException2 ignored) {
        // Connection problems keep the server's answer, or the last stored result if none arrived
        isValid = serverValid;
      }

      // The first catch leaves isValid false, and every failure leaves duration at 0, so
      // checkInterval becomes 0 and the next runCheck checks again.
      state.valid = isValid;
      state.checkInterval = duration;
      try {
        state.save(activityRef.get());
      }
      catch (Exception ignored) {

      }
      return null;
    }
  }

  public void runCheck(SensiEngine sensiEngine) {
    LicenseState state = LicenseState.load(activity);
    long currentTimeMS = System.currentTimeMillis();

    long elapsedMS = currentTimeMS - state.lastCheckTime;
    // Example: with an interval of 3,600,000 and 4,000,000 ms since the last check, a task starts,
    // but the engine call below still sees the state from before that check.
    if (state.checkInterval < elapsedMS) {
      CheckTask task = new CheckTask(activity);
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, state);
    }

    if (state.valid) {
      sensiEngine.helloJni(state.runCount, -state.runCount);
    }
    else {
      sensiEngine.helloJni(1, state.runCount);
    }

    state.runCount++;
    try {
      state.save(activity);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
