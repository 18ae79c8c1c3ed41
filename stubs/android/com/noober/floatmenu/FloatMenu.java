/*
 * Stand-in for FloatMenu of the FloatMenu library (com.noober.floatmenu), which is not served
 * here: a popup listing the items' texts under an anchor view.
 */
package com.noober.floatmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu extends PopupWindow
{
	public interface OnItemClickListener
	{
		void onClick(View v, int position);
	}

	private final Activity activity;
	private final View anchor;
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	private OnItemClickListener onItemClickListener;

	public FloatMenu(Activity activity, View anchor)
	{
		super(activity);
		this.activity = activity;
		this.anchor = anchor;
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void items(List<MenuItem> items)
	{
		this.menuItems = items;
	}

	public void setOnItemClickListener(OnItemClickListener listener)
	{
		this.onItemClickListener = listener;
	}

	/**
	 * Shows the items under the anchor, yOffset pixels lower; a tap calls the listener with the
	 * item's position and closes the menu.
	 */
	public void show(int yOffset)
	{
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		int pad = (int)(12 * activity.getResources().getDisplayMetrics().density);
		for(int i = 0; i < menuItems.size(); i++)
		{
			final int position = i;
			TextView tv = new TextView(activity);
			tv.setText(menuItems.get(i).getItem());
			tv.setTextColor(Color.BLACK);
			tv.setPadding(pad * 2, pad, pad * 2, pad);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(onItemClickListener != null)
						onItemClickListener.onClick(v, position);
					dismiss();
				}
			});
			list.addView(tv);
		}
		setContentView(list);
		showAsDropDown(anchor, 0, yOffset);
	}
}
