// Stand-in for Realm's Java library, written for this project: replaces io.realm.DynamicRealmObject.
package io.realm;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** Untyped view of one stored object during a migration; writes go straight into its JSON. */
public class DynamicRealmObject {
    private final JsonObject json;

    DynamicRealmObject(JsonObject json) {
        this.json = json;
    }

    public void setString(String fieldName, String value) {
        // Any field name is written, unlike Realm, which throws for a field the class does not
        // have.
        json.add(fieldName, value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
    }

    public void setLong(String fieldName, long value) {
        json.addProperty(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        json.addProperty(fieldName, value);
    }
}
