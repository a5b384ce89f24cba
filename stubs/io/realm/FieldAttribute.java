// Stand-in for Realm's Java library, written for this project: replaces io.realm.FieldAttribute.
package io.realm;

/** Attributes of a field added with RealmObjectSchema.addField. */
public enum FieldAttribute {
    /**
     * Realm's enum also has INDEXED, which is absent here.
     */
    PRIMARY_KEY,
    REQUIRED
}
