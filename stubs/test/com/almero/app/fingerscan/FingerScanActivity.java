// Stand-in for the fingerprint scan activity of the other app that hosts the settings fragment for
// third-party callers.
package com.almero.app.fingerscan;

import com.almero.app.skyfingerscansettings.SKYFingerScanSettingsActivity;

public class FingerScanActivity extends SKYFingerScanSettingsActivity {
}
