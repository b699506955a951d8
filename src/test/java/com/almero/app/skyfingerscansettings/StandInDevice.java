/*
 * Sets up the device state the tests read: the bumper system property, a new template store with
 * one row per finger index, and the backup-lock flag through FingerScanUtil. set must run before
 * the activity or method under test reads that state.
 */
package com.almero.app.skyfingerscansettings;

import android.content.ContentValues;
import android.content.Context;

import com.almero.app.standin.InMemoryProvider;
import com.crucialtec.biometric.FingerprintHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** Sets the stand-in device state: bumper state, template store and backup-lock flag. */
final class StandInDevice {

    static void set(int bumper, String... fingers) {
        bumper(bumper);
        // Registering a new provider for the authority drops the templates of any earlier set.
        Robolectric.setupContentProvider(InMemoryProvider.class, FingerprintHandler.TEMPLATE_URI.getAuthority());
        register(fingers);
    }

    static void bumper(int state) {
        ShadowSystemProperties.override("persist.finger.bumper.state", String.valueOf(state));
    }

    /** Adds a template for each finger index and turns the backup-lock flag on. */
    static void register(String... fingers) {
        Context context = RuntimeEnvironment.getApplication();
        for (String finger : fingers) {
            ContentValues values = new ContentValues();
            values.put("_finger_index", finger);
            context.getContentResolver().insert(FingerprintHandler.TEMPLATE_URI, values);
            // Runs once per finger, so with no fingers the flag keeps its earlier value.
            new FingerScanUtil(context).setFingerScanBackupLock(1);
        }
    }
}
