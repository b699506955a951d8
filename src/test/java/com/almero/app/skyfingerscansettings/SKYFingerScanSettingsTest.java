/*
 * Drives the settings fragment through Robolectric and checks several things: which preferences
 * appear for each device state, which activity and mode each button or entry starts, the 500 ms
 * guard against repeated taps, the result set when the screen closes, and the delayed refresh
 * after a sensor uevent. Helpers reach preferences through the fragment at android.R.id.content
 * and views through the children of the list. controller keeps the last opened activity so tests
 * can pause and resume it.
 */
package com.almero.app.skyfingerscansettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.almero.app.fingerscan.FingerScanActivity;
import com.almero.app.standin.ShadowUEventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SKYFingerScanSettingsTest {
    private static final String HELP = "com.almero.app.fingerscan.FingerScanHelpActivity";
    private static final String ADD_REGISTER = "com.almero.app.fingerscan.FingerScanAddRegisterActivity";

    private ActivityController<? extends Activity> controller;

    private Activity open(Class<? extends Activity> host) {
        controller = Robolectric.buildActivity(host).setup();
        return controller.get();
    }

    private static PreferenceScreen screen(Activity activity) {
        return ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
    }

    private static View view(Activity activity, int row, int id) {
        // Rows are reached as child views of the list, so only rows that have been laid out can be
        // found.
        return ((ListView) activity.findViewById(android.R.id.list)).getChildAt(row).findViewById(id);
    }

    private static void click(Activity activity, int row, int id) {
        view(activity, row, id).performClick();
    }

    private static void clickEntry(Activity activity, int row) {
        ListView list = activity.findViewById(android.R.id.list);
        // Entries take clicks through the list's item click, while click presses a view inside a
        // row.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    private static void idle(int millis) {
        // Advances the main looper's clock and runs whatever was posted for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent assertStarted(Activity activity, String className, int mode) {
        // Each call takes the intent off Robolectric's record, so the next call sees only later
        // starts, and null means nothing else started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        assertEquals(mode, intent.getIntExtra("key_Mode_type", -1));
        return intent;
    }

    private static void assertShowsRegisterRowOnly(Activity activity) {
        assertEquals(1, screen(activity).getPreferenceCount());
        assertTrue(screen(activity).getPreference(0) instanceof FingerRegisterPreference);
    }

    @Test
    public void showsOnlyRegisterRowWithoutFinger() {
        // With bumper 1 and no template, the screen stays open with only the register row.
        StandInDevice.set(1);
        Activity activity = open(SKYFingerScanSettingsActivity.class);
        assertFalse(activity.isFinishing());
        assertShowsRegisterRowOnly(activity);
        assertEquals(1, ((ListView) activity.findViewById(android.R.id.list)).getChildCount());
        assertEquals("Register fingerprint", ((Button) view(activity, 0, R.id.fingerscan_register)).getText().toString());
    }

    @Test
    public void showsFingerRowAndEntriesWithFingerRegistered() {
        for (int bumper = 0; bumper <= 1; bumper++) {
            StandInDevice.set(bumper, "3");
            PreferenceScreen screen = screen(open(SKYFingerScanSettingsActivity.class));
            // With index 3 registered there are three entries, and the backup-lock entry is
            // enabled only with bumper 1.
            assertEquals(3, screen.getPreferenceCount());
            assertTrue(screen.getPreference(0) instanceof FingerScanRegisterPreference);
            assertEquals("key_fingerscan_change_backuplock", screen.getPreference(1).getKey());
            assertEquals(bumper == 1, screen.getPreference(1).isEnabled());
            assertEquals("key_fingerscan_help", screen.getPreference(2).getKey());
        }
    }

    @Test
    public void closesOnceWithBumperOffResultWithoutFinger() {
        // With bumper 0 and no template, the screen finishes during setup with result code 20.
        StandInDevice.set(0);
        Activity activity = open(SKYFingerScanSettingsActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(20, shadowOf(activity).getResultCode());
        // The result is overwritten so the test can see whether resume sets 20 again.
        activity.setResult(Activity.RESULT_CANCELED);
        // A resume within 500 ms leaves the result alone, while one after 500 ms sets 20 again.
        controller.pause().resume();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        idle(500);
        controller.pause().resume();
        assertEquals(20, shadowOf(activity).getResultCode());
    }

    @Test
    public void registerAndHelpButtonsStartHelpActivityOncePerHalfSecond() {
        StandInDevice.set(1);
        Activity activity = open(SKYFingerScanSettingsActivity.class);
        // The register button starts the help activity in mode 10, and a second tap within 500 ms
        // starts nothing.
        click(activity, 0, R.id.fingerscan_register);
        assertStarted(activity, HELP, 10);
        click(activity, 0, R.id.fingerscan_register);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle(500);
        click(activity, 0, R.id.fingerscan_register);
        assertStarted(activity, HELP, 10);
        idle(500);
        // The help button starts the same activity in mode 14.
        click(activity, 0, R.id.fingerscan_help);
        assertStarted(activity, HELP, 14);
    }

    @Test
    public void fingerButtonsStartAddRegisterActivity() {
        for (int bumper = 0; bumper <= 1; bumper++) {
            StandInDevice.set(bumper, "0", "5");
            Activity activity = open(SKYFingerScanSettingsActivity.class);
            click(activity, 0, R.id.fingerscan_register_img1);
            // The first finger button uses mode 15 and the second uses 16, and key_from_bumper_off
            // is true only with bumper 0. The default passed is the opposite value, so a missing
            // extra fails.
            assertEquals(bumper == 0, assertStarted(activity, ADD_REGISTER, 15).getBooleanExtra("key_from_bumper_off", bumper != 0));
            idle(500);
            click(activity, 0, R.id.fingerscan_register_img2);
            assertEquals(bumper == 0, assertStarted(activity, ADD_REGISTER, 16).getBooleanExtra("key_from_bumper_off", bumper != 0));
        }
        // After the loop, controller holds the bumper 1 activity.
        Activity activity = controller.get();
        for (int id : new int[] {R.id.fingerscan_register_img1, R.id.fingerscan_register_img2}) {
            idle(500);
            // A long press starts the same mode with only FLAG_ACTIVITY_NO_HISTORY set. A tap
            // right after it starts nothing, so the long press also counts toward the 500 ms
            // guard.
            view(activity, 0, id).performLongClick();
            Intent intent = assertStarted(activity, ADD_REGISTER, id == R.id.fingerscan_register_img1 ? 15 : 16);
            assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, intent.getFlags());
            click(activity, 0, id);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void entriesStartChangeBackupLockAndHelp() {
        StandInDevice.set(1, "0");
        Activity activity = open(SKYFingerScanSettingsActivity.class);
        clickEntry(activity, 1);
        // The backup-lock entry starts its activity in mode 30, and the help entry opens help in
        // mode 14.
        assertStarted(activity, "com.almero.app.fingerscan.FingerScanChangeBackupLock", 30);
        controller.pause().resume();
        clickEntry(activity, 2);
        assertStarted(activity, HELP, 14);
    }

    @Test
    public void thirdPartyRegisterPassesResultOnAndCloses() {
        // Each case holds the bumper state, whether a finger is registered before the result
        // arrives, and the expected result code. Bumper 0 gives 20, a finger with bumper 1 passes
        // RESULT_OK, and no finger gives RESULT_CANCELED.
        int[][] cases = {{0, 0, 20}, {1, 1, Activity.RESULT_OK}, {1, 0, Activity.RESULT_CANCELED}};
        for (int[] c : cases) {
            StandInDevice.set(1);
            // Hosted by FingerScanActivity, the register button starts help for a result in mode
            // 11 instead of mode 10.
            Activity activity = open(FingerScanActivity.class);
            click(activity, 0, R.id.fingerscan_register);
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(HELP, intent.getComponent().getClassName());
            assertEquals(11, intent.getIntExtra("key_Mode_type", -1));
            StandInDevice.bumper(c[0]);
            if (c[1] == 1) {
                StandInDevice.register("0");
            }
            // Help always answers RESULT_OK, so the result code comes from the device state read
            // after it returns, and the screen finishes in every case.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
            assertEquals(c[2], shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void sensorEventRefreshesScreenAfter200ms() throws InterruptedException {
        StandInDevice.set(1);
        Activity activity = open(SKYFingerScanSettingsActivity.class);
        StandInDevice.bumper(0);
        // The event names the sensor's DEVPATH, and deliver returns only after the observers have
        // run.
        ShadowUEventObserver.deliver("DEVPATH=/devices/virtual/fpsensor/fpc1080", "FPC1080_STATE=USABLE");
        idle(200);
        // Bumper 0 without a template closes the screen at start, but 200 ms after this event the
        // screen is still open.
        assertFalse(activity.isFinishing());

        StandInDevice.register("0");
        ShadowUEventObserver.deliver("DEVPATH=/devices/virtual/fpsensor/fpc1080", "FPC1080_STATE=UNUSABLE");
        // The refresh comes exactly 200 ms after the event: at 199 ms the old register row
        // remains, and at 200 ms the finger row appears.
        idle(199);
        assertShowsRegisterRowOnly(activity);
        idle(1);
        assertTrue(screen(activity).getPreference(0) instanceof FingerScanRegisterPreference);
    }

    @Test
    public void tapsStartNothingWhilePaused() {
        StandInDevice.set(1);
        Activity activity = open(SKYFingerScanSettingsActivity.class);
        // While paused, a tap starts nothing and does not start the 500 ms guard either, so the
        // tap right after resume works without waiting.
        controller.pause();
        click(activity, 0, R.id.fingerscan_register);
        assertNull(shadowOf(activity).getNextStartedActivity());
        controller.resume();
        click(activity, 0, R.id.fingerscan_register);
        assertStarted(activity, HELP, 10);
    }
}
