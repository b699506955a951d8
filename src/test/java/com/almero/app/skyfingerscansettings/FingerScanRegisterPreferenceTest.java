/*
 * Checks row 0 of the settings list for each registered finger index and bumper state: the
 * drawable on each of the two finger buttons, whether each button is enabled, and whether its
 * exclamation mark shows. Every case sets the device state through StandInDevice and then builds a
 * new settings activity, so the row is made from that state.
 */
package com.almero.app.skyfingerscansettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerScanRegisterPreferenceTest {
    private static final int ADD = R.drawable.fingerscan_btn_img_add;
    private static final int DIM = R.drawable.fingerscan_btn_img_add_dim;
    private static final int LEFT = R.drawable.fingerscan_btn_img_01;
    private static final int RIGHT = R.drawable.fingerscan_btn_img_02;

    /** Shows the finger row for the fingers and bumper state and checks each button and mark. */
    private static void assertRow(String[] fingers, int bumper, int image1, int image2, boolean enabled1, boolean enabled2,
            int mark1, int mark2) {
        StandInDevice.set(bumper, fingers);
        ListView list = Robolectric.buildActivity(SKYFingerScanSettingsActivity.class).setup().get().findViewById(android.R.id.list);
        View row = list.getChildAt(0);
        ImageButton button1 = row.findViewById(R.id.fingerscan_register_img1);
        ImageButton button2 = row.findViewById(R.id.fingerscan_register_img2);
        // Robolectric records the resource each drawable was loaded from, so images are compared
        // as resource ids.
        assertEquals(image1, shadowOf(button1.getDrawable()).getCreatedFromResId());
        assertEquals(image2, shadowOf(button2.getDrawable()).getCreatedFromResId());
        assertEquals(enabled1, button1.isEnabled());
        assertEquals(enabled2, button2.isEnabled());
        assertEquals(mark1, row.findViewById(R.id.fingerscan_exclamation_mark1).getVisibility());
        assertEquals(mark2, row.findViewById(R.id.fingerscan_exclamation_mark2).getVisibility());
    }

    @Test
    public void rowFollowsRegisteredFingersAndBumperState() {
        // Index 3 is neither 0 nor 5, so both buttons offer add and both marks show.
        assertRow(new String[] {"3"}, 0, ADD, ADD, true, true, View.VISIBLE, View.VISIBLE);
        assertRow(new String[] {"0"}, 0, LEFT, DIM, true, false, View.VISIBLE, View.GONE);
        // With bumper 1, the side with no finger becomes addable instead of dimmed, and both marks
        // hide.
        assertRow(new String[] {"0"}, 1, LEFT, ADD, true, true, View.GONE, View.GONE);
        assertRow(new String[] {"5"}, 0, DIM, RIGHT, false, true, View.GONE, View.VISIBLE);
        assertRow(new String[] {"5"}, 1, ADD, RIGHT, true, true, View.GONE, View.GONE);
        // With both 0 and 5 registered, the row shows the left and right images, both buttons are
        // enabled, and both marks show with bumper 0.
        assertRow(new String[] {"0", "5"}, 0, LEFT, RIGHT, true, true, View.VISIBLE, View.VISIBLE);
    }
}
