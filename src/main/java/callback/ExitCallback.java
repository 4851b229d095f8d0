package callback;

import android.app.Activity;

public interface ExitCallback {
    /**
     * isCancel false asks the game to show its own exit popup; true ends the game.
     */
    void onExit(Activity activity, boolean isCancel);
}
