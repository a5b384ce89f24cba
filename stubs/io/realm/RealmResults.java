// Stand-in for Realm's Java library, written for this project: replaces io.realm.RealmResults.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** Read-only snapshot of the stored objects a query matched (not live, unlike Realm's). */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
