// Stand-in for the device maker's preference class: hands on to android.preference.Preference and
// adapts its own click and change listeners, which take this Preference.
package com.almero.app.SkySettingFramework;

import android.content.Context;
import android.util.AttributeSet;

public class Preference extends android.preference.Preference {

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        super.setOnPreferenceClickListener(preference -> listener.onPreferenceClick(this));
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        super.setOnPreferenceChangeListener((preference, newValue) -> listener.onPreferenceChange(this, newValue));
    }
}
