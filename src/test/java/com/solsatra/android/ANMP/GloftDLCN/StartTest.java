/*
 * Runs the cold start of a user who has already agreed to the policy. The privacy screen must hand
 * over to MainActivity and finish, and MainActivity must show a SurfaceView and register itself
 * with the utility and billing plugins.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceView;

import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtilsPlugin;
import com.solsatra.android.ANMP.GloftDLCN.iab.InAppBillingPlugin;
import com.solsatra.android.hpk.china.policy.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void returningUserGoesFromLauncherToGameSurfaceWithPluginsStarted() {
        // Saves an earlier agreement in the policy_ref preferences before the privacy screen is
        // built, so the test expects that screen to forward at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("policy_ref", 0).edit()
                .putBoolean("agree_result", true).putInt("policy_version", 10).commit();

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        // MainActivity is built from the forwarded intent, as the system would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getContainer().getChildAt(0) instanceof SurfaceView);
        assertSame(main, AndroidUtilsPlugin.GetMainActivity());
        assertSame(main, InAppBillingPlugin.getActivityContext());
    }
}
