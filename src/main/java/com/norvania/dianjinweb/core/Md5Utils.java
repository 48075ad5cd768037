/*
 * Hashes a byte array with MD5 and returns the digest as lowercase hex with no separator, or the
 * empty string if MD5 is unavailable.
 */
package com.norvania.dianjinweb.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(byte[] digest) {
        String lis = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(digest);
            lis = toHex(md.digest(), "");
        } catch (NoSuchAlgorithmException e) {
        }
        return lis;
    }

    private static String toHex(byte[] s, String p) {
        StringBuilder sb = new StringBuilder();
        for (byte b : s) {
            // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as "ff".
            sb.append(Integer.toHexString(0xff & b)).append(p);
        }
        return sb.toString();
    }
}
