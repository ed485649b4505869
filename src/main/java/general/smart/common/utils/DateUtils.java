/*
 * Two static formatters that turn epoch milliseconds into local date strings, one to the minute
 * and one date only.
 */
package general.smart.common.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats millisecond times in the device's time zone.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Each call builds its own SimpleDateFormat, so no formatter instance is shared between
     * threads.
     */
    public static String getDateTwo(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static String getDateThree(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
