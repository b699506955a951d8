// Stand-in for the Settings app's base fragment: hands on to android.preference.PreferenceFragment.
package com.android.settings;

import android.preference.PreferenceFragment;

public class SettingsPreferenceFragment2 extends PreferenceFragment {

    /** Closes the activity that hosts this fragment. */
    protected void finish() {
        getActivity().finish();
    }
}
