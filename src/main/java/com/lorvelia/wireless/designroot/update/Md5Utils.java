/*
 * Computes an MD5 digest of a whole file and renders digest bytes as uppercase hexadecimal.
 * fileMd5 reads the file in 1 KB chunks and returns null on any error, such as a missing file.
 */
package com.lorvelia.wireless.designroot.update;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    // 全局数组
    private final static char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    // 返回形式为数字跟字符串
    public static String toHexString(byte[] bytes) {

        // Two hex characters per byte.
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        // 把密文转换成十六进制的字符串形式
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first: byte 0x3C gives '3' then 'C'. Masking before the shift keeps
            // negative bytes within 0 to 15.
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }

        return sb.toString();
    }


    //对文件全文生成MD5摘要
    public static String fileMd5(String filePath) {
        try {
            InputStream fis;
            fis = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int numRead = 0;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The loop stops when read returns -1 at end of stream.
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            // An MD5 digest is 16 bytes, so the result is 32 characters.
            return toHexString(md5.digest());
        } catch (Exception e) {
            System.out.println("error"); //$NON-NLS-1$
            return null;
        }

    }


}
