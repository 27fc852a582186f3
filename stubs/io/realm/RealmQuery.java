package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's query over one model class, in insertion order.
 */
public class RealmQuery<E extends RealmObject> {
    private final List<RealmObject> table;

    RealmQuery(List<RealmObject> table) {
        this.table = table;
    }

    @SuppressWarnings("unchecked")
    public List<E> findAll() {
        // A snapshot copy, unlike Realm's RealmResults, which update live with later writes.
        return new ArrayList<>((List<E>) (List<?>) table);
    }

    public long count() {
        return table.size();
    }
}
