/*
 * Runs as a test that prints what the settings screen shows for the device state given by the
 * fingers and bumper system properties, or prints the result code if the screen closed.
 */
package com.almero.app.skyfingerscansettings;

import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric with the device state given by -Dbumper=N and
 * -Dfingers=0,5 and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        String fingers = System.getProperty("fingers", "");
        // An empty property gives no fingers, since splitting an empty string would give one empty
        // index.
        StandInDevice.set(Integer.getInteger("bumper", 0), fingers.isEmpty() ? new String[0] : fingers.split(","));
        SKYFingerScanSettingsActivity activity = Robolectric.buildActivity(SKYFingerScanSettingsActivity.class).setup().get();
        if (activity.isFinishing()) {
            System.out.println("The screen closed with result code " + shadowOf(activity).getResultCode());
            return;
        }
        PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference entry = screen.getPreference(i);
            // Both row preferences have no title, so they are named by class:
            // FingerRegisterPreference is the register row, and any other untitled entry is the
            // finger row.
            String name = entry.getTitle() != null ? entry.getTitle().toString()
                    : entry instanceof FingerRegisterPreference ? "register row" : "finger row";
            System.out.println(name + (entry.isEnabled() ? " (enabled)" : " (disabled)"));
        }
    }
}
