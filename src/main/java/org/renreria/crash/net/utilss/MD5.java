/*
 * Hex MD5 of the UTF-8 bytes: each digest byte becomes two lowercase hex digits, giving 32
 * characters. %02x on a negative byte prints its unsigned value, so -1 becomes ff.
 */
package org.renreria.crash.net.utilss;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5String(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
