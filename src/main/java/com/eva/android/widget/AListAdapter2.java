package com.eva.android.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over {@link #listData}, whose rows are inflated from {@link #itemResId}.
 */
public abstract class AListAdapter2<T> extends BaseAdapter
{
	protected Activity context;
	protected LayoutInflater layoutInflater;
	protected int itemResId;
	protected List<T> listData;

	public AListAdapter2(Activity context, int itemResId)
	{
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.itemResId = itemResId;
		this.listData = createListData();
	}

	/** Gives the first list data; called by the constructor. */
	protected abstract List<T> createListData();

	public List<T> getListData()
	{
		return listData;
	}

	public void setListData(List<T> listData)
	{
		this.listData = listData;
	}

	@Override
	public int getCount()
	{
		return listData == null ? 0 : listData.size();
	}

	@Override
	public T getItem(int position)
	{
		return listData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
