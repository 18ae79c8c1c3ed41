package com.eva.android.widget;

/**
 * A screen with an optional {@link CustomeTitleBar} (its view id in {@link #customeTitleBarResId}).
 */
public class ActivityRoot extends BaseActivity
{
	/** Id of the title bar view in the screen's layout, 0 when the layout has none. */
	protected int customeTitleBarResId = 0;
	/** When true, Back sends the task to the background instead of closing the screen. */
	protected boolean goHomeOnBackPressed = false;

	/**
	 * @return the title bar of the layout, or null when there is none
	 */
	public CustomeTitleBar getCustomeTitleBar()
	{
		if(customeTitleBarResId == 0)
			return null;
		return (CustomeTitleBar)findViewById(customeTitleBarResId);
	}

	/**
	 * Also shows the title in the title bar. {@link #setTitle(int)} ends here too.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		CustomeTitleBar titleBar = getCustomeTitleBar();
		if(titleBar != null)
			titleBar.setTitle(title);
	}

	/**
	 * @return the string of the given resource id
	 */
	public String $$(int resId)
	{
		return getString(resId);
	}

	@Override
	public void onBackPressed()
	{
		if(goHomeOnBackPressed)
			moveTaskToBack(true);
		else
			super.onBackPressed();
	}
}
