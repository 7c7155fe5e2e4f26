/*
 * Encrypts a string with RSA by splitting it into 39-character pieces. Each piece is encrypted on
 * its own with PKCS#1 v1.5 padding and then Base64-encoded, and the pieces are written as a JSON
 * array that is Base64-encoded again. encrypt is the only public entry; it always takes the public
 * key path (sign 0) and turns any failure into an empty string. The key strings are static and
 * shared by every call. Each call builds a new KeyFactory, key and Cipher, so nothing carries over
 * between calls.
 */
package com.lorvelia.crypto;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {

    //公钥字符串，分成多行写
    private static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgvxMorfTl9Rmq"
            + "0e9tto4qF8JWHFKaWR96ZDM/OCBluOhifKzCQhYgdID9z9rNhWHK"
            + "LHwGMqGJFjH/57AK84ThadfudlUFATnk46Fwr5vmclTI5HNLSXh/"
            + "rwGey3kHXavqIaPdn8sEI+kwCh+poVExYl8O7DmOpeE7McmG0iGL"
            + "OQIDAQAB";
    //私钥字符串
    private static String privateKey = "";

    //返回指定的字符串解码后的字节数组。
    private static byte[] decodeBase64(String input) throws IOException {
        try {
            return Base64.decode(input, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 raises IllegalArgumentException, which is wrapped here so callers
            // only handle the checked IOException.
            throw new IOException(e);
        }
    }

    //将给定的字节数组编码。
    private static String encodeBase64(byte[] input) {
        // NO_WRAP inserts no line breaks, so each piece and the final result are single-line
        // strings.
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    //用给定的 base64 编码公钥加密字节数组。
    private static byte[] encryptWithPublicKey(byte[] input, String base64Key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = decodeBase64(base64Key);
        // The key text must be Base64 of a DER X.509 SubjectPublicKeyInfo structure, or
        // generatePublic throws InvalidKeySpecException.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

        // With RSA, ECB mode handles exactly one block per doFinal. PKCS1Padding uses at least 11
        // bytes, so the input must be no longer than the modulus size minus 11 bytes, or doFinal
        // throws IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(input);
    }

    //用给定的 base64 编码私钥加密字节数组。
    private static byte[] encryptWithPrivateKey(byte[] input, String base64Key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The private key text must be Base64 of a DER PKCS#8 structure.
        byte[] keyBytes = decodeBase64(base64Key);
        //转换私钥材料
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        //实例化密钥工厂
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        //获得私钥对象
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        //加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(input);
    }

    //对数据进行加密，sign 为 0 时用公钥，否则用私钥，返回加密后的字节数组
    private static byte[] encryptWithKey(String data, String base64Key, int sign)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // getBytes uses the platform default charset, which is UTF-8 on Android. A 39-character
        // piece of Basic Multilingual Plane text therefore takes at most 39 * 3 = 117 bytes.
        return sign == 0 ? encryptWithPublicKey(data.getBytes(), base64Key)
                : encryptWithPrivateKey(data.getBytes(), base64Key);
    }

    /**
     * Cuts a string into ceil(length / splitLen) pieces, and only the last piece may be shorter.
     * Example: length 100 with splitLen 39 gives div 2 and rem 22, so 3 pieces [0,39), [39,78) and
     * [78,100). An empty string gives a zero-length array, null input gives null, and a splitLen
     * of 0 throws ArithmeticException.
     */
    private static String[] splitIntoChunks(String startVal, int splitLen) {
        String[] rtn = null;
        if (startVal == null) {
            return rtn;
        }
        int div = startVal.length() / splitLen;
        int rem = startVal.length() % splitLen;
        int numLoop = rem == 0 ? div : div + 1;
        rtn = new String[numLoop];
        for (int i = 0; i < numLoop; i++) {
            int startPos = i * splitLen;
            // Only the final piece of an uneven split uses rem as its length; every other piece is
            // exactly splitLen long.
            rtn[i] = (i == (numLoop - 1)) && (rem != 0) ? startVal.substring(
                    startPos, startPos + rem) : startVal.substring(startPos,
                    startPos + splitLen);
        }
        return rtn;
    }

    //对数据进行分段加密（长度过大加密会抛异常的），返回分段加密后的字符串  sign--0 用公钥进行加密，其他--用私钥
    private static String encryptChunks(String strContent, int sign)
            throws Exception {
        // Stays empty when the content is null, because splitIntoChunks then returns null and the
        // loop is skipped.
        String strEncryptChunks = "";
        //获取密钥字符串
        String strkey = sign == 0 ? publicKey : privateKey;

        if (strkey == null)
            throw new Exception("please set key!");

        // Each piece must fit the single-block RSA limit after conversion to bytes (see
        // encryptWithKey).
        int nSplitLen = 39;
        String[] sChunk = splitIntoChunks(strContent, nSplitLen);
        if (sChunk != null) {
            // Pieces are encrypted independently and keep their order in the array, so decrypting
            // means reversing each element and joining them in the same order.
            for (int i = 0; i < sChunk.length; i++)
                //对数据进行加密，再 base64 编码
                sChunk[i] = encodeBase64(encryptWithKey(sChunk[i],
                        strkey, sign));
            // toJSONString turns the String[] into a JSON array such as ["a","b"]. An empty input
            // becomes "[]" before the outer Base64 step.
            strEncryptChunks = encodeBase64(JSONObject.toJSONString(sChunk)
                    .getBytes());
        }
        return strEncryptChunks;
    }

    /**
     * Uses the public key only. Any exception is printed and swallowed, so an empty string here
     * means either failure or null input.
     */
    public static String encrypt(String content) {
        String encryptStr = "";
        try {
            //加密
            encryptStr = encryptChunks(content, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptStr;
    }
}
