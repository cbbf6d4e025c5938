/*
 * Forwards a click to the welcome fragment's NavigationCallback.onLogin, reading the callback at
 * click time.
 */
package unnamed;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    LoginClickListener(final WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.callback.onLogin();
    }
}
