/*
 * Steers the fragment's WebView. It clears the shared urlHandled flag when a page starts, repeats
 * the login-cookie check when a page finishes, and decides which navigations stay inside the
 * WebView. Web links load in place, and logout links first clear login state and cookies.
 * Telephone links open the dialer and mail links open a send intent; every other scheme is
 * swallowed. Results reach the activity through the fragment's NavigationCallback and
 * notifyLogout.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient {
    final WebFragment fragment;

    UrlWebViewClient(final WebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        fragment.progressBar.setVisibility(View.GONE);

        // Check the login state only once per page load
        if (!fragment.urlHandled) {
            // Setting the flag here stops ProgressChromeClient from repeating the check for the
            // same load if it fires later.
            fragment.urlHandled = true;

            // Check loggedIn cookie on page finish --
            // set logged out and notify the callback
            final String cookies = CookieManager.getInstance().getCookie(url);
            String newUrl = null;

            // Check cookies on pages that need a login
            if ((url.equals("http://recharge.example/site/index")) || (url.equals("http://recharge.example/site/history"))) {
                // Unlike the progress path, this check uses the url argument of the finished page
                // rather than the WebView's current URL.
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

            if ((newUrl != null) && (!newUrl.equals(url))) {
                fragment.notifyLogout();
            }
        }
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // Resets the once-per-load guard so that the next progress or finish callback checks the
        // cookies again.
        fragment.urlHandled = false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            // Check for logout page and set logged in to false
            if ((url.equals("http://recharge.example/site/logout")) || (url.equals("http://billpay.example/site/logout"))) {
                // Logout links are still loaded, because false is returned below. Before that
                // load, login state is reported as false and the cookie store is wiped.
                fragment.callback.setLoggedIn(false);
                fragment.clearCookies();
            }
            // Returning false lets the WebView load http and https pages itself.
            return false;
        }

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            // The dial action only fills in the number; the user still places the call.
            fragment.startActivity(intent);
        } else if (url.startsWith("mailto:")) {
            final MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
            i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
            // Mail apps expect the CC addresses as an array
            final String cc = mt.getCc();
            i.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
            // The MIME type limits matching to apps that declare support for email messages.
            i.setType("message/rfc822");
            fragment.context.startActivity(i);
        }

        // true is returned for tel, mailto and any other non-web scheme, so the WebView never
        // loads them and unknown schemes are silently dropped.
        return true;
    }
}
