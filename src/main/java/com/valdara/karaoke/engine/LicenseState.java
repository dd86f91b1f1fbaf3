package com.valdara.karaoke.engine;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine licence as last checked, kept on the device. A device that has never had a check
 * answered starts unlicensed.
 */
final class LicenseState
{
  private static final String PREFS_NAME = "sensi_license";
  private static final String KEY_STATE = "state";

  boolean valid = false;
  String productId;
  String licenseKey = "";
  long lastCheckTime = 0;
  long checkInterval = 0;
  int runCount = 0;

  private LicenseState(String productId) {
    this.productId = productId;
  }

  /**
   * A missing or unreadable record gives the unlicensed start state.
   */
  static LicenseState load(Context context) {
    LicenseState state = new LicenseState(context.getPackageName());
    String stored = prefs(context).getString(KEY_STATE, null);
    if (stored == null) {
      return state;
    }
    try {
      JSONObject json = new JSONObject(stored);
      state.valid = json.getBoolean("valid");
      state.productId = json.getString("productId");
      state.licenseKey = json.getString("licenseKey");
      state.lastCheckTime = json.getLong("lastCheckTime");
      state.checkInterval = json.getLong("checkInterval");
      state.runCount = json.getInt("runCount");
      return state;
    }
    catch (JSONException e) {
      return new LicenseState(context.getPackageName());
    }
  }

  void save(Context context) throws Exception {
    prefs(context).edit().putString(KEY_STATE, toString()).commit();
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * The record as stored, also sent as the check's token.
   */
  @Override
  public String toString() {
    try {
      JSONObject json = new JSONObject();
      json.put("valid", valid);
      json.put("productId", productId);
      json.put("licenseKey", licenseKey);
      json.put("lastCheckTime", lastCheckTime);
      json.put("checkInterval", checkInterval);
      json.put("runCount", runCount);
      return json.toString();
    }
    catch (JSONException e) {
      return "{}";
    }
  }
}
