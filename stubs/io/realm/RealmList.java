/*
 * Stand-in for Realm's RealmList (see Realm.java): a list that is managed once stored.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    transient Realm realm;

    public boolean isManaged() {
        return realm != null;
    }
}
