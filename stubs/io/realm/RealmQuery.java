// Stand-in for Realm's Java library, written for this project: replaces io.realm.RealmQuery.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Equality filters over the stored objects of one model class. */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Long> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Only this Long overload exists in the stub; Realm's RealmQuery also has equalTo for String,
     * Boolean, Integer and other types.
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        Field field = Realm.findField(Realm.modelClass(clazz), fieldName);
        Class<?> t = field == null ? null : field.getType();
        if (t != long.class && t != Long.class && t != int.class && t != Integer.class
                && t != short.class && t != Short.class && t != byte.class && t != Byte.class) {
            throw new IllegalArgumentException("No integer field '" + fieldName + "' in " + clazz.getSimpleName());
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The first matching stored object, or null when none matches. */
    public E findFirst() {
        List<E> all = matching();
        return all.isEmpty() ? null : all.get(0);
    }

    List<E> matching() {
        List<E> result = new ArrayList<>();
        for (E item : realm.<E>objects(clazz)) {
            if (matches(item)) {
                result.add(item);
            }
        }
        return result;
    }

    private boolean matches(E item) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.readField(fields.get(i), item);
            Long expected = values.get(i);
            boolean equal = expected == null ? actual == null
                    : actual != null && ((Number) actual).longValue() == expected;
            if (!equal) {
                return false;
            }
        }
        return true;
    }
}
