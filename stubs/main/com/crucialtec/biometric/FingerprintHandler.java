// Stand-in for the fingerprint sensor SDK: only the template store's address is used.
package com.crucialtec.biometric;

import android.net.Uri;

public class FingerprintHandler {
    public static final Uri TEMPLATE_URI = Uri.parse("content://com.crucialtec.biometric.templates/templates");
}
