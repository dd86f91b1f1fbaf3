package com.valdara.tsm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

/**
 * Test helper, the host's part of social sign-in. Google: clicks a Google button and hands back, as the
 * result of the sign-in activity, a new account picked in Google's chooser; its ID token carries the
 * account's subject and email as the stand-in server reads them. Facebook: clicks a Facebook button and
 * hands back, as the result of Facebook's login activity, a new account's access token; Facebook's Graph
 * server (https://graph.*) is answered in this JVM: "me" gives that account's profile, anything else
 * there, and any other https host, is unreachable, as offline.
 */
public final class SignIn {

    private SignIn() {
    }

    /** Picks a new Google account named name; returns the screen the app ends on. */
    public static Activity google(Activity activity, String buttonId, String name) throws Exception {
        return google(activity, buttonId, name, UUID.randomUUID().toString().replace("-", ""));
    }

    /** Picks the Google account with the given subject (the same subject is the same account). */
    public static Activity google(Activity activity, String buttonId, String name, String sub) throws Exception {
        activity.findViewById(activity.getResources().getIdentifier(buttonId, "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the chooser is not started: its answer comes below
        String email = name.toLowerCase().replace(' ', '.') + "." + sub.substring(0, 6) + "@mail.example";
        JSONObject claims = new JSONObject().put("sub", sub).put("email", email).put("email_verified", true)
                .put("given_name", name.split(" ")[0]).put("family_name", name.substring(name.indexOf(' ') + 1));
        String idToken = b64("{\"alg\":\"none\"}") + "." + b64(claims.toString()) + ".";
        JSONObject account = new JSONObject().put("id", sub).put("tokenId", idToken).put("email", email)
                .put("displayName", name).put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", sub).put("grantedScopes", new JSONArray().put("email").put("profile"));
        Intent data = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
        // As on a phone: the screen pauses under the chooser and gets the result as it comes back.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        instrumentation.callActivityOnResume(activity);
        return Views.settleWhileBusy(activity);
    }

    /** Logs in a new Facebook account named name; returns the screen the app ends on. */
    public static Activity facebook(Activity activity, String buttonId, String name) throws Exception {
        activity.findViewById(activity.getResources().getIdentifier(buttonId, "id", activity.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // Facebook's login activity is not started: its answer comes below
        String id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        String email = name.toLowerCase().replace(' ', '.') + "." + id.substring(0, 6) + "@mail.example";
        System.setProperty(FB_ME, new JSONObject().put("id", id).put("name", name).put("email", email).put("gender", "female")
                .put("age_range", new JSONObject().put("min", 21))
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://127.0.0.1/files/img/" + id + ".png"))).toString());
        installGraph();
        Object request = asked.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        AccessToken token = new AccessToken("fb-" + UUID.randomUUID(), FacebookSdk.getApplicationId(), id,
                Arrays.asList("public_profile", "email"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000L), new Date(), new Date(System.currentTimeMillis() + 3600_000L));
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent data = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        instrumentation.callActivityOnResume(activity);
        return Views.settleWhileBusy(activity);
    }

    private static final String FB_ME = "test.facebook.me";

    /** Once per JVM: https goes to the Graph answer below (URL handlers are the JVM's, shared by every test). */
    private static synchronized void installGraph() {
        if (System.getProperty("test.facebook.graph") != null) return;
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.getHost().startsWith("graph.") || !url.getPath().endsWith("/me"))
                    throw new UnknownHostException(url.getHost());
                byte[] body = System.getProperty(FB_ME).getBytes(StandardCharsets.UTF_8);
                return new HttpURLConnection(url) {
                    @Override public void connect() { connected = true; }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                    @Override public int getResponseCode() { return 200; }
                    @Override public InputStream getInputStream() { return new ByteArrayInputStream(body); }
                };
            }
        });
        System.setProperty("test.facebook.graph", "on");
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
