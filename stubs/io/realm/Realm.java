// Stand-in for Realm's Java library, written for this project: replaces io.realm.Realm with a
// small JSON-file store for the JVM (Robolectric) tests.
//
// File: <context.getFilesDir()>/default.realm, UTF-8 JSON written with Gson:
//   {"schemaVersion":1,
//    "classes":{"UserModel":[{"id":"USER_ID","name":"",...}],
//               "Moment":[{"typeName":"...","date":0,...}]}}
// "classes" maps a model class's simple name to an array of its objects, each the Gson form of
// the object (its non-transient fields by name; Gson leaves out null fields). A field missing from
// an object keeps the model's constructor default when read. A missing "schemaVersion" counts as 0.
// The file is read when the default instance is opened (first, or again after its last close) and
// written on every commitTransaction (and at open when it is new or was migrated). A file older
// than the configuration is migrated first, through a DynamicRealm over its "classes" object.
package io.realm;

import android.content.Context;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.realm.annotations.PrimaryKey;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One open realm file: raw JSON per class, turned into typed stored objects on first use. */
public class Realm {
    static final String FILE_NAME = "default.realm";
    private static final Gson GSON = new Gson();

    private static Context appContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<RealmConfiguration, Realm> instances = new HashMap<>();

    private final File file;
    private final long schemaVersion;
    private final JsonObject classes;
    private final Map<String, List<RealmObject>> loaded = new LinkedHashMap<>();
    private boolean inTransaction;
    private int references;

    /** Remembers the context and forgets any configuration and open instance. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        defaultConfiguration = null;
        instances.clear();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** The cached instance for the default configuration, opening (and migrating) the file once. */
    public static synchronized Realm getDefaultInstance() {
        if (appContext == null) {
            throw new IllegalStateException("Realm.init was not called");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        // One instance serves every thread, unlike Realm, which keeps one per thread and throws
        // when an instance is used from another thread.
        Realm realm = instances.get(defaultConfiguration);
        if (realm == null) {
            realm = new Realm(defaultConfiguration, new File(appContext.getFilesDir(), FILE_NAME));
            instances.put(defaultConfiguration, realm);
        }
        realm.references++;
        return realm;
    }

    /** Gives back one getDefaultInstance() reference; the last one closes the instance. */
    public void close() {
        synchronized (Realm.class) {
            if (--references == 0) {
                instances.values().remove(this);
            }
        }
    }

    private Realm(RealmConfiguration configuration, File file) {
        this.file = file;
        JsonObject root = null;
        if (file.exists()) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                JsonElement parsed = JsonParser.parseString(text);
                root = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        long version = configuration.schemaVersion;
        if (root != null) {
            version = root.has("schemaVersion") ? root.get("schemaVersion").getAsLong() : 0;
        }
        classes = root != null && root.has("classes") ? root.getAsJsonObject("classes") : new JsonObject();
        schemaVersion = configuration.schemaVersion;
        if (version > schemaVersion) {
            throw new IllegalArgumentException("The file's schema version " + version
                    + " is newer than the configuration's " + schemaVersion);
        }
        if (version < schemaVersion) {
            if (configuration.migration == null) {
                throw new IllegalStateException("No migration from version " + version + " to " + schemaVersion);
            }
            configuration.migration.migrate(new DynamicRealm(classes), version, schemaVersion);
        }
        if (root == null || version != schemaVersion) {
            writeFile();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    /** Ends the transaction and writes every class to the file. */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside a write transaction");
        }
        inTransaction = false;
        writeFile();
    }

    /** Stores a deep copy of the object and returns that stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object.realm == this) {
            return object;
        }
        Field key = findField(modelClass(object.getClass()), null);
        if (key != null && findByKey(object, key) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + readField(key, object));
        }
        // Referenced RealmObjects are copied inside this object's JSON, not stored under their own
        // class as Realm does.
        E copy = deepCopy(object);
        copy.realm = this;
        objects(object.getClass()).add(copy);
        return copy;
    }

    /** Updates, in place, the stored object with an equal primary key value; otherwise adds a copy. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object.realm == this) {
            return object;
        }
        Class<?> model = modelClass(object.getClass());
        Field key = findField(model, null);
        if (key == null) {
            throw new IllegalArgumentException(model.getSimpleName() + " does not have a primary key");
        }
        E existing = findByKey(object, key);
        if (existing == null) {
            return copyToRealm(object);
        }
        E copy = deepCopy(object);
        for (Field field : model.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                try {
                    field.set(existing, field.get(copy));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return existing;
    }

    /**
     * Only copy and delete calls check this. Setting a stored object's field outside a transaction
     * is not caught, unlike Realm, which throws.
     */
    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    void remove(RealmObject object) {
        List<RealmObject> list = objects(object.getClass());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                break;
            }
        }
        object.realm = null;
    }

    /** The stored objects of the class's model, read from the JSON the first time. */
    @SuppressWarnings("unchecked")
    <E> List<E> objects(Class<?> clazz) {
        Class<?> model = modelClass(clazz);
        String name = model.getSimpleName();
        List<RealmObject> list = loaded.get(name);
        if (list == null) {
            list = new ArrayList<>();
            JsonElement stored = classes.get(name);
            if (stored != null && stored.isJsonArray()) {
                for (JsonElement element : stored.getAsJsonArray()) {
                    RealmObject object = (RealmObject) GSON.fromJson(element, model);
                    object.realm = this;
                    list.add(object);
                }
            }
            loaded.put(name, list);
        }
        return (List<E>) list;
    }

    private <E extends RealmObject> E findByKey(E object, Field key) {
        Object value = readField(key, object);
        for (E stored : this.<E>objects(object.getClass())) {
            Object storedValue = readField(key, stored);
            if (value == null ? storedValue == null : value.equals(storedValue)) {
                return stored;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E deepCopy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    private void writeFile() {
        for (Map.Entry<String, List<RealmObject>> entry : loaded.entrySet()) {
            JsonArray array = new JsonArray();
            for (RealmObject object : entry.getValue()) {
                array.add(GSON.toJsonTree(object));
            }
            classes.add(entry.getKey(), array);
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        root.add("classes", classes);
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.write(file.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The class directly extending RealmObject: it names the class in the file. */
    static Class<?> modelClass(Class<?> clazz) {
        Class<?> c = clazz;
        while (c != null && c.getSuperclass() != RealmObject.class) {
            c = c.getSuperclass();
        }
        if (c == null) {
            throw new IllegalArgumentException(clazz.getName() + " does not extend RealmObject");
        }
        return c;
    }

    /** The model's instance field with that name, or with a null name the @PrimaryKey one; else null. */
    static Field findField(Class<?> model, String name) {
        for (Field field : model.getDeclaredFields()) {
            boolean match = name == null ? field.isAnnotationPresent(PrimaryKey.class) : field.getName().equals(name);
            if (match && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
