/*
 * Stand-in for Realm's RealmObject (see Realm.java). Its bookkeeping is transient, so that neither
 * the store's own files nor Gson write it.
 */
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm realm;

    public boolean isManaged() {
        return realm != null;
    }

    public void deleteFromRealm() {
        realm.table(getClass()).remove(this);
        realm = null;
    }
}
