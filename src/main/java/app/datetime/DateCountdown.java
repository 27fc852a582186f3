/*
 * Parses dates written with 年, 月 and 日 and compares them with the current clock. extractDatePart
 * pulls out one numeric field by scanning characters. getCountdown and isNotPastDate both rebuild
 * a yyyy.MM.dd string from the three parts, parse it, zero the target's time fields and subtract
 * the current time in milliseconds. getCountdown formats the absolute gap, while isNotPastDate
 * only checks the sign of the whole-day difference. getTomorrow is independent of the rest.
 */
package app.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 倒计时工具类
 */
public class DateCountdown {


    /**
     * Twenty-four holiday labels, from 元旦 through 圣诞节.
     */
    public static String[] holidayNames = {
            "元旦",
            "除夕",
            "春节",
            "情人节",
            "元宵节",
            "妇女节",
            "愚人节",
            "清明节",
            "劳动节",
            "青年节",
            "母亲节",
            "儿童节",
            "端午节",
            "父亲节",
            "建党节",
            "建军节",
            "中秋节",
            "国庆节",
            "重阳节",
            "万圣夜",
            "万圣节",
            "感恩节",
            "平安夜",
            "圣诞节"
    };

    /**
     * 分离日期
     *
     * @param targetTime 含“年”“月”“日”的日期字符串
     * @param x          0 取年，1 取月，2 取日
     * @return 对应部分的字符串，其他 x 返回空字符串
     */
    public static String extractDatePart(String targetTime, int x) {
        String Year = "";
        String Month = "";
        String Day = "";

        // split("") yields one string per character, so each marker can be compared on its own.
        String[] str = targetTime.split("");
        // Each flag stays true until its marker is seen, and a field is collected only once the
        // previous marker has cleared its flag; for x = 1 that is the run of characters between 年
        // and 月.
        boolean isYear = true;
        boolean isMonth = true;
        boolean isDay = true;
        for (String value : str) {
            if (value.equals("年")) {
                isYear = false;
            } else if (value.equals("月")) {
                isMonth = false;
            } else if (value.equals("日")) {
                isDay = false;
            } else if (isYear && x == 0) {
                Year = Year + value;
            } else if (isMonth && isYear == false && x == 1) {
                Month = Month + value;
            } else if (isDay && isMonth == false && x == 2) {
                Day = Day + value;
            }
        }
        // Any x other than 0, 1 or 2 returns an empty string.
        if (x == 0) {
            return Year;
        } else if (x == 1) {
            return Month;
        } else if (x == 2) {
            return Day;
        } else {
            return "";
        }
    }

    // 计算距指定日期的倒计时（天、时、分）
    public static String getCountdown(String targetTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Single-digit months and days still parse, because SimpleDateFormat accepts fewer digits
        // than the pattern width for delimited numeric fields.
        String dateStr = extractDatePart(targetTime, 0) + "." + extractDatePart(targetTime, 1) + "." + extractDatePart(targetTime, 2);
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        Date endTime = null;
        try {
            endTime = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(endTime);
        //指定日期的毫秒、时、分、秒置零
        cal1.set(Calendar.HOUR, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        //当前时间的毫秒置零
        cal2.set(Calendar.MILLISECOND, 0);
        //计算差得的天数
        int day = Math.abs((int) ((cal1.getTime().getTime() - cal2.getTime().getTime()) / 1000 / 60 / 60 / 24));
        // The day count and these fields come from the same millisecond gap, truncated toward zero
        // and made positive, so a past target prints like a future one; a gap of 90,061 seconds
        // gives 1 day, 3,661 / 3,600 = 1 hour and 61 / 60 = 1 minute.
        int hour = Math.abs((int) ((cal1.getTime().getTime() - cal2.getTime().getTime()) / 1000 % 86400 / 3600));
        int minute = Math.abs((int) ((cal1.getTime().getTime() - cal2.getTime().getTime()) / 1000 % 86400 % 3600 / 60));
        String countdown = "";
        // Hours and minutes are padded to two digits and days are not, so the example above
        // becomes "1天01时01分".
        countdown = day + "天" + (hour < 10 ? ("0" + hour) : hour) + "时" + (minute < 10 ? ("0" + minute) : minute) + "分";
        return countdown;
    }

    /**
     * 判断指定日期是否不是过去日期
     *
     * @param targetTime 含“年”“月”“日”的日期字符串
     * @return 指定日期不早于今天时返回 true
     */
    public static boolean isNotPastDate(String targetTime) {
        boolean isOk = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String dateStr = extractDatePart(targetTime, 0) + "." + extractDatePart(targetTime, 1) + "." + extractDatePart(targetTime, 2);
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        Date endTime = null;
        try {
            endTime = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // A date that fails to parse counts as past.
            return isOk;
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(endTime);
        //指定日期的毫秒、时、分、秒置零
        cal1.set(Calendar.HOUR, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        //当前时间的毫秒置零
        cal2.set(Calendar.MILLISECOND, 0);
        //计算差值的天数
        int day = (int) ((cal1.getTime().getTime() - cal2.getTime().getTime()) / 1000 / 60 / 60 / 24);

        // Integer division truncates toward zero, so a target less than one full day behind now
        // gives 0 and true: today's midnight passes, while yesterday's midnight gives -1 and
        // false.
        return day >= 0 ? true : isOk;
    }

    /**
     * 获取当前日期的下一天：明天
     *
     * @return 明天此时的日期
     */
    public static Date getTomorrow() {
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        // 1代表明天 2代表后天 -1代表昨天  以此类推
        c.add(Calendar.DATE, 1);
        // Adding to DATE rolls over month and year ends and keeps the current time of day.
        Date tomorrow = c.getTime();
        return tomorrow;
    }


}
