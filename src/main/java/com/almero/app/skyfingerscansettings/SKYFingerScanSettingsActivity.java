/*
 * Shows a new SKYFingerScanSettings fragment as the activity's whole content, and adds it only on
 * a fresh start.
 */
package com.almero.app.skyfingerscansettings;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher activity whose content is the fingerprint scan settings fragment.
 */
public class SKYFingerScanSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment by itself.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SKYFingerScanSettings<Object>()).commit();
	}
}
