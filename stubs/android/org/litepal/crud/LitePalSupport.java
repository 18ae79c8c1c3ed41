/*
 * Stand-in for LitePalSupport of the LitePal ORM (org.litepal:core), which is not served here:
 * the base of the models, saving them on Android's SQLite.
 */
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/**
 * Base of a model stored by {@link LitePal}; the model declares its own {@code long id}.
 */
public class LitePalSupport
{
	/** Inserts this model as a new row and sets its id. */
	public boolean save()
	{
		long id = LitePal.getDatabase(getClass()).insert(LitePal.tableName(getClass()), null, values());
		if(id == -1)
			return false;
		setIdField(id);
		return true;
	}

	/** Writes every column of this model to row id; returns the number of rows changed. */
	public int update(long id)
	{
		return LitePal.getDatabase(getClass()).update(LitePal.tableName(getClass()), values(), "id = ?",
				new String[]{String.valueOf(id)});
	}

	/** Deletes this model's row (by its id); returns the number of rows deleted. */
	public int delete()
	{
		return LitePal.getDatabase(getClass()).delete(LitePal.tableName(getClass()), "id = ?",
				new String[]{String.valueOf(getIdField())});
	}

	private ContentValues values()
	{
		ContentValues v = new ContentValues();
		try {
			for(Field f : LitePal.columnFields(getClass()))
			{
				String name = f.getName();
				if(name.equalsIgnoreCase("id"))
					continue;
				Object o = f.get(this);
				if(o == null)
					v.putNull(name);
				else if(o instanceof Boolean)
					v.put(name, (Boolean)o ? 1 : 0);
				else if(o instanceof Number)
					v.put(name, ((Number)o).longValue());
				else
					v.put(name, o.toString());
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return v;
	}

	private Field idField()
	{
		for(Field f : LitePal.columnFields(getClass()))
			if(f.getName().equalsIgnoreCase("id"))
				return f;
		throw new IllegalStateException(getClass().getName() + " has no id field");
	}

	private long getIdField()
	{
		try {
			return ((Number)idField().get(this)).longValue();
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void setIdField(long id)
	{
		try {
			idField().set(this, id);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
