/*
 * Computes MD5 digests of strings in two text forms. md5 returns the usual 32-character lowercase
 * hex string, while getMD5 joins each digest byte as a signed decimal.
 */
package co.cymebex.breakdownservices.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PMD5Util {

    public static String getMD5(String val) {
        try {
            MessageDigest mdl = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset. If MD5 is unavailable, the input
            // string itself is returned.
            mdl.update(val.getBytes());
            byte[] maddr = mdl.digest();
            return getString(maddr);
        } catch (NoSuchAlgorithmException e) {
            return val;
        }

    }

    private static String getString(byte[] bs) {
        StringBuffer buffer1 = new StringBuffer();
        for (int i = 0; i < bs.length; i++) {
            // Each byte is appended as its signed decimal value, so bytes 0x0F and 0xF0 give
            // "15-16" and the output length varies.
            buffer1.append(bs[i]);
        }
        return buffer1.toString();

    }


    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();

            hash = md5.digest();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xff maps the signed byte to 0..255, so %02x always prints two
                // digits; for example, -16 becomes 240 and prints "f0".
                hexString.append(String.format("%02x", 0xff & hash[i]));
            }


            return hexString.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    public static void main(String[] args) {
        //待加密内容
        String str = new String("");
        System.out.println("MD5:" + md5(str));
    }

}
