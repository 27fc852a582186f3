/*
 * Lists saved countdown events and shows a live header for the first one. initBaseView opens the
 * default Realm instance, seeds two sample events on the first entry, loads and sorts the events
 * and starts a one-second timer. refreshEvents and the swipe-delete handler both re-query Realm,
 * put upcoming events before past ones in sortedEvents and make its first entry currentEvent,
 * which the timer's onTick renders. The adapter always receives sortedEvents, so list positions
 * match indexes into it. AddCountdownEventActivity sets the "on_resume" preference after saving,
 * and onResume reloads only when it finds that flag.
 */
package com.raldator.countdown.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.countdown.core.data.model.CountdownEvent;

import app.datetime.DateCountdown;
import app.countdown.core.datetime.EventAdapter;
import app.heartrate.ui.BannerHeightHelper;
import app.heartrate.ui.ScaleOnTouchListener;

import io.realm.Realm;
import io.realm.RealmObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CountdownDayMainActivity extends BFYBaseActivity {
    public ImageView backButton;
    public SwipeRecyclerView eventList;

    public EventAdapter adapter = null;
    public TextView emptyView;
    public ConstraintLayout titleLayout;

    /**
     * Event shown in the header; set to the first entry of sortedEvents whenever the list is
     * rebuilt with at least one event.
     */
    public CountdownEvent currentEvent = null;


    public ConstraintLayout dataLayout;

    public Realm database;
    public TextView firstEventTitle;
    public TextView firstEventTime;
    /**
     * Raw query result from Realm, in query order; sortEvents reads it to build sortedEvents.
     */
    public List<CountdownEvent> events;

    /**
     * Runs for 100000000 ms at 1000 ms intervals, that is 100000 ticks or about 27.8 hours;
     * onFinish does nothing, so the header stops updating after that.
     */
    public CountDownTimer countdownTimer = new CountDownTimer(100000000, 1000) {
        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long j) {
            // Skips ticks until events and currentEvent are loaded and the header views are found.
            if (events == null || events.size() == 0 || currentEvent == null || firstEventTitle == null)
                return;
            String targetDate = currentEvent.getTargetDate();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            // The three parts of the target date are joined with dots to match the yyyy.MM.dd
            // parser.
            String targetDate1 = DateCountdown.extractDatePart(targetDate, 0) + "." + DateCountdown.extractDatePart(targetDate, 1) + "." + DateCountdown.extractDatePart(targetDate, 2);
            Date curDate = new Date(System.currentTimeMillis());
            Date date1 = null;
            try {
                date1 = formatter.parse(targetDate1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            // The target time becomes 00:00:00.000 in the 12-hour field.
            calendar.set(Calendar.HOUR, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(curDate);
            calendar1.set(Calendar.MILLISECOND, 0);
            // Whole seconds from now to the target midnight; e.g. at 23:00 with a target of
            // tomorrow this gives about 3600.
            int seconds = (int) ((calendar.getTime().getTime() - calendar1.getTime().getTime()) / 1000);
            // Zero or more seconds reads as still ahead (还有) and a negative value as passed (已过);
            // both branches show the same countdown text.
            if (seconds >= 0) {
                firstEventTitle.setText(currentEvent.getName() + "还有");
                firstEventTime.setText(DateCountdown.getCountdown(currentEvent.getTargetDate()));
            } else {
                firstEventTitle.setText(currentEvent.getName() + "已过");
                firstEventTime.setText(DateCountdown.getCountdown(currentEvent.getTargetDate()));
            }
        }

        @Override
        public void onFinish() {
        }
    };

    private void onAddClick(View view) {
        if (!BaseActivity.isFastClick()) {
            AddCountdownEventActivity.start(CountdownDayMainActivity.this);
        }
    }

    public List<CountdownEvent> sortedEvents = new ArrayList<>();

    /**
     * Handles taps on swipe menu items; only the right-side menu, direction -1, is acted on.
     */
    public OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge, int position) {
            int direction = bridge.getDirection();
            bridge.closeMenu();
            // 右侧菜单（删除）
            if (direction == -1) {
                // position indexes sortedEvents, the list the adapter is showing.
                RealmObject event = sortedEvents.get(position);
                // Realm allows a delete only inside a write transaction.
                database.beginTransaction();
                event.deleteFromRealm();
                database.commitTransaction();
                // The list is rebuilt the same way as in refreshEvents, but the adapter gets
                // notifyItemRemoved so only the removed row animates out.
                events = CountdownEvent.queryAll(database);
                if (CountdownEvent.hasAtLeast(database, 1)) {
                    boolean empty = sortEvents();
                    currentEvent = sortedEvents.get(0);
                    emptyView.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    if (empty) {
                        titleLayout.setVisibility(View.GONE);
                    } else {
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    sortedEvents = new ArrayList<>();
                    emptyView.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                }
                adapter.items = sortedEvents;
                adapter.notifyItemRemoved(position);
            }
        }
    };

    public static void start(Context context, String securityVerifyMsg) {
        Intent intent = new Intent(context, CountdownDayMainActivity.class);
        intent.putExtra("security", securityVerifyMsg);
        context.startActivity(intent);
    }

    /**
     * Gives each row one right-side delete item, 83dp wide and as tall as the row.
     */
    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_83);
            SwipeMenuItem deleteItem = new SwipeMenuItem(CountdownDayMainActivity.this);
            deleteItem.setBackground(ContextCompat.getDrawable(CountdownDayMainActivity.this, getDeleteBackground(CountdownDayMainActivity.this, position)));
            deleteItem.setText("删除");
            deleteItem.setTextTypeface(Typeface.DEFAULT_BOLD);
            deleteItem.setTextColor(getResources().getColor(R.color.color_ffffff_100));
            deleteItem.setWidth(width);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * 按下缩小、抬起恢复的触摸效果
     */
    public static void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.75f).scaleY(0.75f).setDuration(50).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1).scaleY(1).setDuration(50).start();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_countdown_day_main;
    }

    @Override
    public void initBaseView(Bundle bundle) {
        database = Realm.getDefaultInstance();

        titleLayout = findViewById(R.id.csl_main_event_title);
        dataLayout = findViewById(R.id.csl_data);
        firstEventTitle = findViewById(R.id.tv_first_event_title);
        firstEventTime = findViewById(R.id.tv_first_event_countdown_time);

        findViewById(R.id.csl_error).setVisibility(SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        BannerHeightHelper.applyBannerHeight(CountdownDayMainActivity.this, findViewById(R.id.iv_screen));
        // The flag is cleared before inserting, so the two sample events are added only on the
        // first entry.
        if (PreferenceUtil.getBoolean("is_first_into_event", true)) {
            PreferenceUtil.put("is_first_into_event", false);
            CountdownEvent.insert(database, "左滑可删除事件", "2025年5月2日", false, 0, false, "", "");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            CountdownEvent.insert(database, "倒数日", "2025年1月1日", false, 0, false, "", "");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        emptyView = findViewById(R.id.tv_no_data);
        // Clears any pending reload request, since the list is loaded fresh below.
        PreferenceUtil.put("on_resume", false);
        eventList = findViewById(R.id.rc_event);
        eventList.setSwipeMenuCreator(swipeMenuCreator); // 菜单创建器。
        eventList.setOnItemMenuClickListener(menuItemClickListener); // Item的Menu点击。
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        adapter = new EventAdapter(this);
        eventList.setLayoutManager(layoutManager);
        eventList.setAdapter(adapter);
        if (CountdownEvent.hasAtLeast(database, 1)) {
            refreshEvents();
            emptyView.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }

        backButton = findViewById(R.id.iv_back);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackClick(view);
            }
        });

        addScaleTouch(backButton);

        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onAddClick(view);
            }
        });
        countdownTimer.start();
        findViewById(R.id.iv_add).setOnTouchListener(new ScaleOnTouchListener());
    }

    @Override
    public void initAnylayerShow() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer before closing Realm stops onTick from reading currentEvent after
        // its Realm is closed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        database.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when another screen asked for it, and clears the flag first so that one
        // request triggers one reload.
        if (PreferenceUtil.getBoolean("on_resume", false)) {
            PreferenceUtil.put("on_resume", false);
            refreshEvents();
        }
    }

    /**
     * Splits events into not-yet-past and past, keeps query order inside each group, and stores
     * the upcoming group first in sortedEvents. Returns true when no event is upcoming, which
     * includes an empty list. E.g. [A past, B upcoming, C past] gives [B, A, C] and false.
     */
    public final boolean sortEvents() {
        sortedEvents = new ArrayList<>();
        List<CountdownEvent> notPast = new ArrayList<>();
        List<CountdownEvent> past = new ArrayList<>();
        boolean isAllPast = true;
        for (CountdownEvent event : events) {
            if (DateCountdown.isNotPastDate(event.getTargetDate())) {
                Log.e("zhangsan", "getList: " + event.getTargetDate());
                notPast.add(event);
                isAllPast = false;
            } else {
                past.add(event);
            }
        }
        sortedEvents.addAll(notPast);
        sortedEvents.addAll(past);
        return isAllPast;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Re-queries all events and rebuilds sortedEvents and currentEvent. The title bar is hidden
     * when every event is past, and an empty store shows the empty view with an empty list.
     */
    public final void refreshEvents() {
        events = CountdownEvent.queryAll(database);
        if (CountdownEvent.hasAtLeast(database, 1)) {
            boolean empty = sortEvents();
            currentEvent = sortedEvents.get(0);
            emptyView.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            if (empty) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            sortedEvents = new ArrayList<>();
            emptyView.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
        adapter.items = sortedEvents;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareCreate() {

    }

    /**
     * Returns the same delete background for every row.
     */
    public static int getDeleteBackground(CountdownDayMainActivity context,
                                          int position) {
        return R.drawable.bg_remembrance_delete_1;
    }
}
