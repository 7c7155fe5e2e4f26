/*
 * Checks that RsaCipher.encrypt turns a 70-character text into Base64 of a JSON array whose
 * elements are themselves Base64 strings, one per encrypted chunk.
 */
package com.lorvelia.crypto;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RsaCipherTest {
    @Test
    public void encryptsInChunksOf39Characters() {
        String text = "0123456789012345678901234567890123456789012345678901234567890123456789"; // 70 chars
        String out = RsaCipher.encrypt(text);

        JSONArray chunks = JSONArray.parseArray(new String(Base64.decode(out, Base64.DEFAULT)));
        // Chunks of at most 39 characters split 70 characters into 39 and 31, hence two elements.
        assertEquals(2, chunks.size());
        for (Object chunk : chunks) {
            // each chunk is one RSA block of the 1024-bit key
            assertEquals(128, Base64.decode((String) chunk, Base64.DEFAULT).length);
        }
    }
}
