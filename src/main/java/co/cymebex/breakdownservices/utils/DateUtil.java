/*
 * Converts dates and times held as strings, for server timestamps and picker wheels; each method
 * creates its own SimpleDateFormat with the default locale. Server times are parsed strictly
 * against a fixed list of patterns and then reformatted. Wheel labels become day strings, and "--"
 * time slots are split into start and end.
 */
package co.cymebex.breakdownservices.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * 当前时间（秒）
     */
    public static String getTime() {
        // Integer division drops the milliseconds, e.g. 1700000000123 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 把服务器时间（"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"）按 pattern 格式化，
     * 解析不了时原样返回
     */
    public static String getStringByFormat(String serverTime, String pattern) {
        // Null or empty input gives "", while text that fails every pattern is returned as given,
        // untrimmed.
        if (TextUtils.isEmpty(serverTime)) {
            return "";
        }
        String text = serverTime.trim();
        Date date = null;
        // Patterns are tried in order and the first full match wins. The double-space variants
        // accept two spaces between date and time, and a time without seconds falls through to the
        // HH:mm patterns.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd  HH:mm:ss", "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd  HH:mm", DAY_PATTERN};
        for (String p : patterns) {
            date = parse(text, p);
            if (date != null) {
                break;
            }
        }
        if (date == null) {
            return serverTime;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        // Requiring the parse to reach the end of the text stops the date-only pattern from
        // matching a date followed by a time and silently dropping the time.
        if (date == null || position.getIndex() != text.length()) {
            return null;
        }
        return date;
    }

    /**
     * 明天之后的 5 天（"yyyy-MM-dd"），加上今天和明天共 7 天
     */
    public static List<String> getSevendate() {
        List<String> dates = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The first add moves to tomorrow without recording it, and each loop step adds a day
        // before formatting. The list therefore holds today+2 through today+6, five entries.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 5; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(format.format(calendar.getTime()));
        }
        return dates;
    }

    /**
     * 滚轮上的日期转 "yyyy-MM-dd"：紧急、今天 为今天，明天 为明天，其余原样
     */
    public static String getMyDate(String wheelDay) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        if ("紧急".equals(wheelDay) || "今天".equals(wheelDay)) {
            return format.format(calendar.getTime());
        }
        if ("明天".equals(wheelDay)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        }
        // Any other label, null included, is returned unchanged.
        return wheelDay;
    }

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "09:00--12:00" -> "09:00"
     */
    public static String getMyTimeBegin(String slot) {
        if (slot == null) {
            return "";
        }
        int index = slot.indexOf("--");
        // Without "--" the whole slot is returned; when there are several, the first one splits,
        // e.g. "09:00" gives "09:00".
        return index < 0 ? slot : slot.substring(0, index);
    }

    /**
     * "09:00--12:00" -> "12:00"
     */
    public static String getMyTimeEnd(String slot) {
        if (slot == null) {
            return "";
        }
        int index = slot.indexOf("--");
        // index + 2 skips both dashes. Without a separator the whole slot is returned here too, so
        // begin and end are then equal.
        return index < 0 ? slot : slot.substring(index + 2);
    }
}
