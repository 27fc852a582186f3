package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realm database: an in-memory store for this process. Writes happen inside a
 * transaction; writes outside one throw, as in Realm. As in Realm, each
 * getDefaultInstance() is matched by a close(), and the instance is closed after the last one.
 */
public class Realm {
    private static Realm defaultInstance;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;
    private int openCount;

    /** Starts an empty store for the application. */
    public static void init(Context context) {
        // Drops every stored object, unlike Realm, whose init keeps data on disk.
        defaultInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        if (defaultInstance == null) {
            // Realm throws here when init was never called.
            defaultInstance = new Realm();
        }
        defaultInstance.openCount++;
        return defaultInstance;
    }

    public void close() {
        openCount--;
    }

    public boolean isClosed() {
        return openCount == 0;
    }

    /** Begins a write transaction. */
    public void beginTransaction() {
        inTransaction = true;
    }

    /** Commits the write transaction. */
    public void commitTransaction() {
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        table(object.getClass()).add(object);
        object.realm = this;
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    void delete(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).remove(object);
        object.realm = null;
    }

    private List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
