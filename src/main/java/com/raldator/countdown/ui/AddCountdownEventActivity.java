/*
 * Screen for creating a countdown event: the user types a name and picks a date, and the finish
 * button stores the event in Realm. initBaseView opens the default Realm instance, wires the
 * buttons and pre-selects tomorrow through setDate, and onDestroy closes that instance. setDate
 * turns a picked date into the shared fields (selectedDate, isLunar, isFromHistory,
 * selectedDateRaw, lunarText, targetTimestamp). onFinishClick then writes those fields out. After
 * a successful insert the "on_resume" preference is set to true, and CountdownDayMainActivity
 * checks it in onResume to reload its list.
 */
package com.raldator.countdown.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

import app.countdown.core.data.model.CountdownEvent;

import app.datetime.DateCountdown;
import app.datetime.LunarDate;
import app.datetime.LunarDatePickerDialog;
import app.datetime.LunarYearUtils;
import app.heartrate.ui.BannerHeightHelper;
import app.countdown.core.datetime.NameFocusListener;
import app.countdown.core.datetime.NameTextWatcher;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AddCountdownEventActivity extends BFYBaseActivity {

    public ImageView backButton;
    /**
     * Default Realm instance, opened in initBaseView and closed in onDestroy; the insert from this
     * screen goes through it.
     */
    public Realm database;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddCountdownEventActivity.class);
        context.startActivity(intent);
    }

    public EditText editName;
    public String eventName = "";

    public TextView finishButton;
    public TextView timeText;
    /**
     * 当前选中的日期字符串（年月日格式），未选择时为"无"
     */
    public String selectedDate = "无";
    /**
     * True when the chosen date is to be shown and stored as a lunar date; set on every setDate
     * call.
     */
    public boolean isLunar = false;
    /**
     * Epoch milliseconds of midnight, GMT+8, on the selected day; recomputed by each setDate call
     * and 0 before the first one.
     */
    public long targetTimestamp = 0;
    /**
     * 农历日期的显示文字，公历日期时为空
     */
    public String lunarText = "";
    /**
     * The date string exactly as passed in when isFromHistory is true: text, a '·', then
     * year-month-day joined with '-'. Other dates leave it unchanged.
     */
    public String selectedDateRaw = "";
    public boolean isFromHistory = false;
    /**
     * Pattern without leading zeros, e.g. 2024年3月5日; used to format the default date of tomorrow.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日");

    /**
     * Hides the keyboard before opening the picker and passes it the whole current selection
     * state.
     */
    private void openDatePicker(View view) {
        hideKeyboard();
        LunarDatePickerDialog.showLunarPicker(AddCountdownEventActivity.this,
                selectedDate, isLunar, isFromHistory, selectedDateRaw);
    }

    /**
     * Shrinks the view to 95% on press and restores it on release. The restore is also posted 500
     * ms after the press, so the view regains full size even if no ACTION_UP arrives. Returning
     * false leaves the event unconsumed, so the click listener still fires.
     */
    public void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).start();
                        // 按下后延时恢复原始大小
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (v != null) {
                                    v.animate().scaleX(1).scaleY(1).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1).scaleY(1).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_countdown_add_event;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        BannerHeightHelper.applyBannerHeight(AddCountdownEventActivity.this, findViewById(R.id.iv_screen));
        database = Realm.getDefaultInstance();

        finishButton = findViewById(R.id.tv_finish);
        addScaleTouch(finishButton);
        editName = findViewById(R.id.edit_name);
        timeText = findViewById(R.id.tv_time);
        backButton = findViewById(R.id.iv_back);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        addScaleTouch(backButton);
        // Both toasts are built once, centred on screen, and reused by every finish click.
        final Toast nameToast = Toast.makeText(getApplicationContext(), "请输入事件名称！", Toast.LENGTH_SHORT);
        nameToast.setGravity(Gravity.CENTER, 0, 0);
        final Toast dateToast = Toast.makeText(getApplicationContext(), "请输入日期！", Toast.LENGTH_SHORT);
        dateToast.setGravity(Gravity.CENTER, 0, 0);
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onFinishClick(nameToast, dateToast, view);
            }
        });
        findViewById(R.id.rtl_set_time).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openDatePicker(view);
            }
        });
        editName.addTextChangedListener(new NameTextWatcher(this));
        editName.setOnFocusChangeListener(new NameFocusListener(this));
        // Pre-selects tomorrow as a solar, non-history date, which also sets targetTimestamp and
        // the finish button background.
        setDate(dateFormat.format(DateCountdown.getTomorrow()), false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance opened in initBaseView.
        database.close();
    }

    private void onBackClick(View view) {
        if (!BaseActivity.isFastClick()) {
            hideKeyboard();
            finish();
        }
    }

    private void onFinishClick(Toast nameToast, Toast dateToast, View view) {
        // Rejects names made only of spaces and newlines, e.g. " \n " is empty after both
        // removals.
        if (editName.getText().toString().replaceAll("\n", "").replaceAll(" ", "").isEmpty()) {
            nameToast.show();
            return;
        }
        if (editName == null || editName.getText().toString().isEmpty()) {
            nameToast.show();
        } else if (selectedDate == null || selectedDate.equals("") || selectedDate.equals("无")) {
            dateToast.show();
        } else {
            hideKeyboard();
            // The stored name has newlines removed but keeps its spaces; all date fields come from
            // the last setDate call.
            CountdownEvent.insert(database, editName.getText().toString().replaceAll("\n", ""), selectedDate, isLunar, targetTimestamp, isFromHistory, selectedDateRaw, lunarText);
            // Makes the list screen reload when it next resumes.
            PreferenceUtil.put("on_resume", true);
            finish();
        }
    }

    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Records a chosen date. A non-history date is read as year, month and day text; for a lunar
     * date the solar date is converted, and a text of stem-branch year, month name and day name is
     * stored in lunarText and shown. A history date arrives in its raw form and is rebuilt into a
     * 年月日 string. In each branch targetTimestamp and the finish button background are then
     * recomputed.
     */
    public void setDate(String date, boolean isLunar, boolean isFromHistory) {
        this.isLunar = isLunar;
        this.isFromHistory = isFromHistory;
        if (!isFromHistory) {
            selectedDate = date;
            if (isLunar) {
                // Parts 0, 1 and 2 of the date string are parsed as year, month and day; a part
                // that is not a number throws here.
                int year = Integer.parseInt(DateCountdown.extractDatePart(date, 0));
                int month = Integer.parseInt(DateCountdown.extractDatePart(date, 1));
                int day = Integer.parseInt(DateCountdown.extractDatePart(date, 2));
                LunarDate lunar = LunarDate.fromSolar(year, month, day);
                // The stem-branch year name is looked up with the lunar year minus 4.
                String gz = LunarYearUtils.getGanZhi(lunar.getLunar().year - 4) + "年";
                int leapMonth = LunarYearUtils.getLeapMonth(lunar.getLunar().year);
                String mDesc;
                // In a year with a nonzero leap month, a leap month is named with 闰 plus the
                // year's leap month number; other months use their own number. Every number is
                // passed to toChineseNumeral minus one.
                if (leapMonth != 0) {
                    if (lunar.getLunar().leap) {
                        mDesc = "闰" + LunarDatePickerDialog.toChineseNumeral(leapMonth - 1) + "月";
                    } else {
                        mDesc = LunarDatePickerDialog.toChineseNumeral(lunar.getLunar().month - 1) + "月";
                    }
                } else {
                    mDesc = LunarDatePickerDialog.toChineseNumeral(lunar.getLunar().month - 1) + "月";
                }
                String dDesc;
                // Days 1-10 take "初", days 11-19 take "十", day 20 is written as "二十", day 30 as
                // "三十", and the rest take "廿" plus the units digit.
                if (lunar.getLunar().day - 1 < 10) {
                    dDesc = "初" + LunarDatePickerDialog.toChineseNumeral(lunar.getLunar().day - 1);
                } else if (lunar.getLunar().day - 1 >= 10 && lunar.getLunar().day - 1 < 19) {
                    dDesc = "十" + LunarDatePickerDialog.toChineseNumeral(lunar.getLunar().day - 1 - 10);
                } else if (lunar.getLunar().day - 1 == 19) {
                    dDesc = "二十";
                } else if (lunar.getLunar().day - 1 == 29) {
                    dDesc = "三十";
                } else {
                    dDesc = "廿" + LunarDatePickerDialog.toChineseNumeral(lunar.getLunar().day - 1 - 20);
                }
                String lunarDesc = gz + mDesc + dDesc;
                this.lunarText = lunarDesc;
                timeText.setText(gz + mDesc + dDesc);
            } else {
                timeText.setText(date);
            }
        } else {
            selectedDateRaw = date;
            // E.g. "x·2024-3-5" gives parts 2024, 3 and 5 and a selectedDate of 2024年3月5日.
            String[] parts = date.split("·")[1].split("-");
            selectedDate = parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
            timeText.setText(date);
        }
        // Rebuilds the date as year.month.day with each number parsed to int, e.g. 2024年03月05日
        // becomes 2024.3.5, which the yyyy.MM.dd parser accepts.
        String newDate = Integer.parseInt(DateCountdown.extractDatePart(selectedDate, 0)) + "." + Integer.parseInt(DateCountdown.extractDatePart(selectedDate, 1)) + "." + Integer.parseInt(DateCountdown.extractDatePart(selectedDate, 2));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE);
        // Parsing in GMT+8 puts targetTimestamp at midnight in that zone, whatever the device zone
        // is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date dateObj;
        try {
            dateObj = sdf.parse(newDate);
        } catch (Exception ignored) {
            // An unparsable date falls back to the current time.
            dateObj = new Date();
        }
        targetTimestamp = dateObj.getTime();
        // The button turns white only when a date is chosen and the name field is non-empty at
        // this moment.
        if (!selectedDate.equals("无") && !editName.getText().toString().isEmpty()) {
            finishButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_white_25));
        } else {
            finishButton.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_grey_25));
        }
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {
    }

}
