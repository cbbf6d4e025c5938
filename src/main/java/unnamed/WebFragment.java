/*
 * Hosts a WebView that loads the URL given to newInstance, with UrlWebViewClient and
 * ProgressChromeClient attached. Those clients read and write the package-private fields. onAttach
 * stores the host activity as the NavigationCallback. onCreateView sets up the view, settings and
 * cookies, then either loads the URL or, for a logout URL, clears login state and cookies and
 * reports logout without loading anything.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.natcom.ncpaymentonline.R;

public final class WebFragment extends Fragment {

    /**
     * Cleared when a page starts, and set by whichever client first runs the cookie check for that
     * load.
     */
    boolean urlHandled = false;
    Context context;
    NavigationCallback callback;
    ProgressBar progressBar;
    WebView webView;
    private String url;
    private CookieManager cookieManager;

    public static WebFragment newInstance(final String url) {
        final WebFragment fragment = new WebFragment();
        final Bundle args = new Bundle();
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("NewApi")
    final void clearCookies() {
        // On Lollipop and later the cookie store is wiped asynchronously and then flushed. Older
        // versions go through CookieSyncManager, which needs context, so that path depends on
        // onCreateView having already run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr =
                    CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    final void notifyLogout() {
        callback.onLogout();
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement NavigationCallback, the exception is dropped and
            // callback keeps its prior value, which is null on first attach.
            callback = (NavigationCallback) activity;
        } catch (final ClassCastException e) {
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_view_url, container, false);

        getActivity().setTitle(getActivity().getString(R.string.app_name));

        context = getActivity();

        webView = view.findViewById(R.id.wv_content);
        progressBar = view.findViewById(R.id.pg_loading);

        url = getArguments().getString("URL");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));

        webView.getSettings().setUserAgentString("Mozilla/5.0 (iPad; CPU OS 7_0 like Mac OS X) " +
                "AppleWebKit/537.51.1 (KHTML, like Gecko) " +
                "CriOS/30.0.1599.12 Mobile/11A465 Safari/8536.25 (3B92C18B-D9DE-4CB7-A02A-22FD2AF17C8F) natcom_app_android");

        webView.getSettings().setSaveFormData(false);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
            webView.getSettings().setSavePassword(false);

        webView.clearCache(true);
        webView.clearHistory();

        // Cookies are accepted before any load, because both clients' login checks read the
        // cookies for the page URL.
        cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().removeExpiredCookie();
        }
        cookieManager.setAcceptCookie(true);

        // A logout URL is never loaded. The fragment only resets login state, wipes cookies and
        // calls onLogout, so the WebView stays empty.
        if (url.equals("http://recharge.example/site/logout") || url.equals("http://billpay.example/site/logout")) {
            callback.setLoggedIn(false);
            clearCookies();
            notifyLogout();
        } else {
            webView.loadUrl(url);
        }

        return view;
    }
}
