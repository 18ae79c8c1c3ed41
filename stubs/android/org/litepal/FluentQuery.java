/*
 * Stand-in for the query object of the LitePal ORM (org.litepal:core), which is not served
 * here: find and max on Android's SQLite.
 */
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query made by {@link LitePal#where(String...)}.
 */
public class FluentQuery
{
	private final String whereClause;
	private final String[] whereArgs;

	FluentQuery(String... conditions)
	{
		whereClause = conditions != null && conditions.length > 0 ? conditions[0] : null;
		whereArgs = whereClause != null ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
	}

	/**
	 * @return the matching rows of the model's table, in insertion order (empty when none)
	 */
	public <T> List<T> find(Class<T> model)
	{
		List<T> result = new ArrayList<T>();
		Cursor c = LitePal.getDatabase(model).query(LitePal.tableName(model), null, whereClause, whereArgs,
				null, null, "id");
		try {
			List<Field> fields = LitePal.columnFields(model);
			while(c.moveToNext())
			{
				T row = model.getDeclaredConstructor().newInstance();
				for(Field f : fields)
				{
					int i = c.getColumnIndex(f.getName());
					if(i >= 0)
						f.set(row, read(c, i, f.getType()));
				}
				result.add(row);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return result;
	}

	/**
	 * @return the largest value of the column among the matching rows, as the given type
	 *         (long.class gives a Long); 0 when there are none
	 */
	@SuppressWarnings("unchecked")
	public <T> T max(Class<?> model, String column, Class<T> type)
	{
		Cursor c = LitePal.getDatabase(model).query(LitePal.tableName(model), new String[]{"MAX(" + column + ")"},
				whereClause, whereArgs, null, null, null);
		try {
			if(c.moveToFirst() && !c.isNull(0))
				return (T)read(c, 0, type);
		} finally {
			c.close();
		}
		return (T)zero(type);
	}

	/** Reads column i as the given type; a null gives null, or the zero of a primitive type. */
	private static Object read(Cursor c, int i, Class<?> t)
	{
		if(c.isNull(i))
			return t.isPrimitive() ? zero(t) : null;
		if(t == String.class)
			return c.getString(i);
		if(t == long.class || t == Long.class)
			return c.getLong(i);
		if(t == int.class || t == Integer.class)
			return c.getInt(i);
		if(t == boolean.class || t == Boolean.class)
			return c.getInt(i) != 0;
		throw new IllegalArgumentException("unsupported type " + t);
	}

	/** The zero of a number type (0L for long), false for boolean, null for others. */
	private static Object zero(Class<?> t)
	{
		if(t == long.class || t == Long.class)
			return 0L;
		if(t == int.class || t == Integer.class)
			return 0;
		if(t == boolean.class || t == Boolean.class)
			return false;
		return null;
	}
}
