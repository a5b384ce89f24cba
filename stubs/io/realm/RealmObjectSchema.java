// Stand-in for Realm's Java library, written for this project: replaces io.realm.RealmObjectSchema.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Schema of one class during a migration; changes apply at once to the objects' JSON. */
public class RealmObjectSchema {

    /** Called by transform for every object of the class. */
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final String className;
    private final JsonObject classes;
    // Non-null default ("zero") of each field added here, and which of them may hold null.
    private final Map<String, JsonPrimitive> zeros = new LinkedHashMap<>();
    private final Set<String> nullable = new HashSet<>();
    private String primaryKey;

    RealmObjectSchema(String className, JsonObject classes) {
        this.className = className;
        this.classes = classes;
    }

    /**
     * Adds a field and sets it in every existing object: "" / 0 / false, or null for a String or
     * boxed type that is neither REQUIRED nor PRIMARY_KEY.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Only fields added through this schema object are checked. Realm throws for any field the
        // class already has, but here a field already present in the stored objects is overwritten
        // with the default in each of them.
        if (zeros.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' already exists in " + className);
        }
        boolean required = fieldType.isPrimitive();
        for (FieldAttribute attribute : attributes) {
            if (attribute == FieldAttribute.PRIMARY_KEY) {
                if (primaryKey != null) {
                    throw new IllegalStateException(className + " already has a primary key: " + primaryKey);
                }
                primaryKey = fieldName;
                required |= fieldType == String.class;
            }
            required |= attribute == FieldAttribute.REQUIRED;
        }
        zeros.put(fieldName, zeroOf(fieldType));
        if (!required) {
            nullable.add(fieldName);
        }
        for (JsonObject obj : objects()) {
            obj.add(fieldName, defaultOf(fieldName));
        }
        return this;
    }

    /** When not nullable, every null (or missing) value becomes the field type's default. */
    public RealmObjectSchema setNullable(String fieldName, boolean isNullable) {
        if (isNullable) {
            nullable.add(fieldName);
            return this;
        }
        nullable.remove(fieldName);
        JsonPrimitive zero = zeros.containsKey(fieldName) ? zeros.get(fieldName) : guessZero(fieldName);
        for (JsonObject obj : objects()) {
            JsonElement value = obj.get(fieldName);
            if (value == null || value.isJsonNull()) {
                obj.add(fieldName, zero);
            }
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (JsonObject obj : objects()) {
            function.apply(new DynamicRealmObject(obj));
        }
        return this;
    }

    DynamicRealmObject createObject(Object primaryKeyValue) {
        if (primaryKey == null) {
            throw new IllegalStateException(className + " has no primary key field");
        }
        if (primaryKeyValue != null && !(primaryKeyValue instanceof String || primaryKeyValue instanceof Number)) {
            throw new IllegalArgumentException("Unsupported primary key value: " + primaryKeyValue);
        }
        JsonElement key = new Gson().toJsonTree(primaryKeyValue);
        for (JsonObject obj : objects()) {
            if (key.equals(obj.get(primaryKey))) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        // Only fields added through this schema get a default here, so the class's other fields
        // are absent from the new object's JSON. Realm gives every field of the class its default.
        JsonObject obj = new JsonObject();
        for (String field : zeros.keySet()) {
            obj.add(field, defaultOf(field));
        }
        obj.add(primaryKey, key);
        classes.getAsJsonArray(className).add(obj);
        return new DynamicRealmObject(obj);
    }

    private JsonElement defaultOf(String fieldName) {
        return nullable.contains(fieldName) ? JsonNull.INSTANCE : zeros.get(fieldName);
    }

    private List<JsonObject> objects() {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : classes.getAsJsonArray(className)) {
            if (element.isJsonObject()) {
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    /** Default of a field this schema did not add, judged from the stored values; String if unknown. */
    private JsonPrimitive guessZero(String fieldName) {
        for (JsonObject obj : objects()) {
            JsonElement value = obj.get(fieldName);
            if (value != null && value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    return new JsonPrimitive(false);
                }
                if (primitive.isNumber()) {
                    return new JsonPrimitive(0);
                }
                break;
            }
        }
        return new JsonPrimitive("");
    }

    private static JsonPrimitive zeroOf(Class<?> type) {
        if (type == String.class) {
            return new JsonPrimitive("");
        }
        if (type == boolean.class || type == Boolean.class) {
            return new JsonPrimitive(false);
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return new JsonPrimitive(0.0);
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return new JsonPrimitive(0);
        }
        throw new IllegalArgumentException("Unsupported field type: " + type.getName());
    }
}
