/*
 * Stand-in for the Realm object store (io.realm), whose native library does not load on this JVM.
 * It keeps each configuration's objects in memory and writes them to a file of that name in the
 * app's files folder at every commit, so they survive a restart of the app.
 */
package io.realm;

import android.content.Context;

import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.*;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Realm> open = new HashMap<>();

    private final File file;
    /** The stored objects by class name; what a query finds and a commit writes. */
    HashMap<String, ArrayList<RealmObject>> tables = new HashMap<>();
    private byte[] snapshot;

    /** Starts from the app's files folder; what was stored there before is read back on first use. */
    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        open.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        Realm realm = open.get(defaultConfiguration.name);
        if (realm == null) {
            realm = new Realm(new File(filesDir, defaultConfiguration.name));
            if (realm.file.exists()) {
                try {
                    realm.restore(Files.readAllBytes(realm.file.toPath()));
                } catch (IOException | RuntimeException e) {
                    // a file written by other classes: start anew where the configuration allows it
                    if (!defaultConfiguration.deleteIfMigrationNeeded) throw new IllegalStateException(e);
                    realm.tables = new HashMap<>();
                }
            }
            open.put(defaultConfiguration.name, realm);
        }
        return realm;
    }

    private Realm(File file) {
        this.file = file;
    }

    public void beginTransaction() {
        snapshot = serialize(tables);
    }

    /** Puts back what the store held when the transaction began. */
    public void cancelTransaction() {
        restore(snapshot);
        snapshot = null;
    }

    public void commitTransaction() {
        snapshot = null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(serialize(tables));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the transaction and commits it; one that throws is cancelled, so it writes nothing. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Stores a copy of the object and returns it managed; a taken primary key is refused. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        E copy = (E) deserialize(serialize(object));
        ArrayList<RealmObject> table = table(object.getClass());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object value = get(copy, key.getName());
            for (RealmObject other : table) {
                if (Objects.equals(value, get(other, key.getName()))) {
                    throw new IllegalArgumentException("Primary key value already exists: " + value);
                }
            }
        }
        table.add(copy);
        manage(copy);
        return copy;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        ArrayList<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyToRealm(object));
        return copies;
    }

    /** Detached copies, which stay valid after close. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        ArrayList<E> copies = new ArrayList<>();
        for (E object : objects) copies.add((E) deserialize(serialize(object)));
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    public void close() {
    }

    ArrayList<RealmObject> table(Class<?> type) {
        ArrayList<RealmObject> table = tables.get(type.getName());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(type.getName(), table);
        }
        return table;
    }

    /** Takes the stored objects from what serialize(tables) wrote. */
    @SuppressWarnings("unchecked")
    private void restore(byte[] data) {
        tables = (HashMap<String, ArrayList<RealmObject>>) deserialize(data);
        for (ArrayList<RealmObject> table : tables.values()) for (RealmObject o : table) manage(o);
    }

    /** Marks the object and every object and list it holds as belonging to this Realm. */
    private void manage(Object value) {
        if (value instanceof RealmList) {
            ((RealmList<?>) value).realm = this;
            for (Object item : (RealmList<?>) value) manage(item);
        } else if (value instanceof RealmObject) {
            ((RealmObject) value).realm = this;
            for (Class<?> c = value.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) continue;
                    field.setAccessible(true);
                    try {
                        manage(field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return field;
            }
        }
        return null;
    }

    static Object get(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }

    private static byte[] serialize(Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static Object deserialize(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            }
        }) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
