package com.renvovan.rainbowchat.logic.search;

import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.TargetActivity;

/**
 * Searches friends or groups (extra type).
 */
public class searchActivity extends TargetActivity
{
	public searchActivity()
	{
		super(R.string.title_search);
	}
}
