/*
 * Stand-in for MenuItem of the FloatMenu library (com.noober.floatmenu), which is not served
 * here: one entry of a FloatMenu.
 */
package com.noober.floatmenu;

public class MenuItem
{
	private String item;
	private int itemResId;
	private int itemActionId;

	public String getItem()
	{
		return item;
	}

	public MenuItem setItem(String item)
	{
		this.item = item;
		return this;
	}

	public MenuItem setItemResId(int itemResId)
	{
		this.itemResId = itemResId;
		return this;
	}

	public int getItemActionId()
	{
		return itemActionId;
	}

	public MenuItem setItemActionId(int itemActionId)
	{
		this.itemActionId = itemActionId;
		return this;
	}
}
