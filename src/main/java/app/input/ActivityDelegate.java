/*
 * Forwards activity callbacks to one LifecycleDispatcher and wraps pause and resume in
 * AndroidUtils hooks; attach stores the activity in AndroidUtils before handing it and the view
 * group to the dispatcher.
 */
package app.input;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import app.lifecycle.LifecycleDispatcher;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtils;

public class ActivityDelegate {

    private LifecycleDispatcher dispatcher;

    public ActivityDelegate() {
        this.dispatcher = new LifecycleDispatcher();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        this.dispatcher.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * prePause listeners run before AndroidUtils.onPause and postPause listeners after it, with
     * the native pre and post hooks outermost; onResume keeps the same shape.
     */
    public void onPause() {
        AndroidUtils.onPreNativePause();
        this.dispatcher.prePause();
        AndroidUtils.onPause();
        this.dispatcher.postPause();
        AndroidUtils.onPostNativePause();
    }

    public void onResume() {
        AndroidUtils.onPreNativeResume();
        this.dispatcher.preResume();
        AndroidUtils.onResume();
        this.dispatcher.postResume();
        AndroidUtils.onPostNativeResume();
    }

    public void attach(Activity activity, ViewGroup viewGroup) {
        AndroidUtils.SetActivityRef(activity);
        this.dispatcher.attach(activity, viewGroup);
    }
}
