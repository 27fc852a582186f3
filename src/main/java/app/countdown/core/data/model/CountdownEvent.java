/*
 * Stores countdown events in Realm. insert() fills a new unmanaged event, stamps its creation time
 * and copies it into the database inside its own write transaction. queryAll() and hasAtLeast()
 * read the stored events back or count them.
 */
package app.countdown.core.data.model;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

/**
 * One countdown event as stored in Realm.
 */
public class CountdownEvent extends RealmObject {
    public String name;
    /** The date as "yyyy年M月d日". */
    public String targetDate;
    public boolean isLunar;
    public long targetTimestamp;
    /** Picked from the festival list; festivalText then holds its raw "name·yyyy-MM-dd" text. */
    public boolean isFromHistory;
    public String festivalText;
    public String lunarText;
    /**
     * Set only by insert(), to the wall-clock time of insertion in epoch milliseconds.
     */
    public long createTime;

    public String getName() {
        return name;
    }

    public String getTargetDate() {
        return targetDate;
    }

    /**
     * The field values are set on a plain instance first, and only the copy made by copyToRealm is
     * stored. Each call opens and commits its own transaction.
     */
    public static void insert(Realm realm, String name, String targetDate, boolean isLunar, long targetTimestamp,
                              boolean isFromHistory, String festivalText, String lunarText) {
        CountdownEvent event = new CountdownEvent();
        event.name = name;
        event.targetDate = targetDate;
        event.isLunar = isLunar;
        event.targetTimestamp = targetTimestamp;
        event.isFromHistory = isFromHistory;
        event.festivalText = festivalText;
        event.lunarText = lunarText;
        event.createTime = System.currentTimeMillis();
        realm.beginTransaction();
        realm.copyToRealm(event);
        realm.commitTransaction();
    }

    /** Every event, oldest first. */
    public static List<CountdownEvent> queryAll(Realm realm) {
        return realm.where(CountdownEvent.class).findAll();
    }

    /**
     * Counts the rows in the database without loading them. A count of zero or less is always met,
     * even with no events.
     */
    public static boolean hasAtLeast(Realm realm, int count) {
        return realm.where(CountdownEvent.class).count() >= count;
    }
}
