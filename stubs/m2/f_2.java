package m2;

/*
 * Stand-in for Huawei Mobile Services (HMS), which the project cannot have here: only the members
 * the game calls. Sign-in signs in one local player, the update check finds no update, and
 * in-app purchase answers unpaid unless a test sets it paid.
 */
/** OnFailureListener, under its minified name. */
public interface f_2 {
    void onFailure(Exception exception);
}
