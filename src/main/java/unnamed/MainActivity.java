/*
 * Hosts one full-screen fragment at a time in the content view, swapping the welcome and web
 * screens as NavigationCallback events arrive. The loggedIn flag, set through setLoggedIn, decides
 * whether the options menu is inflated. Choosing a menu item asks for confirmation before the
 * logout page is loaded in a web screen.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.natcom.ncpaymentonline.R;

/* Launcher activity: hosts the welcome and web screens and handles their navigation */
public final class MainActivity extends FragmentActivity implements NavigationCallback {

    /**
     * Package-visible; the tests read it directly.
     */
    boolean loggedIn = false;

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the previous screen itself, so only a fresh
        // start shows the welcome screen.
        if (savedInstanceState == null) {
            show(new WelcomeFragment());
        }
    }

    private void show(final Fragment fragment) {
        // Replace rather than add keeps only the newest screen in the content view. Commit is
        // asynchronous, so the fragment is in place only after the main looper runs.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public final void setLoggedIn(final boolean loggedIn) {
        this.loggedIn = loggedIn;
        // Makes onCreateOptionsMenu run again, so the menu appears or disappears with the new
        // state.
        invalidateOptionsMenu();
    }

    @Override
    public final void onLogout() {
        show(new WelcomeFragment());
    }

    @Override
    public final void onLogin() {
        show(WebFragment.newInstance("http://recharge.example/site/login"));
    }

    @Override
    public final void onRegister() {
        show(WebFragment.newInstance("http://recharge.example/site/register"));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        if (loggedIn) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Every item leads here, because the menu is inflated only while logged in; a new dialog
        // is built on each selection.
        final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.logout), getString(R.string.logout_message));
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                dialog.dismiss();
                show(WebFragment.newInstance("http://recharge.example/site/logout"));
            }
        }, new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true marks the selection as handled.
        return true;
    }
}
