/*
 * Forwards a click to the welcome fragment's NavigationCallback.onRegister, reading the callback
 * at click time.
 */
package unnamed;

import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    final WelcomeFragment fragment;

    RegisterClickListener(final WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        fragment.callback.onRegister();
    }
}
