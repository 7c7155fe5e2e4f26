/*
 * Stand-in for the base64 encoder class `Decoder.b` that the app was built with (not served by any
 * registry). It hands the work on to the platform's android.util.Base64.
 */
package Decoder;

import android.util.Base64;

public class b {
    public String a(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
