/*
 * Shows a bottom-sheet picker with three modes: Gregorian year, month and day wheels, lunar
 * wheels, and a list of upcoming festivals. On save it hands the chosen value back to the calling
 * activity. All selection state lives in static fields shared by the listeners in showLunarPicker
 * and by the refresh methods: the wheels, their row lists, the selected labels, and the numeric
 * selection in solarYear, solarMonth and solarDay, which hold lunar values while lunar mode is on.
 * The wheels start at tomorrow, so a row's value is its position plus that starting value in the
 * first year or month, and its position plus one elsewhere. loadLunarMonths must run before
 * refreshLunarDays because it sets the leap-row flag that the day count reads, and switching
 * calendars converts the current selection through LunarDate before the wheels are rebuilt around
 * the result.
 */
package app.datetime;

import android.animation.Animator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raldator.countdown.ui.AddCountdownEventActivity;
import com.raldator.countdown.ui.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.itheima.wheelpicker.WheelPicker;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.heartrate.ui.ScaleOnTouchListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Has no instance state; showLunarPicker must run first because it assigns the wheels and base
 * dates that the static refresh methods read.
 */
public class LunarDatePickerDialog {

    /**
     * Assigned from the dialog layout inside bind; each refresh method calls setData on at least
     * one of them, so none may run before a dialog has been bound.
     */
    public static WheelPicker yearPicker, monthPicker, dayPicker;

    /**
     * The current selection. In Gregorian mode these are calendar fields; once
     * refreshYearMonthWheels(true) runs they hold the lunar year, the wheel month (which counts
     * the leap row, so it can be one more than the lunar month) and the lunar day, until the
     * Gregorian button converts them back.
     */
    public static int solarYear, solarMonth, solarDay;

    /**
     * Lunar date of tomorrow, fixed for the life of the dialog; the lunar year wheel starts at
     * lunarYear and, in that year only, the month and day wheels start at lunarMonth and lunarDay.
     */
    public static int lunarYear, lunarMonth, lunarDay;

    /**
     * Labels of the selected rows, such as 5月 and 9日. Gregorian save joins them unchanged, and
     * refreshDayWheel and the year listener decide whether a list starts at tomorrow by comparing
     * these labels, not the numbers.
     */
    public static String yearText, monthText, dayText;

    /**
     * Tomorrow in the Gregorian calendar, the earliest date the Gregorian wheels offer: years run
     * from baseYear, months from baseMonth in that year, and days from baseDay in that month.
     */
    public static int baseYear, baseMonth, baseDay;

    /**
     * Row labels of the wheels. Each refresh replaces a list with a new one before calling
     * setData, and the listeners read the label at the selected position, so a list has to match
     * what its wheel shows.
     */
    public static List<String> yearList, monthList, dayList, festivalList;

    /**
     * lunarMode chooses which calendar the three date wheels show; festivalMode only swaps in the
     * festival wheel and leaves lunarMode as it was.
     */
    public static boolean lunarMode, festivalMode;

    /**
     * Selected positions of the day and month wheels. yearIndex holds an absolute year rather than
     * a position: the lunar year listener sets it to lunarYear plus the position.
     */
    public static int dayIndex = 0, monthIndex = 0, yearIndex;

    /**
     * True when the lunar month list built by loadLunarMonths contains a leap row;
     * refreshLunarDays, the day listener and save use it to turn wheel months back into lunar
     * months.
     */
    public static boolean leapMonth = false;

    /**
     * Split tomorrow's date into numbers; two-digit output such as 03 parses to 3, matching labels
     * built from plain ints.
     */
    public static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy"), monthFormat = new SimpleDateFormat("MM"), dayFormat = new SimpleDateFormat("dd");

    /**
     * Full festival row label, the holiday name and its date joined by a middle dot, passed as is
     * to setDate on save; set to null when the list is empty and no festivalName is given.
     */
    public static String selectedFestival;

    /**
     * Resets the indices and mode flags, derives tomorrow's Gregorian and lunar dates, and shows
     * the dialog. date is a Gregorian date split by DateCountdown.extractDatePart into year, month
     * and day parts, and it is read that way in both calendar modes; festivalName is compared with
     * whole festival row labels. The activity must be an AddCountdownEventActivity, because save
     * casts it to that type.
     */
    public static void showLunarPicker(BFYBaseActivity context, String date, boolean isLunar, boolean isFestival, String festivalName) {
        dayIndex = 0;
        monthIndex = 0;
        solarMonth = 1;solarDay = 1;
        lunarMode = isLunar;
        festivalMode = isFestival;
        // Tomorrow is the first selectable day; both base dates come from this one instant, so the
        // Gregorian and lunar starts describe the same day.
        Date getTime = DateCountdown.getTomorrow();
        solarYear = baseYear = Integer.parseInt(yearFormat.format(getTime));
        solarMonth = baseMonth = Integer.parseInt(monthFormat.format(getTime));
        solarDay = baseDay = Integer.parseInt(dayFormat.format(getTime));
        // Converts tomorrow to the lunar calendar; its year, month and day become the starting row
        // values of the lunar wheels.
        LunarDate lunarDate = LunarDate.fromSolar(baseYear, baseMonth, baseDay);
        lunarYear = lunarDate.getLunar().year;
        lunarMonth = lunarDate.getLunar().month;
        // lunarDay is the day of the lunar month whether or not tomorrow falls in a leap month.
        if (lunarDate.getLunar().leap == true) {
            lunarDay = lunarDate.getLunar().day;
        } else {
            lunarDay = lunarDate.getLunar().day;
        }
        Log.e("picker", "初始新历时间： " + solarYear + "/" + solarMonth + "/" + solarDay);
        Log.e("picker", "初始农历时间： " + lunarYear + "/" + lunarMonth + "/" + lunarDay);
        // Bottom-anchored layer over a half-transparent dark background that closes on an outside
        // touch and slides in from, and out to, the bottom edge.
        AnyLayer.with(context)
                .contentView(R.layout.dialog_countdown_select_time)
                .backgroundColorInt(ContextCompat.getColor(context, R.color.color_000000_50))
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(true)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createBottomInAnim(content);
                    }
                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createBottomOutAnim(content);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        // Runs once the layout is inflated: builds the festival list, fills the
                        // wheels for the requested mode and wires each listener, so the static
                        // wheel fields hold views only from here on.
                        TextView tv_gregorian = anyLayer.getView(R.id.tv_gregorian);
                        TextView tv_lunar = anyLayer.getView(R.id.tv_lunar);
                        TextView tv_save = anyLayer.getView(R.id.tv_save);
                        tv_save.setOnTouchListener(new ScaleOnTouchListener());
                        TextView tv_festival = anyLayer.getView(R.id.tv_festival_two);
                        LinearLayout wheelView = anyLayer.getView(R.id.llt_wheelView);
                        LinearLayout wheelViewFestival = anyLayer.getView(R.id.llt_wheelView_festival);
                        festivalList = new ArrayList<>();
                        // The keys day1, day2 and so on in the embedded JSON line up with
                        // holidayNames by position, so the i-th name takes its date from key day
                        // i.
                        for (int i = 1; i < DateCountdown.holidayNames.length + 1; i++) {
                            String currDay = "day" + i;
                            String getCurrDay = "";
                            // Both strings tested here are non-empty literals, so the date comes
                            // from the JSON in the else branch.
                            if (TextUtils.isEmpty(currDay) || TextUtils.isEmpty("{\n    \"day1\":\"2027-01-01\",\n    \"day2\":\"2027-02-05\",\n    \"day3\":\"2027-02-06\",\n    \"day4\":\"2027-02-14\",\n    \"day5\":\"2027-02-20\",\n    \"day6\":\"2027-03-08\",\n    \"day7\":\"2027-04-01\",\n    \"day8\":\"2027-04-05\",\n    \"day9\":\"2027-05-01\",\n    \"day10\":\"2027-05-04\",\n    \"day11\":\"2027-05-09\",\n    \"day12\":\"2027-06-01\",\n    \"day13\":\"2027-06-09\",\n    \"day14\":\"2027-06-20\",\n    \"day15\":\"2027-07-01\",\n    \"day16\":\"2027-08-01\",\n    \"day17\":\"2027-09-15\",\n    \"day18\":\"2027-10-01\",\n    \"day19\":\"2027-10-08\",\n    \"day20\":\"2027-10-31\",\n    \"day21\":\"2027-11-01\",\n    \"day22\":\"2027-11-25\",\n    \"day23\":\"2027-12-24\",\n    \"day24\":\"2027-12-25\"    }")) {
                                getCurrDay = "0";
                            } else {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject("{\n    \"day1\":\"2027-01-01\",\n    \"day2\":\"2027-02-05\",\n    \"day3\":\"2027-02-06\",\n    \"day4\":\"2027-02-14\",\n    \"day5\":\"2027-02-20\",\n    \"day6\":\"2027-03-08\",\n    \"day7\":\"2027-04-01\",\n    \"day8\":\"2027-04-05\",\n    \"day9\":\"2027-05-01\",\n    \"day10\":\"2027-05-04\",\n    \"day11\":\"2027-05-09\",\n    \"day12\":\"2027-06-01\",\n    \"day13\":\"2027-06-09\",\n    \"day14\":\"2027-06-20\",\n    \"day15\":\"2027-07-01\",\n    \"day16\":\"2027-08-01\",\n    \"day17\":\"2027-09-15\",\n    \"day18\":\"2027-10-01\",\n    \"day19\":\"2027-10-08\",\n    \"day20\":\"2027-10-31\",\n    \"day21\":\"2027-11-01\",\n    \"day22\":\"2027-11-25\",\n    \"day23\":\"2027-12-24\",\n    \"day24\":\"2027-12-25\"    }");
                                    // getString throws JSONException for a key absent from the
                                    // object, and the catch turns that into 0, as an empty value
                                    // does.
                                    getCurrDay = jsonObject.getString(currDay);
                                    if (TextUtils.isEmpty(getCurrDay)) {
                                        getCurrDay = "0";
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getCurrDay = "0";
                                }
                            }
                            // Row label: the holiday name, a middle dot and its yyyy-MM-dd date;
                            // this whole string is what festivalName must equal and what save
                            // passes on.
                            String festivalTime = DateCountdown.holidayNames[i - 1] + "·" + getCurrDay;
                            SimpleDateFormat nowDate = new SimpleDateFormat("yyyy-MM-dd");
                            Date datetime1 = new Date(System.currentTimeMillis());
                            Date datetime2 = null;
                            try {
                                datetime2 = nowDate.parse(getCurrDay);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The festival date parses as midnight, and clearing the 12-hour HOUR
                            // field keeps it there; the current time keeps its hours, minutes and
                            // seconds.
                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTime(datetime2);
                            cal1.set(Calendar.HOUR, 0);
                            cal1.set(Calendar.MINUTE, 0);
                            cal1.set(Calendar.SECOND, 0);
                            cal1.set(Calendar.MILLISECOND, 0);
                            Calendar cal2 = Calendar.getInstance();
                            cal2.setTime(datetime1);
                            cal2.set(Calendar.MILLISECOND, 0);
                            // Milliseconds from the festival's midnight to now, divided by a day's
                            // length in long division that truncates toward zero before the int
                            // cast. A festival 36 hours ahead gives -1.5, truncated to -1, and is
                            // listed; one 12 hours ahead gives -0.5, truncated to 0, and is left
                            // out.
                            int day = (int) ((cal2.getTime().getTime() - cal1.getTime().getTime()) / (1000 * 60 * 60 * 24));
                            boolean todayTime = false;
                            // Only festivals at least a full day ahead are offered; past ones and
                            // any within the next day are dropped.
                            if (day < 0){
                                todayTime = true;
                            }
                            if (todayTime) {
                                festivalList.add(festivalTime);
                            }
                        }
                        WheelPicker wheelPickerFestival = anyLayer.getView(R.id.whellpicker_festival);
                        wheelPickerFestival.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        wheelPickerFestival.setData(festivalList);
                        // An empty festivalName selects the first row. Otherwise the row whose
                        // whole label equals it is selected, and if none matches, selectedFestival
                        // keeps the value it already held.
                        if (festivalName.equals("")){
                            selectedFestival = festivalList.isEmpty() ? null : festivalList.get(0);
                            wheelPickerFestival.setSelectedItemPosition(0);
                        }else {
                            for (int i = 0;i < festivalList.size();i++){
                                if (festivalName.equals(festivalList.get(i))){
                                    selectedFestival = festivalList.get(i);
                                    wheelPickerFestival.setSelectedItemPosition(i);
                                }
                            }
                        }
                        yearPicker = anyLayer.getView(R.id.whellpicker_time);
                        monthPicker = anyLayer.getView(R.id.whellpicker_two);
                        dayPicker = anyLayer.getView(R.id.whellpicker_threed);
                        yearPicker.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        monthPicker.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        dayPicker.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // Builds the Gregorian year and month rows before either branch, so
                        // yearText and monthText hold labels that refreshDayWheel compares
                        // against; the day list stays empty until refreshDayWheel runs.
                        refreshYearMonthWheels(false);
                        // In lunar mode the incoming date is still read as Gregorian: the wheels
                        // are first positioned on it as Gregorian rows, then
                        // refreshYearMonthWheels(true) converts that selection to lunar rows.
                        if (isLunar) {
                            tv_lunar.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                            tv_lunar.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                            tv_gregorian.setBackground(null);
                            tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                            tv_festival.setBackground(null);
                            tv_festival.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                            // Sets the year and month first, so refreshDayWheel builds the right
                            // month length and knows whether to start at tomorrow.
                            if(date != null && !date.equals("")){
                                solarYear = Integer.parseInt(DateCountdown.extractDatePart(date,0));
                                solarMonth = Integer.parseInt(DateCountdown.extractDatePart(date,1));
                                yearText = DateCountdown.extractDatePart(date,0) + "年";
                                monthText = DateCountdown.extractDatePart(date,1) + "月";
                            }
                            refreshDayWheel();
                            // With no date and no festival, the selection starts on tomorrow. Each
                            // list starts at its base value, so the match is at position 0 and
                            // solarYear, solarMonth and solarDay stay equal to the base date.
                            if (date.equals("") && !isFestival) {
                                if (yearList != null && yearList.size() != 0) {
                                    for (int i = 0;i < yearList.size(); i ++){
                                        if (yearList.get(i).equals(baseYear + "年")){
                                            yearText = yearList.get(i);
                                            solarYear = baseYear + i;
                                            yearPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (monthList != null && monthList.size() != 0) {
                                    for (int i = 0;i < monthList.size(); i ++){
                                        if (monthList.get(i).equals(baseMonth + "月")){
                                            monthText = monthList.get(i);
                                            solarMonth = baseMonth + i;
                                            monthPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (dayList != null && dayList.size() != 0) {
                                    for (int i = 0;i < dayList.size(); i ++){
                                        if (dayList.get(i).equals(baseDay + "日")){
                                            dayText = dayList.get(i);
                                            solarDay = baseDay + i;
                                            dayIndex = i;
                                            dayPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                if (yearList != null && yearList.size() != 0) {
                                    for (int i = 0;i < yearList.size(); i ++){
                                        if (yearList.get(i).equals(DateCountdown.extractDatePart(date,0) + "年")){
                                            yearText = yearList.get(i);
                                            solarYear = baseYear + i;
                                            yearPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (monthList != null && monthList.size() != 0) {
                                    for (int i = 0;i < monthList.size(); i ++){
                                        if (monthList.get(i).equals(DateCountdown.extractDatePart(date,1) + "月")){
                                            monthText = monthList.get(i);
                                            // A row's value is its position plus the list's first
                                            // value: baseMonth for months in the base year and 1
                                            // otherwise. With a base month of 5 and a date in
                                            // month 8 of the base year, 8月 sits at position 3, and
                                            // 5 + 3 gives 8.
                                            if (yearText.equals(baseYear + "年")){
                                                solarMonth = baseMonth + i;
                                            }else{
                                                solarMonth = i + 1;
                                            }
                                            monthPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (dayList != null && dayList.size() != 0) {
                                    for (int i = 0;i < dayList.size(); i ++){
                                        if (dayList.get(i).equals(DateCountdown.extractDatePart(date,2) + "日")){
                                            Log.e("picker", "初始化前新历天2： " + i);
                                            dayText = dayList.get(i);
                                            Log.e("picker", "初始化前新历天2： " + dayText);
                                            // Days start at baseDay only when both the year and
                                            // month labels are tomorrow's; a date on day 12 of a
                                            // later month sits at position 11 and yields 12.
                                            if (monthText.equals(baseMonth + "月") && yearText.equals(baseYear + "年")){
                                                solarDay = baseDay + i;
                                            }else{
                                                solarDay = i + 1;
                                            }
                                            dayIndex = i;
                                            dayPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                Log.e("picker", "初始化前新历时间2： " + solarYear + "/" + solarMonth + "/" + solarDay);
                            }
                            // Switches to lunar rows only after the Gregorian selection is
                            // complete, because refreshYearMonthWheels(true) converts solarYear,
                            // solarMonth and solarDay through LunarDate.
                            lunarMode = true;
                            wheelView.setVisibility(View.VISIBLE);
                            tv_lunar.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                            tv_lunar.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                            tv_gregorian.setBackground(null);
                            tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_222d32_100));
                            Log.e("picker", "初始化前新历时间： " + solarYear + "/" + solarMonth + "/" + solarDay);
                            refreshYearMonthWheels(true);
                        } else {
                            // Gregorian mode takes the same steps as the lunar branch, without the
                            // final conversion.
                            tv_gregorian.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                            tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                            tv_lunar.setBackground(null);
                            tv_lunar.setTextColor(context.getResources().getColor(R.color.color_222d32_100));
                            tv_festival.setBackground(null);
                            tv_festival.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                            refreshDayWheel();
                            // An empty date starts on tomorrow; otherwise the rows matching the
                            // date's parts are selected with the same position-to-value rule.
                            if (date.equals("")) {
                                if (yearList != null && yearList.size() != 0) {
                                    for (int i = 0;i < yearList.size(); i ++ ){
                                        if (yearList.get(i).equals(baseYear + "年")){
                                            yearText = yearList.get(i);
                                            solarYear = baseYear + i;
                                            yearPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (monthList != null && monthList.size() != 0) {
                                    for (int i = 0;i < monthList.size(); i ++){
                                        if (monthList.get(i).equals(baseMonth + "月")){
                                            monthText = monthList.get(i);
                                            solarMonth = baseMonth + i;
                                            monthPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (dayList != null && dayList.size() != 0) {
                                    for (int i = 0;i < dayList.size(); i ++ ){
                                        if (dayList.get(i).equals(baseDay + "日")){
                                            dayText = dayList.get(i);
                                            solarDay = baseDay + i;
                                            dayIndex = i;
                                            dayPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                if (yearList != null && yearList.size() != 0) {
                                    for (int i = 0;i < yearList.size(); i ++) {
                                        if (yearList.get(i).equals(DateCountdown.extractDatePart(date,0) + "年")){
                                            yearText = yearList.get(i);
                                            solarYear = baseYear + i;
                                            yearPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (monthList != null && monthList.size() != 0) {
                                    for (int i = 0;i < monthList.size(); i ++) {
                                        if (monthList.get(i).equals(DateCountdown.extractDatePart(date,1) + "月")){
                                            monthText = monthList.get(i);
                                            if (yearText.equals(baseYear + "年")){
                                                solarMonth = baseMonth + i;
                                            }else{
                                                solarMonth = i + 1;
                                            }
                                            monthPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (dayList != null && dayList.size() != 0) {
                                    for (int i = 0;i < dayList.size(); i ++) {
                                        if (dayList.get(i).equals(DateCountdown.extractDatePart(date,2) + "日")){
                                            dayText = dayList.get(i);
                                            if (monthText.equals(baseMonth + "月") && yearText.equals(baseYear + "年")){
                                                solarDay = baseDay + i;
                                            }else{
                                                solarDay = i + 1;
                                            }
                                            dayIndex = i;
                                            dayPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Festival mode sits on top of whichever calendar was prepared above: only
                        // the highlighted button and the visible wheel change, so the date wheels
                        // stay ready if the user switches back.
                        if (isFestival) {
                            tv_festival.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                            tv_festival.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                            tv_lunar.setBackground(null);
                            tv_lunar.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                            tv_gregorian.setBackground(null);
                            tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                            wheelView.setVisibility(View.GONE);
                            wheelViewFestival.setVisibility(View.VISIBLE);
                        } else {
                            wheelView.setVisibility(View.VISIBLE);
                            wheelViewFestival.setVisibility(View.GONE);
                        }
                        Log.e("picker", "初始化后的新/农历时间： " + solarYear + "/" + solarMonth + "/" + solarDay);
                        Log.e("picker", "初始化后的农历时间： " + lunarYear + "/" + lunarMonth + "/" + lunarDay);
                        // Year wheel. In Gregorian mode the month rows depend on the year,
                        // starting at baseMonth in the base year, so they are rebuilt and the
                        // previous month label is kept when it is still offered.
                        yearPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker picker, Object data, int position) {
                                yearText = yearList.get(position);
                                if (!lunarMode) {
                                    solarYear = baseYear + position;
                                    monthList = new ArrayList<>();
                                    if(yearText.equals(baseYear + "年")){
                                        for(int i = baseMonth;i < 13; i++){
                                            monthList.add(i + "月");
                                        }
                                    }else{
                                        for(int i = 1;i < 13; i++){
                                            monthList.add(i + "月");
                                        }
                                    }
                                    monthPicker.setData(monthList);
                                    boolean monthMissing = true;
                                    for (int i = 0; i < monthList.size(); i++) {
                                        if (monthList.get(i).equals(monthText)) {
                                            monthPicker.setSelectedItemPosition(i);
                                            monthMissing = false;
                                            break;
                                        }
                                    }
                                    // When the old month is not offered, the first row is taken.
                                    // Its value is 13 minus the row count, for example 13 - 8 = 5
                                    // when the list runs from 5月 to 12月, and 1 for a full year.
                                    if (monthMissing) {
                                        solarMonth = 13 - monthList.size();
                                        monthText = monthList.get(0);
                                        monthPicker.setSelectedItemPosition(0);
                                    }
                                    // Both the month length and the first day can change with the
                                    // year, so the day rows are rebuilt.
                                    refreshDayWheel();
                                } else {
                                    // In lunar mode solarYear becomes the lunar year itself. The
                                    // month rows and the leap flag are rebuilt for it before the
                                    // day count, which depends on both.
                                    solarYear = lunarYear + position;
                                    yearIndex = lunarYear + position;
                                    Log.e("picker", "农历选中年： " + (lunarYear + position));
                                    loadLunarMonths(yearIndex);
                                    refreshLunarDays();
                                    dayPicker.setSelectedItemPosition(dayIndex);
                                }
                            }
                        });
                        monthPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker picker, Object data, int position) {
                                monthText = monthList.get(position);
                                monthIndex = position;
                                // Wheel month from position: in tomorrow's lunar year it is
                                // position plus lunarMonth, otherwise position plus one, with the
                                // leap row counted as a month. In Gregorian mode the same rule
                                // uses baseMonth.
                                if (lunarMode) {
                                    if (solarYear == lunarYear) {
                                        solarMonth = lunarMonth + position;
                                    }else{
                                        solarMonth = position + 1;
                                    }
                                    refreshLunarDays();
                                    dayPicker.setSelectedItemPosition(dayIndex);
                                } else {
                                    if (yearText.equals(baseYear + "年")) {
                                        solarMonth = baseMonth + position;
                                    }else{
                                        solarMonth = position + 1;
                                    }
                                    refreshDayWheel();
                                }
                            }
                        });
                        dayPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker picker, Object data, int position) {
                                // Day value from position. In lunar mode it is offset by lunarDay
                                // only in tomorrow's lunar month, found by comparing the wheel
                                // month (less one when the year has a leap row) with lunarMonth.
                                // The Gregorian side offsets by baseDay in tomorrow's month.
                                if (lunarMode) {
                                    Log.e("23131311", "onItemSelected: " + solarYear + "/" + lunarYear + "/" + (leapMonth ? solarMonth - 1 : solarMonth) + "/" + lunarMonth);
                                    if (solarYear == lunarYear && (leapMonth ? solarMonth - 1 : solarMonth) == lunarMonth) {
                                        solarDay = lunarDay + position;
                                    } else {
                                        solarDay = position + 1;
                                    }
                                } else {
                                    if (solarYear == baseYear && solarMonth == baseMonth) {
                                        solarDay = baseDay + position;
                                    } else {
                                        solarDay = position + 1;
                                    }
                                }
                                Log.e("23131311", "onItemSelected: " + solarDay);
                                // dayText holds the label for save, and dayIndex the position that
                                // later refreshes reselect.
                                dayText = dayList.get(position);
                                dayIndex = position;
                            }
                        });
                        wheelPickerFestival.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker picker, Object data, int position) {
                                selectedFestival = festivalList.get(position);
                            }
                        });
                        tv_gregorian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BaseActivity.isFastClick()){
                                    return;
                                }
                                // Already in Gregorian mode, the tap only leaves festival mode.
                                // Otherwise it converts the lunar selection to a Gregorian date
                                // and rebuilds the wheels on it.
                                if (!lunarMode) {
                                    if (festivalMode) {
                                        festivalMode = false;
                                        wheelView.setVisibility(View.VISIBLE);
                                        wheelViewFestival.setVisibility(View.GONE);
                                        tv_gregorian.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                                        tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                                        tv_lunar.setBackground(null);
                                        tv_lunar.setTextColor(context.getResources().getColor(R.color.color_222d32_100));
                                        tv_festival.setBackground(null);
                                        tv_festival.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                                    }
                                    return;
                                }
                                lunarMode = false;
                                festivalMode = false;
                                wheelView.setVisibility(View.VISIBLE);
                                wheelViewFestival.setVisibility(View.GONE);
                                tv_gregorian.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                                tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                                tv_lunar.setBackground(null);
                                tv_lunar.setTextColor(context.getResources().getColor(R.color.color_222d32_100));
                                tv_festival.setBackground(null);
                                tv_festival.setTextColor(context.getResources().getColor(R.color.color_000000_100));

                                LunarDate date;
                                // A leap row passes solarMonth both as the month and as the
                                // leap-month argument; a regular row goes through the correction
                                // below first.
                                if (monthText.contains("闰")) {
                                    date = LunarDate.fromLunar(solarYear, solarMonth, solarDay, 0, 0, 0, 0, true, solarMonth);
                                } else {
                                    // Past the leap month's row, the wheel's month is one more than the lunar month.
                                    if (leapMonth && solarMonth > LunarYearUtils.getLeapMonth(solarYear) + 1) solarMonth --;
                                    date = LunarDate.fromLunar(solarYear, solarMonth, solarDay, 0, 0, 0, 0, false, 0);
                                }
                                Log.e("picker11111", "转新历前的农历时间: " + solarYear + "/" + solarMonth + "/" + solarDay);
                                // From here solarYear, solarMonth and solarDay hold a Gregorian
                                // date again, as the Gregorian wheels expect.
                                solarMonth = date.getSolar().month;
                                solarYear = date.getSolar().year;
                                solarDay = date.getSolar().day;
                                // The month rows are rebuilt for the converted year before the day
                                // rows. refreshYearMonthWheels(false) leaves the day list empty,
                                // so refreshDayWheel must follow it.
                                refreshYearMonthWheels(false);
                                refreshDayWheel();
                                // Reselects the converted date's rows by label, so yearText,
                                // monthText, dayText, monthIndex and dayIndex agree with the
                                // wheels.
                                if (yearList != null && yearList.size() != 0) {
                                    for (int i = 0;i < yearList.size(); i ++) {
                                        if (yearList.get(i).equals(date.getSolar().year + "年")){
                                            yearText = yearList.get(i);
                                            // yearIndex again takes an absolute year, here the
                                            // Gregorian one.
                                            yearIndex = baseYear + i;
                                            yearPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (monthList != null && monthList.size() != 0) {
                                    for (int i = 0;i < monthList.size(); i ++) {
                                        if (monthList.get(i).equals(date.getSolar().month + "月")){
                                            monthText = monthList.get(i);
                                            monthIndex = i;
                                            monthPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                if (dayList != null && dayList.size() != 0) {
                                    for (int i = 0;i < dayList.size(); i ++) {
                                        if (dayList.get(i).equals(date.getSolar().day + "日")){
                                            dayText = dayList.get(i);
                                            dayIndex = i;
                                            dayPicker.setSelectedItemPosition(i);
                                            break;
                                        }
                                    }
                                }
                                Log.e("picker", "转新历后的新历时间: " + solarYear + "/" + solarMonth + "/" + solarDay);
                                Log.e("picker", "转新历后的新历时间: " + yearText + "/" + monthText + "/" + dayText);
                            }
                        });
                        tv_lunar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BaseActivity.isFastClick()){
                                    return;
                                }
                                // Mirrors the Gregorian button. Already in lunar mode, the tap
                                // only leaves festival mode; otherwise
                                // refreshYearMonthWheels(true) converts the current Gregorian
                                // selection to lunar rows.
                                if (lunarMode) {
                                    if (festivalMode) {
                                        festivalMode = false;
                                        wheelView.setVisibility(View.VISIBLE);
                                        wheelViewFestival.setVisibility(View.GONE);
                                        tv_lunar.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                                        tv_lunar.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                                        tv_gregorian.setBackground(null);
                                        tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_222d32_100));
                                        tv_festival.setBackground(null);
                                        tv_festival.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                                    }
                                    return;
                                }
                                lunarMode = true;
                                festivalMode = false;
                                wheelView.setVisibility(View.VISIBLE);
                                wheelViewFestival.setVisibility(View.GONE);
                                tv_lunar.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                                tv_lunar.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                                tv_gregorian.setBackground(null);
                                tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_222d32_100));
                                tv_festival.setBackground(null);
                                tv_festival.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                                Log.e("picker", "转农历前的新历时间: " + solarYear + "/" + solarMonth + "/" + solarDay);
                                refreshYearMonthWheels(true);
                                Log.e("picker", "转农历后的农历时间: " + solarYear + "/" + solarMonth + "/" + solarDay);
                                Log.e("picker", "转农历前的农历时间: " + yearText + "/" + monthText + "/" + dayText);
                            }
                        });
                        tv_festival.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (BaseActivity.isFastClick()){
                                    return;
                                }
                                // The festival button only swaps the visible wheel; lunarMode and
                                // the date selection are left untouched.
                                if (festivalMode) {
                                    return;
                                }
                                festivalMode = true;
                                tv_festival.setBackground(context.getResources().getDrawable(R.drawable.bg_remembrance_gregorian_choose));
                                tv_festival.setTextColor(context.getResources().getColor(R.color.color_ffffff_100));
                                tv_lunar.setBackground(null);
                                tv_lunar.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                                tv_gregorian.setBackground(null);
                                tv_gregorian.setTextColor(context.getResources().getColor(R.color.color_000000_100));
                                wheelView.setVisibility(View.GONE);
                                wheelViewFestival.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }).onClickToDismiss(R.id.csl_outside)
                .onClick(R.id.csl_bottom, (layer, v) -> {})
                .onClick(R.id.tv_save, (layer, view) -> {
                    // The activity gets a festival label, a Gregorian label joined from the three
                    // row labels, or the Gregorian date of the chosen lunar date; the two flags
                    // tell it which mode produced the value.
                    if (festivalMode) {
                        // With no festival selected, nothing is passed, but the dialog still
                        // closes below.
                        if (selectedFestival != null) {
                            ((AddCountdownEventActivity) context).setDate(selectedFestival, lunarMode, festivalMode);
                        }
                    } else if (!lunarMode) {
                        ((AddCountdownEventActivity) context).setDate(yearText + monthText + dayText, lunarMode, festivalMode);
                    } else {
                        // Decides whether the chosen row lies after the leap row by scanning up to
                        // it. In a year whose leap row follows 四月, rows start with 一月 at 0, so 五月
                        // sits at position 5; its wheel month is 6, and the decrement gives lunar
                        // month 5.
                        boolean afterLeapMonth = false;
                        if (leapMonth) {
                            for (int i = 0;i < monthList.size(); i ++){
                                // The flag is set before the equality check, so a selected leap
                                // row sets it too; that case takes the leap branch below.
                                if(monthList.get(i).contains("闰")){
                                    afterLeapMonth = true;
                                }
                                if (monthList.get(i).equals(monthText)){
                                    break;
                                }
                            }
                        }
                        // Converts the lunar selection; the result's Gregorian fields are written
                        // as year, month and day labels in the same form as a Gregorian save.
                        LunarDate lun;
                        if (monthText.contains("闰")) {
                            lun = LunarDate.fromLunar(solarYear, solarMonth, solarDay, 0, 0, 0, 0, true, solarMonth);
                        } else {
                            if (afterLeapMonth)solarMonth --;
                            lun = LunarDate.fromLunar(solarYear, solarMonth, solarDay, 0, 0, 0, 0, false, 0);
                        }
                        ((AddCountdownEventActivity) context).setDate(lun.getSolar().year + "年" + lun.getSolar().month + "月" + lun.getSolar().day + "日", lunarMode, festivalMode);
                    }
                    // Closes the layer at the end of each save path.
                    layer.dismiss();
                })
                .show();
    }

    /**
     * Rebuilds the year and month rows for one calendar and selects the current selection on them.
     * All three lists are replaced: the Gregorian path leaves the day list empty for
     * refreshDayWheel to fill, and the lunar path fills it through refreshLunarDays.
     */
    public static void refreshYearMonthWheels(boolean isLunar) {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        if (!isLunar) {
            // Years run from tomorrow's year to 2200. Position 0 is selected first, so a solarYear
            // outside that range still leaves a valid row and label.
            for(int year = baseYear;year <= 2200; year ++ ){
                yearList.add(year + "年");
            }
            yearPicker.setData(yearList);
            yearPicker.setSelectedItemPosition(0);
            yearText = yearList.get(0);
            for (int i = 0; i < yearList.size(); i++) {
                if (yearList.get(i).equals(solarYear + "年")) {
                    yearText = yearList.get(i);
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
            // In the base year, months start at baseMonth because the earlier months are already
            // past.
            if(yearText.equals(baseYear + "年")){
                for(int i = baseMonth;i < 13; i++){
                    monthList.add(i + "月");
                }
            }else{
                for(int i = 1;i < 13; i++){
                    monthList.add(i + "月");
                }
            }
            monthPicker.setData(monthList);
            // As with years, the first row is the fallback when solarMonth has no row.
            monthPicker.setSelectedItemPosition(0);
            monthText = monthList.get(0);
            for (int i = 0; i < monthList.size(); i++) {
                if (monthList.get(i).equals(solarMonth + "月")) {
                    monthText = monthList.get(i);
                    monthPicker.setSelectedItemPosition(i);
                    break;
                }
            }
            return;
        }
        // The current Gregorian selection is converted once, and the lunar values below come from
        // this result.
        LunarDate lun = LunarDate.fromSolar(solarYear, solarMonth, solarDay);
        // Lunar years are labelled with LunarYearUtils.getGanZhi names, so rows are matched by
        // number (lunarYear plus position) rather than by label.
        for(int year = lunarYear;year <= 2200; year ++ ){
            yearList.add(LunarYearUtils.getGanZhi(year - 4) + "年");
        }
        yearPicker.setData(yearList);
        if (yearList != null && yearList.size() != 0) {
            for (int i = 0;i < yearList.size(); i ++) {
                if (lunarYear + i == lun.getLunar().year){
                    yearPicker.setSelectedItemPosition(i);
                    break;
                }
            }
        }
        Log.e("picker", "初始新历时间： " + solarYear + "/" + solarMonth + "/" + solarDay);
        // From here solarYear and solarMonth hold the lunar year and month, which loadLunarMonths
        // and the day code expect.
        solarYear = lun.getLunar().year;
        solarMonth = lun.getLunar().month;
        loadLunarMonths(lun.getLunar().year);
        if (monthList != null && monthList.size() != 0) {
            for (int i = 0;i < monthList.size(); i ++) {
                // Regular month m is labelled with toChineseNumeral(m - 1). A leap lunar month
                // selects the next row, because loadLunarMonths inserts the leap row directly
                // after its regular month.
                if (monthList.get(i).equals(toChineseNumeral(lun.getLunar().month - 1) + "月")){
                    if (lun.getLunar().leap) {
                        monthText = monthList.get(i + 1);
                        monthIndex = i + 1;
                        monthPicker.setSelectedItemPosition(i + 1);
                    }else{
                        monthText = monthList.get(i);
                        monthIndex = i;
                        monthPicker.setSelectedItemPosition(i);
                    }
                    break;
                }
            }
        }
        // The wheel's month as the month wheel's listener counts it, the leap month's row included.
        solarMonth = (solarYear == lunarYear ? lunarMonth : 1) + monthIndex;
        Log.e("picker", "初始前农历天： " + solarDay);
        // solarDay becomes the lunar day before refreshLunarDays, which clamps it to the month's
        // length.
        solarDay = lun.getLunar().day;
        Log.e("picker", "初始后农历天： " + solarDay);
        refreshLunarDays();
        if (dayList != null && dayList.size() != 0) {
            // Day position: in tomorrow's lunar month the rows start at lunarDay, so day 15 with
            // lunarDay 10 sits at position 5; elsewhere the position is the day minus one.
            if (solarYear == lunarYear && (leapMonth ? solarMonth - 1 : solarMonth) == lunarMonth){
                dayIndex = solarDay - lunarDay;
            }else{
                dayIndex = solarDay - 1;
            }
            dayText = dayList.get(dayIndex);
            dayPicker.setSelectedItemPosition(dayIndex);
        }
        Log.e("picker", "初始后农历时间1： " + solarYear + "/" + solarMonth + "/" + solarDay);
    }

    /**
     * Builds lunar month rows for selectedYear, starting at lunarMonth in tomorrow's lunar year
     * and at 1 otherwise, with the leap row inserted right after its regular month. It reselects
     * monthText if it is present and sets solarMonth to that row's wheel month; otherwise it falls
     * back to a clamped position. It returns whether a leap row was added and stores the same flag
     * in leapMonth.
     */
    public static boolean loadLunarMonths(int selectedYear) {
        monthList = new ArrayList<>();
        boolean hasLeapMonth = false;
        boolean suc = false;
        // getLeapMonth returning 0 means no leap month, and the checks below then add no leap row.
        int lunarLeapMonth = LunarYearUtils.getLeapMonth(selectedYear);
        Log.e("picker", "农历选中年与今年： " + selectedYear + "/" + lunarYear);
        if (selectedYear == lunarYear) {
            // Row i holds month i + 1. In tomorrow's year the loop starts at lunarMonth, so a leap
            // month before it adds no row and hasLeapMonth stays false.
            for (int i = lunarMonth - 1;i < 12; i++) {
                monthList.add(toChineseNumeral(i) + "月");
                if (lunarLeapMonth != 0 && (i+1) == lunarLeapMonth) {
                    monthList.add("闰" + toChineseNumeral(i) + "月");
                    hasLeapMonth = true;
                }
            }
        } else {
            for (int i = 0;i < 12; i++) {
                monthList.add(toChineseNumeral(i) + "月");
                if (lunarLeapMonth != 0 && (i+1) == lunarLeapMonth) {
                    monthList.add("闰" + toChineseNumeral(i) + "月");
                    hasLeapMonth = true;
                }
            }
        }
        monthPicker.setData(monthList);
        // suc ends true only when no row equals monthText: each miss sets it, and a match clears
        // it and stops the loop.
        for (int i = 0; i < monthList.size(); i++) {
            if (monthText.equals(monthList.get(i))) {
                monthPicker.setSelectedItemPosition(i);
                // Wheel month of the matched row: in another year whose leap row follows 四月, 闰四月
                // at position 4 gives 1 + 4 = 5.
                solarMonth = (selectedYear == lunarYear ? lunarMonth : 1) + i;
                suc = false;
                break;
            }else{
                suc = true;
            }
        }
        if(suc){
            // Fallback in tomorrow's lunar year. A month before lunarMonth moves to the first row;
            // otherwise a row is searched using a label built from the wheel month and the row
            // index. An index past the end is pulled back to the last row, which is month 12.
            if (solarYear == lunarYear ){
                int month = hasLeapMonth ?  solarMonth - 1 : solarMonth;
                if (month >= lunarMonth){
                    for (int i = 0;i < monthList.size(); i ++){
                        if (monthList.get(i).equals(toChineseNumeral((hasLeapMonth ? solarMonth - 1 : solarMonth) + i -1) + "月")){
                            monthIndex = i;
                            monthPicker.setSelectedItemPosition(i);
                            break;
                        }
                    }
                }else {
                    monthIndex = 0;
                    solarMonth = lunarMonth;
                }
                if (monthIndex > monthList.size() - 1){
                    monthIndex = monthList.size() - 1;
                    solarMonth = 12;
                }
                Log.e("picker", "getLunarMonth:1 " + solarMonth);
            }else{
                // In other years the previous monthIndex is kept when it still fits, and only an
                // index past the last row is clamped.
                if (monthIndex > monthList.size() - 1){
                    monthIndex = monthList.size() - 1;
                    solarMonth = 12;
                    Log.e("picker", "getLunarMonth:2 " + solarMonth);
                }
            }
            // The fallback row becomes the selection, so monthText names a row in the new list.
            monthText = monthList.get(monthIndex);
            monthPicker.setSelectedItemPosition(monthIndex);
        }
        Log.e("picker", "getLunarMonth: " + solarMonth);
        // Stored before returning, so refreshLunarDays, which both callers in this class run next,
        // sees the new year's layout.
        leapMonth = hasLeapMonth;
        return hasLeapMonth;
    }
    /**
     * Fills the lunar day wheel for the selected wheel month and reselects solarDay. The month
     * length comes from LunarYearUtils: leapMonthDays for the leap row and monthDays otherwise. In
     * tomorrow's lunar month the rows start at lunarDay, and solarDay is clamped into the rows
     * shown, with dayIndex and dayText updated.
     */
    public static void refreshLunarDays() {
        dayList = new ArrayList<>();
        int maxDaysTemp = 0;
        int lunarDayTemp = 0;
        boolean runnedone = false;
        Log.e("picker", "农历月数据:MONTH: " + solarMonth);
        Log.e("picker", "农历月数据:defaultMonth: " + monthIndex);
        Log.e("picker", "农历月数据:monthM: " + monthText);
        Log.e("picker", "农历月数据:isLead:" + leapMonth);
        Log.e("picker", "农历月数据: " + monthList.toString());
        // With a leap row the wheel month no longer equals the lunar month, so the rows are walked
        // to find the one the wheel month points to. findL turns true once the leap row has been
        // passed, which shifts later rows back by one.
        if (leapMonth){
            boolean findL = false;
            for (int i = 0;i < monthList.size(); i ++){
                //选择闰月时农历的天数
                if (monthList.get(i).contains("闰")){
                    findL = true;
                }
                // In tomorrow's lunar year the rows start at lunarMonth, so the selected row's
                // position is solarMonth minus lunarMonth; in other years it is solarMonth minus
                // one.
                if (solarYear == lunarYear) {
                    //如果遍历到闰月，那么农历天数正常计算
                    if (i == solarMonth-lunarMonth && monthList.get(i).contains("闰")){
                        maxDaysTemp = LunarYearUtils.leapMonthDays(solarYear);
                        Log.e("2313131", "getLunarDay:1 ");
                        break;
                    }else{
                        //非闰月时，遍历到当前天数的数据，那么农历天数正常计算
                        int indexM = 0;
                        if (!findL){
                            indexM = i;
                        }else{
                            indexM = i - 1;
                        }
                        if (indexM == solarMonth-lunarMonth){
                            // Past the leap row the lunar month is one less than the wheel month,
                            // hence solarMonth - 1.
                            maxDaysTemp = LunarYearUtils.monthDays(solarYear, findL ? solarMonth - 1 : solarMonth);
                            Log.e("2313131", "getLunarDay:2 ");
                            break;
                        }else {
                            //如果选择的当前年，且遍历到最后一个月，那么农历天数正常计算
                            if (i == monthList.size() - 1){
                                Log.e("2313131", "getLunarDay: 3");
                                maxDaysTemp = LunarYearUtils.monthDays(solarYear, findL ? solarMonth - 1 : solarMonth);
                            }
                        }
                    }
                } else {
                    //如果不是选择当前年，如果遍历到闰月，那么农历天数正常计算
                    if (i == (solarMonth-1)&& monthList.get(i).contains("闰")){
                        maxDaysTemp = LunarYearUtils.leapMonthDays(solarYear);
                        Log.e("2313131", "getLunarDay: 4");
                        break;
                    } else {
                        //非闰月时，遍历到当前天数的数据，那么农历天数正常计算
                        int indexM = 0;
                        if (!findL){
                            indexM = i;
                        }else{
                            indexM = i - 1;
                        }
                        if (indexM == (solarMonth-1)){
                            maxDaysTemp = LunarYearUtils.monthDays(solarYear, findL ? solarMonth - 1 : solarMonth);
                            Log.e("2313131", "getLunarDay: 5");
                            break;
                        }else {
                            //如果遍历到最后一个月，那么农历天数正常计算
                            if (i - 1 == 11){
                                Log.e("2313131", "getLunarDay:6 ");
                                maxDaysTemp = LunarYearUtils.monthDays(solarYear, findL ? solarMonth - 1 : solarMonth);
                            }
                        }
                    }
                }
            }

            //初始化时，找到当前天数的数据，那么农历天数按实际计算
            if (solarYear == lunarYear && (findL ? solarMonth : solarMonth - 1) == lunarMonth) {
                lunarDayTemp = lunarDay;
                Log.e("2313131", "getLunarDay:7 ");
                runnedone = true;
            }
        }else{
            //非闰月
            maxDaysTemp = LunarYearUtils.monthDays(solarYear, solarMonth);
            Log.e("2313131", "getLunarDay: 8" + "YEAR:" + solarYear + ",MONTH:" + solarMonth + "total:" + maxDaysTemp);
            if (solarYear == lunarYear && solarMonth == lunarMonth) {
                lunarDayTemp = lunarDay;
                runnedone = true;
            }
        }

        // temp is the position of the last row in tomorrow's month: with 30 days and lunarDay 10
        // there are 21 rows, and temp is 20.
        int temp=0;
        if (runnedone){
            temp=maxDaysTemp-lunarDayTemp;
            // Label of zero-based day d: 初 plus toChineseNumeral(d) up to d = 9 (初一 to 初十), 十 plus
            // a digit for 10 to 18 (十一 to 十九), 二十 at 19, 廿 plus a digit for 20 to 28, and 三十 at
            // 29. Here the loop starts at lunarDay - 1, so the first row is tomorrow.
            for(int day = lunarDay-1;day<maxDaysTemp;day++){
                if(day<10){
                    dayList.add("初"+toChineseNumeral(day));
                }else if(day<19){
                    dayList.add("十"+toChineseNumeral(day-10));
                }else if(day==19){
                    dayList.add("二十");
                }else if(day==29){
                    dayList.add("三十");
                }else{
                    dayList.add("廿"+toChineseNumeral(day-20));
                }
            }
        }else{
            for(int day = 0;day<maxDaysTemp;day++){
                if(day<10){
                    dayList.add("初"+toChineseNumeral(day));
                }else if(day<19){
                    dayList.add("十"+toChineseNumeral(day-10));
                }else if(day==19){
                    dayList.add("二十");
                }else if(day==29){
                    dayList.add("三十");
                }else{
                    dayList.add("廿"+toChineseNumeral(day-20));
                }
            }
        }

        Log.e("picker", "农历月数据defaultDay: " + dayIndex);
        if (runnedone){
            Log.e("picker", "农历月数据defaultDay:1 " + dayIndex);
            // In tomorrow's month, a day past the month end goes to the last row and a day before
            // tomorrow goes to the first. With a 30-day month and lunarDay 10, day 15 lands at
            // position 5.
            if (solarDay > maxDaysTemp){
                dayIndex = temp;
                dayText = dayList.get(dayIndex);
                solarDay = maxDaysTemp;
            }else{
                if (solarDay < lunarDay){
                    dayIndex = 0;
                    solarDay = lunarDay;
                    dayText = dayList.get(dayIndex);
                }else{
                    dayIndex = solarDay - lunarDay;
                    dayText = dayList.get(dayIndex);
                }
            }
        }else{
            Log.e("picker", "农历月数据defaultDay:2 " + dayIndex);
            // Other months start at 初一, so a day past the end is clamped: day 30 in a 29-day month
            // becomes position 28 and day 29.
            if (solarDay > maxDaysTemp){
                dayIndex = maxDaysTemp-1;
                solarDay = maxDaysTemp;
            }else{
                dayIndex = solarDay - 1 ;
            }
            dayText = dayList.get(dayIndex);
        }

        // The new rows are set before the computed position is applied to them.
        dayPicker.setData(dayList);
        dayPicker.setSelectedItemPosition(dayIndex);
    }


    /**
     * Maps a zero-based index to a numeral, with 0 giving 一 and 11 giving 十二, so month m uses m -
     * 1 and day labels pass their digit offset; any other value yields 一.
     */
    public static String toChineseNumeral(int num) {
        String chineseNum = "一";
        switch (num) {
            case 0:
                chineseNum = "一";
                break;
            case 1:
                chineseNum = "二";
                break;
            case 2:
                chineseNum = "三";
                break;
            case 3:
                chineseNum = "四";
                break;
            case 4:
                chineseNum = "五";
                break;
            case 5:
                chineseNum = "六";
                break;
            case 6:
                chineseNum = "七";
                break;
            case 7:
                chineseNum = "八";
                break;
            case 8:
                chineseNum = "九";
                break;
            case 9:
                chineseNum = "十";
                break;
            case 10:
                chineseNum = "十一";
                break;
            case 11:
                chineseNum = "十二";
                break;
        }
        return chineseNum;
    }

    /**
     * Fills the Gregorian day wheel for solarYear and solarMonth and reselects solarDay, falling
     * back to the nearest valid row. The check for tomorrow's month uses yearText and monthText,
     * so those labels must already describe the selected month.
     */
    public static void refreshDayWheel() {
        dayList = new ArrayList<>();
        Log.e("picker", "初始化前新历时间年月1： " + solarYear + "/" + solarMonth);
        Log.e("picker", "初始化前新历时间年月2： " + yearText + "/" + monthText);
        int maxDays = 0;
        // Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400. A year
        // divisible by 400 gets 29 days; one divisible by 100 but not 400 gets 28.
        if (solarMonth == 2) {
            if (solarYear % 4 == 0 && solarYear % 100 != 0 || solarYear % 400 == 0) {
                maxDays = 29;
            } else {
                maxDays = 28;
            }
        } else if (solarMonth == 1 || solarMonth == 3 || solarMonth == 5 || solarMonth == 7 || solarMonth == 8 || solarMonth == 10 || solarMonth == 12) {
            maxDays = 31;
        } else if (solarMonth == 4 || solarMonth == 6 || solarMonth == 9 || solarMonth == 11) {
            maxDays = 30;
        }
        // In tomorrow's month the rows start at baseDay: a 30-day month with baseDay 20 has 11
        // rows.
        if(yearText.equals(baseYear + "年") && monthText.equals(baseMonth + "月")){
            for (int day = baseDay;day < maxDays + 1; day++) {
                dayList.add(day + "日");
            }
        }else{
            for (int day = 1;day < maxDays + 1; day++) {
                dayList.add(day + "日");
            }
        }
        dayPicker.setData(dayList);
        boolean finddefault = true;
        if (dayList != null && dayList.size() != 0) {
            for (int i = 0; i < dayList.size();i ++)  {
                if (dayList.get(i).equals(solarDay + "日")){
                    finddefault = false;
                    dayText = dayList.get(i);
                    dayIndex = i;
                    dayPicker.setSelectedItemPosition(i);
                    break;
                }else{
                    finddefault = true;
                }
            }
        }
        // No row matched solarDay. In tomorrow's month, a dayIndex past the month end selects the
        // last row, since maxDays - 1 - maxDays + size equals size - 1. Anything else selects the
        // first row, whose value maxDays - size + 1 is baseDay (30 - 11 + 1 = 20).
        if (finddefault) {
            if (yearText.equals(baseYear + "年") && monthText.equals(baseMonth + "月")) {
                if (dayIndex > maxDays - 1){
                    solarDay = maxDays;
                    dayIndex = maxDays - 1;
                    dayIndex = dayIndex - maxDays + dayList.size();
                    dayText = dayList.get(dayIndex);
                    dayPicker.setSelectedItemPosition(dayIndex);
                } else {
                    solarDay = maxDays - dayList.size() + 1;
                    dayIndex = 0;
                    dayText = dayList.get(dayIndex);
                    dayPicker.setSelectedItemPosition(dayIndex);
                }
            }else{
                // Other months start at 1, so only a day past the end can miss; it is clamped to
                // the last day, for example 31 becomes 30.
                if (solarDay > maxDays){
                    dayIndex = maxDays - 1;
                    solarDay = maxDays;
                    dayText = dayList.get(dayIndex);
                    dayPicker.setSelectedItemPosition(dayIndex);
                }
            }
        }
    }
}
