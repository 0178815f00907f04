package com.dravovel.linkerappbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsMenuWithConnectButtonAndHiddenUpdateButton() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ImageView connect = activity.findViewById(R.id.iv_wifi_connect);
        assertTrue(connect.getDrawable() instanceof AnimationDrawable);
        assertNotNull(activity.findViewById(R.id.iv_health_flow));
        assertNotNull(activity.findViewById(R.id.iv_contace_us));
        assertNotNull(activity.findViewById(R.id.iv_flow_recharge));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_update_button).getVisibility());
        assertNotNull(BaseActivity.healthDatabase);
    }
}
