/*
 * Watches page-load progress in the fragment's WebView and, once progress passes 90, hides the
 * loading bar and runs the login-cookie check for the current page. It shares the urlHandled flag
 * with UrlWebViewClient. onPageStarted clears the flag, and whichever of this callback or
 * onPageFinished first finds it clear runs the check and sets it, so each load is checked once.
 */
package unnamed;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    final WebFragment fragment;

    ProgressChromeClient(final WebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        // Only progress values 91 to 100 pass, so the bar can disappear before onPageFinished
        // fires.
        if (newProgress > 90) {
            fragment.progressBar.setVisibility(View.GONE);
            // Check the login state only once per page load
            if (!fragment.urlHandled) {
                fragment.urlHandled = true;

                // Check loggedIn cookie --
                // set logged out and notify the callback
                final String url = fragment.webView.getUrl();
                final String cookies = CookieManager.getInstance().getCookie(url);
                String newUrl = null;

                // Check cookies on pages that need a login
                if ((url.equals("http://recharge.example/site/index")) || (url.equals("http://recharge.example/site/history"))) {
                    // The tests run in order. No cookies, a login cookie set to 0, or no login
                    // cookie set to 1 all count as logged out. A cookie string holding both values
                    // counts as logged out because the 0 test comes first.
                    if (cookies == null) {
                        newUrl = "http://recharge.example/site/login";
                        fragment.callback.setLoggedIn(false);
                    } else if (cookies.contains("natcom_login=0")) {
                        newUrl = "http://recharge.example/site/login";
                        fragment.callback.setLoggedIn(false);
                    } else if (!cookies.contains("natcom_login=1")) {
                        newUrl = "http://recharge.example/site/login";
                        fragment.callback.setLoggedIn(false);
                    } else {
                        fragment.callback.setLoggedIn(true);
                    }
                }

                if ((url.equals("http://billpay.example/site/index")) || (url.equals("http://billpay.example/site/history"))
                        || (url.equals("http://billpay.example/site/add-account"))) {
                    if (cookies == null) {
                        newUrl = "http://billpay.example/site/login";
                        fragment.callback.setLoggedIn(false);
                    } else if (cookies.contains("natcom_login=0")) {
                        newUrl = "http://billpay.example/site/login";
                        fragment.callback.setLoggedIn(false);
                    } else if (!cookies.contains("natcom_login=1")) {
                        newUrl = "http://billpay.example/site/login";
                        fragment.callback.setLoggedIn(false);
                    } else {
                        fragment.callback.setLoggedIn(true);
                    }
                }

                // newUrl is only compared here, never loaded. On a protected page it always
                // differs from the current URL, so any logged-out result calls notifyLogout. Other
                // pages leave it null and skip both setLoggedIn and the logout.
                if ((newUrl != null) && (!newUrl.equals(url))) {
                    fragment.notifyLogout();
                }
            }
        }

    }
}
