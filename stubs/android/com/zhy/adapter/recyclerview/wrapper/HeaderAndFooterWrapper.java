/*
 * Stand-in for HeaderAndFooterWrapper of the baseAdapter library (com.zhy.adapter.recyclerview),
 * which is not served here: a RecyclerView adapter showing header views, the inner adapter's
 * rows, then footer views.
 */
package com.zhy.adapter.recyclerview.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's wrapper, this stub does not make headers and footers span every column
 * under a GridLayoutManager or StaggeredGridLayoutManager.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private static final int TYPE_HEADER = 100000;
	private static final int TYPE_FOOTER = 200000;

	private final RecyclerView.Adapter inner;
	private final List<View> headerViews = new ArrayList<View>();
	private final List<View> footViews = new ArrayList<View>();

	public HeaderAndFooterWrapper(RecyclerView.Adapter adapter)
	{
		this.inner = adapter;
		// The inner adapter's own change notifications redraw the whole wrapper.
		inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public void addHeaderView(View view)
	{
		headerViews.add(view);
	}

	public void addFootView(View view)
	{
		footViews.add(view);
	}

	private int innerCount()
	{
		return inner.getItemCount();
	}

	@Override
	public int getItemViewType(int position)
	{
		if(position < headerViews.size())
			return TYPE_HEADER + position;
		if(position >= headerViews.size() + innerCount())
			return TYPE_FOOTER + position - headerViews.size() - innerCount();
		return inner.getItemViewType(position - headerViews.size());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if(viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < footViews.size())
			return holderOf(footViews.get(viewType - TYPE_FOOTER));
		if(viewType >= TYPE_HEADER && viewType - TYPE_HEADER < headerViews.size())
			return holderOf(headerViews.get(viewType - TYPE_HEADER));
		return inner.onCreateViewHolder(parent, viewType);
	}

	private static RecyclerView.ViewHolder holderOf(View view)
	{
		// A header or footer inflated without a parent spans the list's width.
		if(view.getLayoutParams() == null)
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecyclerView.ViewHolder(view) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		if(position < headerViews.size() || position >= headerViews.size() + innerCount())
			return;
		inner.onBindViewHolder(holder, position - headerViews.size());
	}

	@Override
	public int getItemCount()
	{
		return headerViews.size() + innerCount() + footViews.size();
	}
}
