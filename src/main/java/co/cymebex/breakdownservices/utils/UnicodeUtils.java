/*
 * Walks the string once, replacing each backslash, 'u' and four hex digits with the matching
 * UTF-16 char and copying every other char unchanged.
 */
package co.cymebex.breakdownservices.utils;

/**
 * 把 \\uXXXX 转义还原成字符，其他内容不变。
 */
public class UnicodeUtils {

    public static String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        int len = str.length();
        while (i < len) {
            char c = str.charAt(i);
            if (c == '\\' && i + 5 < len && str.charAt(i + 1) == 'u' && isHex(str, i + 2)) {
                sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start) {
        for (int k = start; k < start + 4; k++) {
            if (Character.digit(str.charAt(k), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
