// Stand-in for Realm's Java library, written for this project: replaces io.realm.DynamicRealm.
package io.realm;

import com.google.gson.JsonObject;

/** Untyped access to a file's data (its "classes" JSON object) while a migration runs. */
public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(JsonObject classes) {
        this.schema = new RealmSchema(classes);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** Adds an object of the class, its fields at their defaults and its primary key set to the value. */
    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        RealmObjectSchema objectSchema = schema.get(className);
        if (objectSchema == null) {
            throw new IllegalArgumentException("Class '" + className + "' does not exist in the schema");
        }
        return objectSchema.createObject(primaryKeyValue);
    }
}
