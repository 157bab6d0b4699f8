/*
 * Stand-in for Realm's RealmQuery (see Realm.java): filters the stored objects of one class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Keeps an object when every named field equals its value by Objects.equals; unlike Realm's, the
 * results are a fixed list, not live.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final ArrayList<String> fields = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, type);
        for (RealmObject object : realm.table(type)) {
            boolean matches = true;
            for (int i = 0; i < fields.size(); i++) {
                matches &= Objects.equals(Realm.get(object, fields.get(i)), values.get(i));
            }
            if (matches) results.add((E) object);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
