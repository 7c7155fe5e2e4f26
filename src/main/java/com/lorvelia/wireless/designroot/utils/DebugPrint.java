/*
 * Writes to standard output only while the package-private flag, false by default, is set.
 */
package com.lorvelia.wireless.designroot.utils;

public class DebugPrint {
    static boolean flag = false;
    public static void print(String s){
        if(flag){
            System.out.println(s);
        }
    }
}
