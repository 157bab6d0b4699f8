/*
 * Stand-in for Realm's RealmResults (see Realm.java): the managed objects that a query found.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Unlike Realm's, deleteAllFromRealm runs without a write transaction, and these lists never
 * refresh after later writes.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> type;

    RealmResults(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(realm, type);
        sorted.addAll(this);
        Comparator<E> order = (a, b) -> ((Comparable) Realm.get(a, fieldName)).compareTo(Realm.get(b, fieldName));
        sorted.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return sorted;
    }

    public boolean deleteAllFromRealm() {
        boolean changed = realm.table(type).removeAll(this);
        for (E object : this) object.realm = null;
        return changed;
    }
}
