/*
 * Drives MainActivity under Robolectric through its welcome screen, web screens and logout menu.
 * Fragment transactions and menu rebuilds are queued on the main looper, so the helpers idle it
 * before reading the current screen or the menu. clickToWeb and logoutDialog build on screen for
 * the longer tests.
 */
package unnamed;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.natcom.ncpaymentonline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        // setup runs the activity through create, start and resume, so the welcome screen is
        // committed.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Fragment screen(final MainActivity activity) {
        // Runs queued work, so a fragment that was just committed is attached before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /* Clicks the view on the current screen and returns the URL its web screen loaded */
    static String clickToWeb(final MainActivity activity, final int id) {
        activity.findViewById(id).performClick();
        // The shadow WebView records the last URL handed to it.
        return shadowOf((WebView) screen(activity).getView().findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    /* Logs in, chooses Logout from the options menu and returns the confirm dialog it shows */
    static ConfirmDialog logoutDialog(final MainActivity activity) {
        activity.setLoggedIn(true);
        // Lets the menu invalidation run, so the logout item exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // clickMenuItem reports true here because onOptionsItemSelected returns true.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_logout));
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps the most recently shown dialog, which is the confirmation just
        // opened.
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensOnWelcomeScreenTitledWithAppName() {
        final MainActivity activity = start();
        assertTrue(screen(activity) instanceof WelcomeFragment);
        assertEquals("Recharge & Bill Pay", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        assertTrue(activity.findViewById(R.id.btn_register).isShown());
    }

    @Test
    public void loginOpensLoginPage() {
        assertEquals("http://recharge.example/site/login", clickToWeb(start(), R.id.btn_login));
    }

    @Test
    public void registerOpensRegistrationPage() {
        assertEquals("http://recharge.example/site/register", clickToWeb(start(), R.id.btn_register));
    }

    @Test
    public void logoutIsOfferedWhileLoggedInAndConfirmedGoesBackLoggedOut() {
        final MainActivity activity = start();
        activity.findViewById(R.id.btn_login).performClick();
        // Before setLoggedIn the menu has never been inflated, so the logout item is absent.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_logout));
        // A login cookie is set so the test can check that confirming logout clears it.
        CookieManager.getInstance().setCookie("http://recharge.example", "natcom_login=1");
        final ConfirmDialog dialog = logoutDialog(activity);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_logout).isVisible());
        // Button 2 is the confirming choice and loads the logout page. The test expects this to
        // end on the welcome screen, logged out and with no cookies.
        dialog.findViewById(R.id.popup_confirm_button2).performClick();
        assertTrue(screen(activity) instanceof WelcomeFragment);
        assertFalse(dialog.isShowing());
        assertFalse(activity.loggedIn);
        assertNull(CookieManager.getInstance().getCookie("http://recharge.example"));
    }

    @Test
    public void confirmDialogCannotBeCancelledAndNoOnlyClosesIt() {
        final MainActivity activity = start();
        final ConfirmDialog dialog = logoutDialog(activity);
        assertEquals("Logout", ((TextView) dialog.findViewById(R.id.popup_confirm_title)).getText().toString());
        assertEquals("Do you want to log out?", ((TextView) dialog.findViewById(R.id.popup_confirm_text)).getText().toString());
        // Back does not close the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Button 1 only dismisses the dialog: the flag stays true, and the welcome screen shown
        // since start remains.
        dialog.findViewById(R.id.popup_confirm_button1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.loggedIn);
        assertTrue(screen(activity) instanceof WelcomeFragment);
    }
}
