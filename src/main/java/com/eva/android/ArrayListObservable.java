package com.eva.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

/**
 * An ArrayList whose changes made through this object notify its observers.
 */
public class ArrayListObservable<T> extends Observable
{
	private final ArrayList<T> dataList = new ArrayList<T>();

	public ArrayList<T> getDataList()
	{
		return dataList;
	}

	public T remove(int index)
	{
		T r = dataList.remove(index);
		changed();
		return r;
	}

	public void clear()
	{
		dataList.clear();
		changed();
	}

	/** Replaces all the data with the given. */
	public void putDatas(Collection<? extends T> datas)
	{
		dataList.clear();
		if(datas != null)
			dataList.addAll(datas);
		changed();
	}

	public void removeObserver(Observer o)
	{
		deleteObserver(o);
	}

	private void changed()
	{
		setChanged();
		notifyObservers();
	}
}
