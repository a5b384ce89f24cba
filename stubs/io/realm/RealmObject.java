// Stand-in for Realm's Java library, written for this project: replaces io.realm.RealmObject.
package io.realm;

/** Base class of stored models. An object is managed while its realm field is set. */
public abstract class RealmObject {
    // Transient so Gson never serializes it.
    transient Realm realm;

    /** Removes this stored object from its realm; must run inside a write transaction. */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by a Realm, or was already deleted");
        }
        realm.checkInTransaction();
        realm.remove(this);
    }
}
