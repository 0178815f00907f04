/*
 * Checks what a plain launch of MainActivity sets up, with no servers or Wi-Fi prepared: the menu
 * images, an animated connect image, a hidden update button, the health database, a connectivity
 * receiver and a location listener.
 */
package com.dravovel.linkerappbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsMenuWithConnectButtonAndHiddenUpdateButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImageView connect = activity.findViewById(R.id.iv_wifi_connect);
        // The connect image must be an AnimationDrawable, not a still image.
        assertTrue(connect.getDrawable() instanceof AnimationDrawable);
        assertNotNull(activity.findViewById(R.id.iv_health_flow));
        assertNotNull(activity.findViewById(R.id.iv_contace_us));
        assertNotNull(activity.findViewById(R.id.iv_flow_recharge));
        // Stays hidden because no update check can succeed without the network this test never
        // prepares.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_update_button).getVisibility());
        assertNotNull(BaseActivity.healthDatabase);
        Application app = RuntimeEnvironment.getApplication();
        // A receiver for the connectivity action must already be registered when the launch
        // finishes.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // At least one location update listener must be registered by the time the launch
        // finishes.
        assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
