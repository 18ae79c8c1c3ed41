/*
 * Stand-in for the LitePal ORM (org.litepal:core), which is not served here: the members this
 * app calls, doing the real work on Android's SQLite.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entry of the ORM. One table per model class (its simple name in lower case), one column per
 * non-static, non-transient field (named as the field), the model's {@code long id} being the
 * primary key. Tables are made on first use.
 */
public class LitePal
{
	private static final String DB_NAME = "litepal.db";
	private static Context context;
	private static SQLiteDatabase database;
	private static final Set<String> madeTables = new HashSet<String>();

	/** Keeps the application context (a new one drops the database opened for the last); call before any other use. */
	public static synchronized void initialize(Context ctx)
	{
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		database = null;
		madeTables.clear();
	}

	/**
	 * @param conditions the WHERE clause with ? placeholders, then the values bound to them
	 */
	public static FluentQuery where(String... conditions)
	{
		return new FluentQuery(conditions);
	}

	/** The database, with the table of the given model made if missing. Used by the models. */
	public static synchronized SQLiteDatabase getDatabase(Class<?> model)
	{
		if(database == null)
			database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		String table = tableName(model);
		if(!madeTables.contains(table))
		{
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
					.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for(Field f : columnFields(model))
			{
				if(!f.getName().equalsIgnoreCase("id"))
					sql.append(", ").append(f.getName()).append(' ').append(columnType(f.getType()));
			}
			database.execSQL(sql.append(')').toString());
			madeTables.add(table);
		}
		return database;
	}

	public static String tableName(Class<?> model)
	{
		return model.getSimpleName().toLowerCase();
	}

	/** The fields of the model that are stored, the id included. */
	public static List<Field> columnFields(Class<?> model)
	{
		List<Field> fields = new ArrayList<Field>();
		for(Class<?> c = model; c != null && c != Object.class; c = c.getSuperclass())
		{
			for(Field f : c.getDeclaredFields())
			{
				int m = f.getModifiers();
				if(Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || columnType(f.getType()) == null)
					continue;
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static String columnType(Class<?> t)
	{
		if(t == String.class)
			return "TEXT";
		if(t == long.class || t == Long.class || t == int.class || t == Integer.class
				|| t == boolean.class || t == Boolean.class)
			return "INTEGER";
		return null;
	}
}
