package plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

/**
 * A plugin that LifecycleDispatcher starts with the game activity and hands the activity's
 * lifecycle and results on to.
 */
public interface ActivityPlugin {
    void onPluginStart(Activity activity, ViewGroup group);

    void onPreNativeResume();

    void onPostNativeResume();

    void onPreNativePause();

    void onPostNativePause();

    /**
     * Returns true when the plugin handled the result, so no later plugin sees it.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
