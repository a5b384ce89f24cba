// Stand-in for Realm's Java library, written for this project: replaces io.realm.RealmMigration.
package io.realm;

/** Upgrades the data of an older file to the configuration's schema version. */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
