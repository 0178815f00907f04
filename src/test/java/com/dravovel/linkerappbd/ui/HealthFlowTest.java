/*
 * Drives the health screen end to end: step counting from the accelerometer through SensorService,
 * the totals and two list pages the screen shows, and exchanging a week's steps for data through
 * the Red dialog. Each test opens the screen as a user would, from the health button on
 * MainActivity, so the screen receives the intent the menu builds. Records are written with
 * saveDay, which moves the server time to the record's day for the save and then restores it.
 * BaseActivity's static counters are reset before every test, so each test starts from known
 * values.
 */
package com.dravovel.linkerappbd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.linkerappbd.Device;
import com.dravovel.linkerappbd.R;
import com.dravovel.linkerappbd.base.BaseActivity;
import com.dravovel.linkerappbd.base.BaseView;
import com.dravovel.linkerappbd.base.UpdateTimerTask;
import com.dravovel.linkerappbd.common.CustomDialog;
import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.DialogType;
import com.dravovel.linkerappbd.common.HttpGetter;
import com.dravovel.linkerappbd.entity.HealthEntity;
import com.dravovel.linkerappbd.service.SensorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/** Counting steps, the health screen, exchanging steps for data. */
@RunWith(RobolectricTestRunner.class)
public class HealthFlowTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseActivity.runCount = 0;
        BaseActivity.secondaryId = null;
        BaseActivity.userId = null;
        Device.startServers();
    }

    /** Opens the health screen from the menu's health button, as the user does. */
    private ActivityController<HealthFlowActiviy> openHealth() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_health_flow).performClick();
        // The health screen is built from the intent the menu started, so any extras the menu adds
        // reach it. The menu activity is left running.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(HealthFlowActiviy.class, intent).setup();
    }

    /** Saves a day's record the way the app does, on that day. */
    private static void saveDay(String date, int steps, int flow) {
        // The current server time is kept and restored after the save. The database saves under
        // the day in BaseActivity.secondaryId, and the code that follows still reads the real day.
        String serverTime = BaseActivity.secondaryId;
        BaseActivity.secondaryId = date + "120000000";
        HealthEntity entity = new HealthEntity();
        entity.setDate(date);
        entity.setStepNumber(steps);
        entity.setFlow(flow);
        BaseActivity.healthDatabase.saveHealthInfo(entity);
        BaseActivity.secondaryId = serverTime;
    }

    @Test
    public void accelerometerStepsAreCountedAndSavedAcrossScreenOffAndOn() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered before the screen opens, so it is present when
        // SensorService is created from the intent the screen started.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<HealthFlowActiviy> controller = openHealth();
        HealthFlowActiviy health = controller.get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SensorService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SensorService.class, started).create();

        // Two rises from 9.8 to 13, each followed by a fall back to 9.8, count as two steps. The
        // 12 reached while falling from the second peak adds none.
        for (float z : new float[]{9.8f, 13f, 9.8f, 13f, 12f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
        }
        assertEquals(2, BaseActivity.runCount);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Device.idle();
        // Turning the screen off takes a wake lock and saves the running count, so the database
        // already holds 2 before any further reading.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals(2, BaseActivity.healthDatabase.getCurrentStepNumber());

        // A 13 on the y axis instead of z still counts while the screen is off. Screen on then
        // releases the lock, and both the saved count and the text show 3.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 13f, 0}).build());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Device.idle();
        assertFalse(wakeLock.isHeld());
        assertEquals(3, BaseActivity.healthDatabase.getCurrentStepNumber());
        assertEquals("3", ((TextView) health.findViewById(R.id.tv_wear_run_count)).getText().toString());

        BaseActivity.runCount = 5;
        // Each later save path writes the current runCount: the timer task stores 5, and
        // destroying the screen stores 6.
        new UpdateTimerTask(health).run();
        assertEquals(5, BaseActivity.healthDatabase.getCurrentStepNumber());
        BaseActivity.runCount = 6;
        controller.pause().stop().destroy();
        assertEquals(6, BaseActivity.healthDatabase.getCurrentStepNumber());
    }

    @Test
    public void healthScreenShowsTotalsPagesAndTabs() throws Exception {
        // The main screen is built before DateUtil and healthDatabase are used below.
        Robolectric.buildActivity(MainActivity.class).setup();
        String today = DateUtil.getNowDate();
        // One day, ten days back, has 9000 steps and 20 flow, and today has 3000 steps. Only today
        // can fall in the current week, because this week's Monday is at most six days back.
        saveDay(DateUtil.getDateDaysAgo(10), 9000, 20);
        saveDay(today, 3000, 0);
        HealthFlowActiviy health = openHealth().get();

        // Going by the values: the first field is today's steps, the second the largest single day
        // (9000), the third the flow total (20), and the fourth the sum from this week's Monday to
        // today.
        assertEquals("3000", text(health, R.id.tv_wear_run_count));
        assertEquals("9000", text(health, R.id.tv_wear_run_today_count));
        assertEquals("20", text(health, R.id.tv_wear_run_today_max));
        assertEquals(String.valueOf(BaseActivity.healthDatabase.sumStepNumber(DateUtil.getLastMonday(), today)),
                text(health, R.id.tv_wear_run_month));

        ViewPager pager = health.findViewById(R.id.viewPager);
        ListView everyDay = ((BaseView) health.pages.get(0)).getView().findViewById(R.id.listview);
        ListView flowDays = ((BaseView) health.pages.get(1)).getView().findViewById(R.id.listview);
        // The every-day page lists both records; the flow page lists only the one with flow.
        assertEquals(2, everyDay.getAdapter().getCount());
        assertEquals(1, flowDays.getAdapter().getCount());

        health.findViewById(R.id.rl_score_count).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.img_blue_select_bg, background(health, R.id.iv_score_count));
        assertEquals(R.mipmap.img_red_bg, background(health, R.id.iv_run_count));
        // Setting the page directly, without a click, still swaps the tab backgrounds, so they
        // follow the pager's current page.
        pager.setCurrentItem(0);
        assertEquals(R.mipmap.img_red_select_bg, background(health, R.id.iv_run_count));
        assertEquals(R.mipmap.img_blue_bg, background(health, R.id.iv_score_count));

        health.findViewById(R.id.iv_lift_button).performClick();
        assertTrue(health.isFinishing());
    }

    @Test
    public void exchangeOutsidePromotionShowsTipsAndRedDialogExchangesSteps() throws Exception {
        HealthFlowActiviy health = openHealth().get();
        // This tap shows the HealthTips dialog, recognised by its ok view, which dismisses it.
        health.findViewById(R.id.rl_top_run_count).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertNotNull(tips.findViewById(R.id.iv_health_dialog_ok));
        tips.findViewById(R.id.iv_health_dialog_ok).performClick();
        assertFalse(tips.isShowing());

        // behind the date check: the Red dialog's ok
        assertEquals("请输入正确的手机号", exchange(health, "12345"));

        // The user id is fetched from HttpGetter for a machine id. Then the eight days from seven
        // days ago through today get 70000 steps each, which covers this week's Monday whatever
        // weekday today is.
        BaseActivity.userId = new HttpGetter().fetchMachineIdInfo("860000000000009").getUserId();
        for (int day = 7; day >= 0; day--) {
            saveDay(DateUtil.getDateDaysAgo(day), 70000, 0);
        }
        // A null result means no failure dialog stayed up. The screen then reads as exchanged, its
        // first field and its flow total show the 20 credited, and today's record carries that
        // flow.
        assertNull(exchange(health, "13800000000"));
        assertEquals("已兑换", text(health, R.id.tv_flow_status));
        assertEquals("20", text(health, R.id.tv_wear_run_count));
        assertEquals("20", text(health, R.id.tv_wear_run_today_max));
        assertEquals(20, BaseActivity.healthDatabase.getCurrentRecord().getFlow());
        ListView flowDays = ((BaseView) health.pages.get(1)).getView().findViewById(R.id.listview);
        assertEquals(1, flowDays.getAdapter().getCount());

        // the same week again is refused
        assertEquals("领取失败", exchange(health, "13800000000"));
    }

    /** Types the number into the Red dialog and taps ok; returns the receive-failed text, or null. */
    private static String exchange(HealthFlowActiviy health, String phone) throws Exception {
        // The listener is given the dialog so it can read the input. Async tasks are run to
        // completion before the latest dialog is inspected.
        CustomDialog red = new CustomDialog(health, DialogType.Red);
        red.setConfirmListener(new HealthFlowPhoneListener(health, red));
        red.show();
        ((EditText) red.findViewById(R.id.ed_dialog_input)).setText(phone);
        red.findViewById(R.id.iv_dialog_ok).performClick();
        Device.finishAsyncTasks();
        Dialog latest = ShadowDialog.getLatestDialog();
        // If the newest dialog is still the Red one, or it has already closed, the result counts
        // as no failure. Otherwise the newest dialog is the receive-failed one, and its
        // tv_failed_desc text is returned.
        if (latest == red || !latest.isShowing()) {
            return null;
        }
        return ((TextView) latest.findViewById(R.id.tv_failed_desc)).getText().toString();
    }

    private static String text(HealthFlowActiviy health, int id) {
        return ((TextView) health.findViewById(id)).getText().toString();
    }

    private static int background(HealthFlowActiviy health, int id) {
        // Returns the resource id the background drawable was created from, which is how tab and
        // icon states are compared.
        return shadowOf(health.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
