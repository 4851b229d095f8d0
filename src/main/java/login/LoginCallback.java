package login;

/**
 * Told of the channel login's outcome and of a logout.
 */
public interface LoginCallback {
    void onLoginSuccess(LoginInfo info);

    void onLoginFailed(String message);

    void onLoginCancelled();

    void onLogout();
}
