/*
 * Hooks that the host activity provides so fragments can drive navigation and login state.
 */
package unnamed;

// Make sure parent activity implements navigation methods
public interface NavigationCallback {
    void setLoggedIn(boolean loggedIn);

    void onLogout();

    void onLogin();

    void onRegister();
}
