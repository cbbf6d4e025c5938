/*
 * Exercises the web screen inside a started MainActivity. Robolectric does not run page loads, so
 * the helpers call the WebViewClient and WebChromeClient callbacks by hand. load opens the screen
 * and starts a page, progress reports load progress, and follow asks whether the app handles a
 * link. The login state is read from CookieManager cookies that the tests set.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.natcom.ncpaymentonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    /**
     * Each test gets a new activity, because JUnit creates a new instance for every test.
     */
    private final MainActivity activity = MainActivityTest.start();
    private WebView webView;

    /* Opens the web screen from the welcome screen and plays the start of a page load of url */
    private WebView load(final String url) {
        // The login button opens a web screen, and loadUrl then replaces its page with the one
        // under test.
        MainActivityTest.clickToWeb(activity, R.id.btn_login);
        webView = activity.findViewById(R.id.wv_content);
        webView.loadUrl(url);
        // onPageStarted is called directly, so each load begins a fresh page for the fragment's
        // once-per-load checks.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        return webView;
    }

    private void progress(final int percent) {
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, percent);
    }

    private boolean follow(final String url) {
        // True means the app handled the link and the WebView does not load it; false lets the
        // WebView load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void loadsPageWithAppSettingsAndHidesSpinnerPast90Percent() {
        load("http://recharge.example/site/login");
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" natcom_app_android"));
        assertFalse(webView.getSettings().getSaveFormData());
        // At 90 the spinner still shows and at 91 it is gone, so it hides only above 90.
        progress(90);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pg_loading).getVisibility());
        progress(91);
        assertEquals(View.GONE, activity.findViewById(R.id.pg_loading).getVisibility());
    }

    @Test
    public void sessionCheckRunsOncePerPageLoad() {
        CookieManager.getInstance().setCookie("http://recharge.example", "natcom_login=1");
        load("http://recharge.example/site/history");
        // Reaching 100 runs the session check; the login cookie is 1, so the activity becomes
        // logged in.
        progress(100);
        assertTrue(activity.loggedIn);
        CookieManager.getInstance().setCookie("http://recharge.example", "natcom_login=0");
        // A finish for the same load finds the check already done, so the changed cookie is
        // ignored.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://recharge.example/site/history");
        assertTrue(activity.loggedIn);
        assertTrue(MainActivityTest.screen(activity) instanceof WebFragment);
        // A new page start allows the check again, and with the cookie at 0 the user is logged out
        // and returned to the welcome screen.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://recharge.example/site/index", null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://recharge.example/site/index");
        assertFalse(activity.loggedIn);
        assertTrue(MainActivityTest.screen(activity) instanceof WelcomeFragment);
    }

    @Test
    public void billpayPageWithoutLoginCookieGoesBackLoggedOut() {
        // No cookie, a login cookie set to 0, and an unrelated cookie all count as not logged in.
        for (final String cookie : new String[]{null, "natcom_login=0", "other=1"}) {
            // Clearing cookies keeps earlier iterations from leaking in. Each iteration also ends
            // on the welcome screen, which load needs in order to find the login button.
            CookieManager.getInstance().removeAllCookies(null);
            if (cookie != null) {
                CookieManager.getInstance().setCookie("http://billpay.example", cookie);
            }
            // Starting logged in shows that the logged-out state comes from the check.
            activity.setLoggedIn(true);
            load("http://billpay.example/site/add-account");
            progress(100);
            assertFalse(activity.loggedIn);
            assertTrue(MainActivityTest.screen(activity) instanceof WelcomeFragment);
        }
    }

    @Test
    public void logoutLinkClearsCookiesAndStillLoads() {
        CookieManager.getInstance().setCookie("http://billpay.example", "natcom_login=1");
        load("http://billpay.example/site/index");
        activity.setLoggedIn(true);
        // The logout link clears cookies and the login flag yet returns false, so the page still
        // loads in the WebView.
        assertFalse(follow("http://billpay.example/site/logout"));
        assertFalse(activity.loggedIn);
        assertNull(CookieManager.getInstance().getCookie("http://billpay.example"));
    }

    @Test
    public void phoneAndMailLinksGoToOtherApps() {
        load("http://recharge.example/site/login");
        // Plain web links, https included, stay in the WebView.
        assertFalse(follow("https://recharge.example/site/help"));
        // A tel link opens the dialer with the same URI.
        assertTrue(follow("tel:5551234"));
        final Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5551234"), dial.getData());
        // A mailto link becomes a send intent: the recipient, subject, body and cc go into the
        // matching extras, with address lists as arrays.
        assertTrue(follow("mailto:help@recharge.example?subject=Hi&body=Text&cc=me@recharge.example"));
        final Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@recharge.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[]{"me@recharge.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        // Other schemes are consumed without starting an activity.
        assertTrue(follow("market://details"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
