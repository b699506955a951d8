package com.almero.app.skyfingerscansettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.almero.app.standin.InMemoryProvider;
import com.crucialtec.biometric.FingerprintHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class FingerScanUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FingerScanUtil util = new FingerScanUtil(context);

    private int leftRight(String... fingers) {
        StandInDevice.set(0, fingers);
        return util.checkFingerScanLeftRight();
    }

    /** Registers the secret-mode settings store with the given rows, or unregisters it for null. */
    private boolean secretMode(ContentValues... rows) {
        Uri uri = Uri.parse("content://com.almero.app.secret.settings/table_secret_mode_settings");
        // Dropping the authority first means each call starts from an absent store, not from rows
        // an earlier call added.
        ShadowContentResolver.registerProviderInternal(uri.getAuthority(), null);
        if (rows != null) {
            Robolectric.setupContentProvider(InMemoryProvider.class, uri.getAuthority());
            for (ContentValues row : rows) {
                context.getContentResolver().insert(uri, row);
            }
        }
        return util.isSecretMode();
    }

    private static ContentValues row(String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    @Test
    public void checkFingerScanLeftRightCombinesLeftAndRight() {
        // Index 0 counts 1 and index 5 counts 2, each counted once. So 0,5,5 gives 3, the repeated
        // 5 adds nothing, and 3 gives 0.
        assertEquals(3, leftRight("0", "5", "5"));
        assertEquals(2, leftRight("5"));
        assertEquals(0, leftRight("3"));
        assertEquals(1, leftRight("0"));
        // The templates remain, yet flag 0 gives 0.
        util.setFingerScanBackupLock(0);
        assertEquals(0, util.checkFingerScanLeftRight());
        util.setFingerScanBackupLock(1);
        // With the template store unregistered, the result is also 0 rather than an error.
        ShadowContentResolver.registerProviderInternal(FingerprintHandler.TEMPLATE_URI.getAuthority(), null);
        assertEquals(0, util.checkFingerScanLeftRight());
    }

    @Test
    public void checkFingerScanNeedsFlagAndTemplate() {
        StandInDevice.set(0, "3");
        assertTrue(util.checkFingerScan());
        util.setFingerScanBackupLock(0);
        assertFalse(util.checkFingerScan());
        util.setFingerScanBackupLock(1);
        ShadowContentResolver.registerProviderInternal(FingerprintHandler.TEMPLATE_URI.getAuthority(), null);
        assertFalse(util.checkFingerScan());
        StandInDevice.set(0);
        // set with no fingers does not touch the flag, so the flag is turned on here. That leaves
        // the empty store as the only reason for false.
        util.setFingerScanBackupLock(1);
        assertFalse(util.checkFingerScan());
    }

    @Test
    public void backupLockRoundTripsThroughSecureSettings() {
        // An unset flag reads as 0.
        assertEquals(0, util.getFingerScanBackupLock());
        util.setFingerScanBackupLock(7);
        assertEquals(7, util.getFingerScanBackupLock());
    }

    @Test
    public void bumperStateReadsSystemProperty() {
        // With no override of the bumper property, the state reads as 0.
        assertEquals(0, util.getFingerScanBumperState(context));
        StandInDevice.bumper(1);
        assertEquals(1, util.getFingerScanBumperState(context));
    }

    @Test
    public void isSecretModeReadsFirstRowRegistration() {
        // Only the first row counts: 1 followed by 0 gives true.
        assertTrue(secretMode(row("is_registration", 1), row("is_registration", 0)));
        // With no store registered, the answer is false, not an error.
        assertFalse(secretMode((ContentValues[]) null));
        assertFalse(secretMode(row("is_registration", 0)));
        assertFalse(secretMode());
        // Rows without is_registration make isSecretMode throw IllegalArgumentException instead of
        // returning false.
        assertThrows(IllegalArgumentException.class, () -> secretMode(row("other", 1)));
    }
}
