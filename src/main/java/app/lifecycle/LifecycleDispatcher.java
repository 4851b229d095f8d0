/*
 * Forwards the activity's lifecycle to a fixed set of seven plugins that each instance builds when
 * it is constructed, so two dispatchers would not share plugin objects. attach, the pause and
 * resume hooks and onActivityResult all walk the array in the same order, which makes that order
 * the only ordering guarantee between plugins. Only onActivityResult stops early; every other hook
 * reaches every plugin.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AdBlockerPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtilsPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AppDetectionPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AudioListenerPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.ClipboardPlugin;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.PermissionPlugin;
import com.solsatra.android.ANMP.GloftDLCN.iab.InAppBillingPlugin;

import plugin.ActivityPlugin;

/**
 * Holds the game's plugins and hands them the activity's start, pause, resume and results.
 */
public class LifecycleDispatcher {
    /**
     * The array order is the call order for every hook, so a plugin listed earlier runs each hook
     * before the ones after it.
     */
    private final ActivityPlugin[] plugins = {
            new AndroidUtilsPlugin(),
            new PermissionPlugin(),
            new AdBlockerPlugin(),
            new AppDetectionPlugin(),
            new ClipboardPlugin(),
            new AudioListenerPlugin(),
            new InAppBillingPlugin()
    };

    /**
     * Starts each plugin with the activity and the view group it may attach views to.
     */
    public void attach(Activity activity, ViewGroup viewGroup) {
        for (ActivityPlugin plugin : plugins) {
            plugin.onPluginStart(activity, viewGroup);
        }
    }

    /**
     * The pause and resume hooks use the same forward order; none of them reverses it.
     */
    public void prePause() {
        for (ActivityPlugin plugin : plugins) {
            plugin.onPreNativePause();
        }
    }

    public void postPause() {
        for (ActivityPlugin plugin : plugins) {
            plugin.onPostNativePause();
        }
    }

    public void preResume() {
        for (ActivityPlugin plugin : plugins) {
            plugin.onPreNativeResume();
        }
    }

    public void postResume() {
        for (ActivityPlugin plugin : plugins) {
            plugin.onPostNativeResume();
        }
    }

    /**
     * Offered to each plugin in turn until one handles it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first plugin that returns true ends the loop, so later plugins never see that
        // result; when none returns true, the result is dropped without notice.
        for (ActivityPlugin plugin : plugins) {
            if (plugin.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }
}
