/*
 * Opens the login screen against the test server and fires the first clickable span of the terms
 * text, as a tap would. It then checks that the web screen this starts shows the terms page with
 * JavaScript on, and that its close button finishes that screen.
 */
package com.valdara.tsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terms of service link on the login screen opens the page in the app's web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void termsLinkOpensPageAndCloses() throws Exception {
        TestServer.start();
        Activity login = Screens.launch(LoginActivity.start(RuntimeEnvironment.getApplication(), true, false));
        TextView terms = (TextView) Views.find(login, "tv__act_login_tc");
        // The link is a ClickableSpan inside the TextView's text rather than a view of its own, so
        // it has no id to click and its onClick is called directly.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        links[0].onClick(terms); // a tap on "Terms of Service"
        Activity screen = Screens.settle(login);

        assertEquals(WebViewActivity.class, screen.getClass());
        assertEquals("TERMS AND CONDITIONS", ((TextView) Views.find(screen, "tv_app_bar_title")).getText().toString());
        WebView page = (WebView) Views.find(screen, "webView");
        // Only the path is compared, because the host comes from the server setting.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/terms-of-use.html"));
        assertTrue(page.getSettings().getJavaScriptEnabled());
        Views.click(screen, "iv_app_bar_close");
        assertTrue(screen.isFinishing());
    }
}
