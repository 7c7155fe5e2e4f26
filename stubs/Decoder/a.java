/*
 * Stand-in for the base64 decoder class `Decoder.a` that the app was built with (not served by any
 * registry). It hands the work on to the platform's android.util.Base64.
 */
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class a {
    public byte[] a(String input) throws IOException {
        try {
            return Base64.decode(input, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
