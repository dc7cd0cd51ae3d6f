// Replacement for ActiveAndroid (com.michaelpardo:activeandroid, not served): a small working ORM on
// Android's own SQLite. It keeps one database ("Application.db"), creates each Model's table from
// its @Table/@Column annotations the first time the class is used, and runs the queries of
// com.activeandroid.query with their values bound as parameters.
// initialize(Context) must run once (from the application's start) before any query.
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";
    /**
     * The version is fixed at 1 and onUpgrade is empty, so no migration scripts run. ActiveAndroid
     * takes the version from the manifest's AA_DB_VERSION and applies SQL migration files from
     * assets on upgrade.
     */
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();
    private static final Set<Class<?>> CREATED = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Reads no manifest settings: the database name, the version and the model list are all fixed
     * or found on use. A second call returns at once while a helper exists.
     */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            return;
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onOpen(SQLiteDatabase db) {
                super.onOpen(db);
                if (!db.isReadOnly()) {
                    db.execSQL("PRAGMA foreign_keys=ON;");
                }
            }

            // Unlike ActiveAndroid, which creates every model table when the database is created,
            // ensureCreated issues CREATE TABLE IF NOT EXISTS the first time each class is used,
            // which also works on a file kept from an earlier run.
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created from the model classes when they are first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * CREATED is cleared as well, so after a new initialize each class issues its CREATE TABLE IF
     * NOT EXISTS again.
     */
    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        CREATED.clear();
    }

    /** Begins a transaction on the database. */
    public static void beginTransaction() {
        database().beginTransaction();
    }

    /** Ends the transaction; it is committed only if setTransactionSuccessful() was called. */
    public static void endTransaction() {
        database().endTransaction();
    }

    /** Marks the current transaction successful. */
    public static void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    // ---------------------------------------------------------------------------------------
    // Used by com.activeandroid.query to run its SQL.

    /** The table of a model class, created if it doesn't exist yet. */
    public static String tableName(Class<? extends Model> type) {
        return table(type).name;
    }

    /** Runs a SELECT over the table of type, binding values as parameters. */
    public static <T extends Model> List<T> select(Class<T> type, String sql, List<Object> values) {
        return query(type, sql, arguments(values));
    }

    /** Runs a statement (UPDATE, DELETE), binding values as parameters. */
    public static void exec(String sql, List<Object> values) {
        database().execSQL(sql, arguments(values));
    }

    // ---------------------------------------------------------------------------------------
    // Internal use by Model.

    static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
        }
        return helper.getWritableDatabase();
    }

    /** Table info of a model class; its table (and the tables it refers to) exist afterwards. */
    static TableInfo table(Class<? extends Model> type) {
        TableInfo info;
        synchronized (ActiveAndroid.class) {
            info = TABLES.get(type);
            if (info == null) {
                info = new TableInfo(type);
                TABLES.put(type, info);
            }
        }
        ensureCreated(info);
        return info;
    }

    @SuppressWarnings("unchecked")
    private static void ensureCreated(TableInfo info) {
        synchronized (ActiveAndroid.class) {
            if (CREATED.contains(info.type)) {
                return;
            }
            // The class is marked before its referenced tables are created, so a model that refers
            // back to it does not loop. On failure the mark is removed so a later use tries again.
            CREATED.add(info.type);
        }
        try {
            for (Field field : info.fields) {
                Class<?> fieldType = field.getType();
                if (Model.class.isAssignableFrom(fieldType) && fieldType != info.type) {
                    table((Class<? extends Model>) fieldType);
                }
            }
            database().execSQL(info.createSql());
        } catch (RuntimeException e) {
            synchronized (ActiveAndroid.class) {
                CREATED.remove(info.type);
            }
            throw e;
        }
    }

    static String[] arguments(List<Object> values) {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = values.get(i);
            if (value instanceof Model) {
                value = ((Model) value).getId();
            } else if (value instanceof Boolean) {
                value = ((Boolean) value) ? 1 : 0;
            } else if (value instanceof Enum) {
                value = ((Enum<?>) value).name();
            }
            args[i] = value == null ? null : value.toString();
        }
        return args;
    }

    static <T extends Model> List<T> query(Class<T> type, String sql, String[] args) {
        TableInfo info = table(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = database().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                result.add(info.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** What is known of one model class: its table name and column fields. */
    static final class TableInfo {
        final Class<? extends Model> type;
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();

        TableInfo(Class<? extends Model> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            this.name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    columns.add(column.name().length() > 0 ? column.name() : field.getName());
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                String sqlType = sqlType(field.getType());
                if (sqlType == null) {
                    continue;
                }
                sql.append(", ").append(columns.get(i)).append(' ').append(sqlType);
                if (Model.class.isAssignableFrom(field.getType())) {
                    Column column = field.getAnnotation(Column.class);
                    @SuppressWarnings("unchecked")
                    Class<? extends Model> target = (Class<? extends Model>) field.getType();
                    String targetName = target == type ? name : new TableInfo(target).name;
                    sql.append(" REFERENCES ").append(targetName).append("(Id)")
                            .append(" ON DELETE ").append(column.onDelete().name().replace('_', ' '))
                            .append(" ON UPDATE ").append(column.onUpdate().name().replace('_', ' '));
                }
            }
            return sql.append(')').toString();
        }

        ContentValues values(Model model) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                String column = columns.get(i);
                Class<?> t = field.getType();
                if (sqlType(t) == null) {
                    continue;
                }
                Object value;
                try {
                    value = field.get(model);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                    values.put(column, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Boolean) {
                    values.put(column, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof String || value instanceof Character) {
                    values.put(column, value.toString());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else if (value instanceof Model) {
                    Long id = ((Model) value).getId();
                    if (id == null) {
                        values.putNull(column);
                    } else {
                        values.put(column, id);
                    }
                } else if (value instanceof Enum) {
                    values.put(column, ((Enum<?>) value).name());
                } else {
                    values.put(column, serialize(value));
                }
            }
            return values;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        <T extends Model> T load(Cursor cursor) {
            T model;
            try {
                Constructor<? extends Model> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                // Every row becomes a new object made through the no-argument constructor. Nothing
                // is kept in an identity cache, unlike ActiveAndroid's entity cache, which hands
                // out the same object for the same class and Id.
                model = (T) constructor.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Cannot create " + type.getName(), e);
            }
            model.setId(cursor.getLong(cursor.getColumnIndex("Id")));
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                boolean isNull = cursor.isNull(index);
                Object value;
                if (t == int.class || t == Integer.class) {
                    value = isNull ? (t.isPrimitive() ? 0 : null) : cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = isNull ? (t.isPrimitive() ? 0L : null) : cursor.getLong(index);
                } else if (t == short.class || t == Short.class) {
                    value = isNull ? (t.isPrimitive() ? (short) 0 : null) : cursor.getShort(index);
                } else if (t == byte.class || t == Byte.class) {
                    value = isNull ? (t.isPrimitive() ? (byte) 0 : null) : (byte) cursor.getInt(index);
                } else if (t == double.class || t == Double.class) {
                    value = isNull ? (t.isPrimitive() ? 0d : null) : cursor.getDouble(index);
                } else if (t == float.class || t == Float.class) {
                    value = isNull ? (t.isPrimitive() ? 0f : null) : cursor.getFloat(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = isNull ? (t.isPrimitive() ? false : null) : cursor.getInt(index) != 0;
                } else if (t == char.class || t == Character.class) {
                    String s = isNull ? null : cursor.getString(index);
                    value = s == null || s.isEmpty() ? (t.isPrimitive() ? '\0' : null) : s.charAt(0);
                } else if (t == String.class) {
                    value = isNull ? null : cursor.getString(index);
                } else if (t == byte[].class) {
                    value = isNull ? null : cursor.getBlob(index);
                } else if (Model.class.isAssignableFrom(t)) {
                    value = null;
                    if (!isNull) {
                        Class<? extends Model> target = (Class<? extends Model>) t;
                        // A referenced model is loaded at once with one more query per field, and
                        // that query loads the referenced row's own references in turn.
                        List<? extends Model> rows = query(target, "SELECT * FROM " + table(target).name
                                + " WHERE Id = ?", new String[]{String.valueOf(cursor.getLong(index))});
                        value = rows.isEmpty() ? null : rows.get(0);
                    }
                } else if (t.isEnum()) {
                    value = isNull ? null : Enum.valueOf((Class<Enum>) t, cursor.getString(index));
                } else if (sqlType(t) != null) {
                    value = isNull ? null : deserialize(cursor.getBlob(index));
                } else {
                    continue;
                }
                try {
                    field.set(model, value);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            return model;
        }
    }

    /**
     * SQLite type of a column field, or null for a type that can't be stored. A field of another
     * Serializable type (an entity object kept in one column) is stored as a serialized BLOB.
     */
    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == byte[].class || Serializable.class.isAssignableFrom(t)) {
            return "BLOB";
        }
        return null;
    }

    private static byte[] serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException("Cannot store " + value.getClass().getName(), e);
        }
    }

    private static Object deserialize(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
