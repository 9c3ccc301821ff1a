// Stand-in for the outside library class net.tsz.afinal.FinalDb, written for this app.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores plain beans in the SQLite database "afinal.db": one table per bean class, named after
 * the class's simple name, with a column per non-static, non-transient field (String as TEXT,
 * whole numbers and booleans as INTEGER, float and double as REAL). Values always go in as
 * parameters.
 */
public class FinalDb {

	private static final String DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;
	private final Set<Class<?>> checked = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * The FinalDb of this context's "afinal.db", opened once per database file and shared.
	 */
	public static FinalDb create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getAbsolutePath();
		synchronized (OPEN) {
			FinalDb finalDb = OPEN.get(path);
			if (finalDb == null || !finalDb.db.isOpen()) {
				SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				finalDb = new FinalDb(db);
				OPEN.put(path, finalDb);
			}
			return finalDb;
		}
	}

	public void save(Object bean) {
		if (bean == null) {
			return;
		}
		Class<?> c = bean.getClass();
		ensureTable(c);
		ContentValues values = new ContentValues();
		for (Field field : columns(c)) {
			putValue(values, field, bean);
		}
		db.insertOrThrow(quote(tableName(c)), null, values);
	}

	/**
	 * Every row of c's table, in insert order, as new beans made with c's no-arg constructor.
	 */
	public <T> List<T> findAll(Class<T> c) {
		ensureTable(c);
		List<T> result = new ArrayList<T>();
		List<Field> fields = columns(c);
		Cursor cursor = db.rawQuery("SELECT * FROM " + quote(tableName(c)) + " ORDER BY rowid", null);
		try {
			Constructor<T> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T bean = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						readValue(cursor, index, field, bean);
					}
				}
				result.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot build " + c.getName() + " from its rows", e);
		} finally {
			cursor.close();
		}
		return result;
	}

	public void deleteAll(Class<?> c) {
		ensureTable(c);
		db.delete(quote(tableName(c)), null, null);
	}

	/**
	 * Writes every field but id to the rows whose id column equals the bean's id field.
	 */
	public void update(Object bean) {
		if (bean == null) {
			return;
		}
		Class<?> c = bean.getClass();
		ensureTable(c);
		Field idField = null;
		ContentValues values = new ContentValues();
		for (Field field : columns(c)) {
			if ("id".equals(field.getName())) {
				idField = field;
			} else {
				putValue(values, field, bean);
			}
		}
		if (idField == null) {
			throw new IllegalArgumentException(c.getName() + " has no id field");
		}
		Object id = get(idField, bean);
		if (id instanceof Boolean) {
			id = ((Boolean) id) ? 1 : 0;
		}
		db.update(quote(tableName(c)), values, "id=?", new String[] { String.valueOf(id) });
	}

	private void ensureTable(Class<?> c) {
		synchronized (checked) {
			if (checked.contains(c)) {
				return;
			}
			String table = quote(tableName(c));
			List<Field> fields = columns(c);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			for (int i = 0; i < fields.size(); i++) {
				if (i > 0) {
					sql.append(", ");
				}
				sql.append(quote(fields.get(i).getName())).append(' ').append(sqlType(fields.get(i).getType()));
			}
			if (fields.isEmpty()) {
				sql.append("\"_row\" INTEGER");
			}
			sql.append(')');
			db.execSQL(sql.toString());
			// a table made for an older form of the class gets the columns it lacks
			Set<String> existing = new HashSet<String>();
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				int nameIndex = cursor.getColumnIndexOrThrow("name");
				while (cursor.moveToNext()) {
					existing.add(cursor.getString(nameIndex));
				}
			} finally {
				cursor.close();
			}
			for (Field field : fields) {
				if (!existing.contains(field.getName())) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(field.getName()) + " "
							+ sqlType(field.getType()));
				}
			}
			checked.add(c);
		}
	}

	private static String tableName(Class<?> c) {
		return c.getSimpleName();
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * The stored fields of c and its superclasses: non-static, non-transient, of a type that has
	 * a column type.
	 */
	private static List<Field> columns(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> names = new HashSet<String>();
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			for (Field field : k.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| sqlType(field.getType()) == null || !names.add(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
				|| t == Boolean.class || t == short.class || t == Short.class || t == byte.class
				|| t == Byte.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static Object get(Field field, Object bean) {
		try {
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("cannot read " + field.getName(), e);
		}
	}

	private static void putValue(ContentValues values, Field field, Object bean) {
		String name = field.getName();
		Object v = get(field, bean);
		if (v == null) {
			values.putNull(name);
		} else if (v instanceof String) {
			values.put(name, (String) v);
		} else if (v instanceof Boolean) {
			values.put(name, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Float || v instanceof Double) {
			values.put(name, ((Number) v).doubleValue());
		} else {
			values.put(name, ((Number) v).longValue());
		}
	}

	private static void readValue(Cursor cursor, int index, Field field, Object bean)
			throws IllegalAccessException {
		Class<?> t = field.getType();
		if (cursor.isNull(index)) {
			if (!t.isPrimitive()) {
				field.set(bean, null);
			}
			return;
		}
		if (t == String.class) {
			field.set(bean, cursor.getString(index));
		} else if (t == int.class || t == Integer.class) {
			field.set(bean, cursor.getInt(index));
		} else if (t == long.class || t == Long.class) {
			field.set(bean, cursor.getLong(index));
		} else if (t == boolean.class || t == Boolean.class) {
			field.set(bean, cursor.getLong(index) != 0);
		} else if (t == short.class || t == Short.class) {
			field.set(bean, cursor.getShort(index));
		} else if (t == byte.class || t == Byte.class) {
			field.set(bean, (byte) cursor.getInt(index));
		} else if (t == float.class || t == Float.class) {
			field.set(bean, cursor.getFloat(index));
		} else if (t == double.class || t == Double.class) {
			field.set(bean, cursor.getDouble(index));
		}
	}
}
