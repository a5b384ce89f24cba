// Stand-in for Realm's Java library, written for this project: replaces io.realm.RealmResults.
package io.realm;

import java.util.AbstractList;

/** The stored objects a query matches, looked up again on every read, so it follows deletions. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.matching().get(index);
    }

    @Override
    public int size() {
        return query.matching().size();
    }
}
