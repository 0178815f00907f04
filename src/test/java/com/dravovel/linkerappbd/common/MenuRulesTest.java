/*
 * Exercises the shared helpers behind the menu: CustomDialog in each DialogType, the configuration
 * building and connecting in WifiHelper, and the address and phone-number helpers. Each dialog is
 * shown through show(), which wires listeners that append a tag to the shared calls list. A test
 * can therefore read the exact order in which a dialog invoked them. The callback also sets a
 * description, which shows that the dialog calls it only after its views are in place.
 */
package com.dravovel.linkerappbd.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravovel.linkerappbd.Device;
import com.dravovel.linkerappbd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The rules the menu jobs rest on: the dialogs, the Wi-Fi configs, addresses and phone numbers. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {

    /**
     * Records listener calls in order. The first test clears it between dialog groups, so each
     * assertion sees only its own dialogs.
     */
    private final List<String> calls = new ArrayList<String>();

    private final ConfirmListener confirm = new ConfirmListener() {
        public void onConfirm() {
            calls.add("confirm");
        }

        public void onCancel() {
            calls.add("confirm.cancel");
        }
    };

    private final CancelListener cancel = new CancelListener() {
        public void onCancel() {
            calls.add("cancel");
        }
    };

    /**
     * A fresh bare Activity hosts each dialog. The listeners, items and callback are all set
     * before show(), so they are in place when the views bind.
     */
    private CustomDialog show(DialogType type, List<String> items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CustomDialog dialog = new CustomDialog(activity, type);
        dialog.setConfirmListener(confirm);
        dialog.setCancelListener(cancel);
        dialog.setItems(items);
        // Runs once the dialog has bound its buttons. Because the description is set here rather
        // than before show(), the "desc" text appears only if the callback comes after the views
        // exist.
        dialog.setCallback(new DialogCallback() {
            public void onButtonsBound() {
                calls.add("bound");
                dialog.setDescription("desc");
            }
        });
        dialog.show();
        return dialog;
    }

    private static String text(CustomDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogTypesBindTheirViewsAndListeners() throws Exception {
        CustomDialog wifi = show(DialogType.WiFi, null);
        assertEquals("desc", text(wifi, R.id.tv_dialog_failed_desc));
        wifi.findViewById(R.id.tv_again).performClick();
        assertFalse(wifi.isShowing());
        // A second WiFi dialog shows that its cancel view reaches the ConfirmListener's onCancel,
        // tagged "confirm.cancel", and not the separate CancelListener.
        show(DialogType.WiFi, null).findViewById(R.id.tv_cancel).performClick();
        assertEquals(Arrays.asList("bound", "confirm", "bound", "confirm.cancel"), calls);

        calls.clear();
        CustomDialog red = show(DialogType.Red, null);
        ((EditText) red.findViewById(R.id.ed_dialog_input)).setText(" 13800000000 ");
        // The Red dialog trims the spaces around the typed number.
        assertEquals("13800000000", red.getInputText());
        red.findViewById(R.id.iv_dialog_ok).performClick();
        red.findViewById(R.id.iv_dialog_no).performClick();
        // Neither Red button dismisses the dialog: ok reaches onConfirm and no reaches the
        // CancelListener.
        assertTrue(red.isShowing());
        assertEquals(Arrays.asList("bound", "confirm", "cancel"), calls);

        CustomDialog update = show(DialogType.Update, Arrays.asList("a", "b"));
        assertEquals(2, ((ListView) update.findViewById(R.id.lv_update_listview)).getAdapter().getCount());
        // Only the Red type has an input field, so the other types return null here.
        assertNull(update.getInputText());

        CustomDialog tips = show(DialogType.HealthTips, null);
        tips.findViewById(R.id.iv_health_dialog_ok).performClick();
        assertFalse(tips.isShowing());

        final CustomDialog failed = show(DialogType.ReceiveFailed, null);
        assertEquals("desc", text(failed, R.id.tv_failed_desc));
        assertTrue(failed.isShowing());
        // No button is pressed on the ReceiveFailed dialog, yet it stops showing; the assertion
        // needs waitFor to see it closed.
        assertTrue(Device.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !failed.isShowing();
            }
        }));
    }

    @Test
    public void wifiConfigsByTypeReplaceASavedDuplicate() {
        Context context = RuntimeEnvironment.getApplication();
        WifiHelper helper = new WifiHelper(context);
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // Type 1 is open, type 2 WEP and type 3 WPA. The SSID and each key come back wrapped in
        // double quotes.
        WifiConfiguration open = helper.createConfig("LinkerFreeWiFi", "", 1);
        assertEquals("\"LinkerFreeWiFi\"", open.SSID);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        WifiConfiguration wep = helper.createConfig("Wep", "key", 2);
        assertEquals("\"key\"", wep.wepKeys[0]);
        assertTrue(wep.allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED));
        WifiConfiguration wpa = helper.createConfig("Wpa", "secret", 3);
        assertEquals("\"secret\"", wpa.preSharedKey);
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        helper.connect(open);
        assertEquals(1, manager.getConfiguredNetworks().size());
        // Connecting a second config with the same SSID still leaves one saved network, so the
        // saved duplicate is replaced rather than added beside it.
        helper.connect(helper.createConfig("LinkerFreeWiFi", "", 1));
        assertEquals(1, manager.getConfiguredNetworks().size());
        // a saved network without an SSID is passed over
        manager.addNetwork(new WifiConfiguration());
        assertEquals("\"Other\"", helper.createConfig("Other", "", 1).SSID);
    }

    @Test
    public void addressesAndPhoneNumbers() {
        assertEquals("127.0.0.1", WifiHelper.ipToString(Device.LOCALHOST_INT));
        // The int is read low byte first: 0x04030201 has 0x01 in its lowest byte, which becomes
        // the first field, giving 1.2.3.4.
        assertEquals("1.2.3.4", WifiHelper.ipToString(0x04030201L));
        // A phone number here is eleven digits beginning with 1. A leading 2, only ten digits, or
        // a letter each fail.
        assertTrue(NetworkHelper.isPhoneNumber("13800000000"));
        assertFalse(NetworkHelper.isPhoneNumber("23800000000"));
        assertFalse(NetworkHelper.isPhoneNumber("1380000000"));
        assertFalse(NetworkHelper.isPhoneNumber("1380000000a"));
    }
}
