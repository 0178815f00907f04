/*
 * Keeps FragmentMenu.signalStrength current from telephony callbacks. The menu subscribes it in
 * initView and unsubscribes it in onDestroy.
 */
package com.dravovel.linkerappbd.fragment;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.dravovel.linkerappbd.common.LinkerLog;

class SignalListener extends PhoneStateListener {
    final FragmentMenu menu;

    SignalListener(FragmentMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        // The older asu callback only passes through to the default.
        super.onSignalStrengthChanged(asu);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Only GSM readings are stored. On other networks signalStrength keeps its last value,
        // starting at 0, which the menu treats as weak.
        if (signalStrength.isGsm()) {
            menu.signalStrength = signalStrength.getGsmSignalStrength();
            LinkerLog.error("onSignalStrengthsChanged", "signalDec :" + menu.signalStrength);
        }
    }
}
