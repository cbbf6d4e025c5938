/*
 * Shows the welcome screen and forwards login and register button clicks to the host activity's
 * NavigationCallback through LoginClickListener and RegisterClickListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.natcom.ncpaymentonline.R;

public final class WelcomeFragment extends Fragment {

    NavigationCallback callback;
    private Button loginButton, registerButton;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement NavigationCallback leaves callback unset, and the
            // listeners read it only when a button is clicked.
            callback = (NavigationCallback) activity;
        } catch (final ClassCastException e) {
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_welcome, container, false);

        loginButton = view.findViewById(R.id.btn_login);
        registerButton = view.findViewById(R.id.btn_register);

        loginButton.setOnClickListener(new LoginClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));

        return view;
    }

}
