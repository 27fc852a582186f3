/*
 * Feeds a RecyclerView with one row per CountdownEvent in items. Each row shows the name, the
 * shown date, a 还有 or 已过 state and the countdown text. The state and the countdown are worked out
 * by DateCountdown from the event's targetDate each time the row is bound.
 */
package app.countdown.core.datetime;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.countdown.ui.R;

import java.util.ArrayList;
import java.util.List;

import app.countdown.core.data.model.CountdownEvent;
import app.datetime.DateCountdown;

/**
 * Rows of the event list: name, date (the lunar text for a lunar event) and the countdown.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.Holder> {
    public final Activity activity;
    /**
     * Rows come only from this list, which starts empty. getItemCount follows its size, so the
     * list shows nothing until it is filled.
     */
    public List<CountdownEvent> items = new ArrayList<>();

    public EventAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_countdown_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        CountdownEvent event = items.get(position);
        holder.name.setText(event.getName());
        // A lunar event shows its lunarText, and any other event shows targetDate.
        holder.date.setText(event.isLunar ? event.lunarText : event.getTargetDate());
        // State and countdown both read targetDate, even for a lunar event whose shown text is
        // lunarText.
        holder.state.setText(DateCountdown.isNotPastDate(event.getTargetDate()) ? "还有" : "已过");
        holder.countdown.setText(DateCountdown.getCountdown(event.getTargetDate()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four text views once per row view, so binding does not search the view tree
     * again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView date;
        public final TextView state;
        public final TextView countdown;

        public Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_event_name);
            date = itemView.findViewById(R.id.tv_event_date);
            state = itemView.findViewById(R.id.tv_event_state);
            countdown = itemView.findViewById(R.id.tv_event_countdown);
        }
    }
}
