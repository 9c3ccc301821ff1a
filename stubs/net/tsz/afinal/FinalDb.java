// Stand-in for the outside library class net.tsz.afinal.FinalDb, written for this app.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores plain beans in the SQLite database "afinal.db": one table per bean class, named after
 * the class's simple name, with a column per non-static, non-transient field (String as TEXT,
 * float and double as REAL, whole numbers and booleans as INTEGER). Values go in as parameters.
 */
public class FinalDb {

	private static final String DB_NAME = "afinal.db";
	private static final Map<String, FinalDb> OPEN = new HashMap<String, FinalDb>();

	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * The FinalDb of this context's "afinal.db", opened once per database file and shared.
	 */
	public static synchronized FinalDb create(Context context) {
		String path = context.getDatabasePath(DB_NAME).getAbsolutePath();
		FinalDb finalDb = OPEN.get(path);
		if (finalDb == null || !finalDb.db.isOpen()) {
			finalDb = new FinalDb(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
			OPEN.put(path, finalDb);
		}
		return finalDb;
	}

	public void save(Object bean) {
		db.insertOrThrow(table(bean.getClass()), null, values(bean, true));
	}

	/**
	 * Every row of c's table, in insert order, as new beans made with c's no-arg constructor.
	 */
	public <T> List<T> findAll(Class<T> c) {
		List<T> result = new ArrayList<T>();
		try (Cursor cursor = db.rawQuery("SELECT * FROM " + table(c) + " ORDER BY rowid", null)) {
			while (cursor.moveToNext()) {
				T bean = c.getDeclaredConstructor().newInstance();
				for (Field field : columns(c)) {
					int i = cursor.getColumnIndexOrThrow(field.getName());
					Class<?> t = field.getType();
					if (t == String.class) {
						field.set(bean, cursor.getString(i));
					} else if (t == boolean.class) {
						field.setBoolean(bean, cursor.getLong(i) != 0);
					} else if (t == long.class) {
						field.setLong(bean, cursor.getLong(i));
					} else if (t == float.class || t == double.class) {
						field.setDouble(bean, cursor.getDouble(i));
					} else {
						field.setInt(bean, cursor.getInt(i));
					}
				}
				result.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("cannot build " + c.getName() + " from its rows", e);
		}
		return result;
	}

	public void deleteAll(Class<?> c) {
		db.delete(table(c), null, null);
	}

	/**
	 * Writes every field but id to the rows whose id column equals the bean's id field.
	 */
	public void update(Object bean) {
		Object id = null;
		for (Field field : columns(bean.getClass())) {
			if (field.getName().equals("id")) {
				id = read(field, bean);
			}
		}
		db.update(table(bean.getClass()), values(bean, false), "id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * c's table, made first when it is not there yet.
	 */
	private String table(Class<?> c) {
		StringBuilder sql = new StringBuilder();
		for (Field field : columns(c)) {
			Class<?> t = field.getType();
			sql.append(sql.length() == 0 ? "" : ", ").append(field.getName()).append(t == String.class ? " TEXT"
					: t == float.class || t == double.class ? " REAL" : " INTEGER");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + c.getSimpleName() + " (" + sql + ")");
		return c.getSimpleName();
	}

	private static List<Field> columns(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : c.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Object read(Field field, Object bean) {
		try {
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("cannot read " + field.getName(), e);
		}
	}

	private static ContentValues values(Object bean, boolean withId) {
		ContentValues values = new ContentValues();
		for (Field field : columns(bean.getClass())) {
			Object v = read(field, bean);
			if (!withId && field.getName().equals("id")) {
				continue;
			} else if (v == null || v instanceof String) {
				values.put(field.getName(), (String) v);
			} else if (v instanceof Boolean) {
				values.put(field.getName(), ((Boolean) v) ? 1 : 0);
			} else if (v instanceof Float || v instanceof Double) {
				values.put(field.getName(), ((Number) v).doubleValue());
			} else {
				values.put(field.getName(), ((Number) v).longValue());
			}
		}
		return values;
	}
}
