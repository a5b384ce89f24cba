// Stand-in for Realm's Java library, written for this project: replaces io.realm.RealmSchema.
package io.realm;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

/** The classes of a file during a migration: a class exists when "classes" has an array for it. */
public class RealmSchema {
    private final JsonObject classes;
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    RealmSchema(JsonObject classes) {
        this.classes = classes;
    }

    /**
     * Empty names are accepted here; Realm throws IllegalArgumentException for them.
     */
    public RealmObjectSchema create(String className) {
        if (classes.has(className)) {
            throw new IllegalArgumentException("Class '" + className + "' already exists");
        }
        classes.add(className, new JsonArray());
        return get(className);
    }

    /** The schema of the class, or null when the file has no such class. */
    public RealmObjectSchema get(String className) {
        if (!classes.has(className) || !classes.get(className).isJsonArray()) {
            return null;
        }
        return schemas.computeIfAbsent(className, name -> new RealmObjectSchema(name, classes));
    }
}
