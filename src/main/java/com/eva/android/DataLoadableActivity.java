package com.eva.android;

import android.os.Bundle;

import com.eva.android.widget.ActivityRoot;
import com.eva.framework.dto.DataFromServer;

/**
 * A screen that builds its views, then loads its data off the UI thread
 * ({@link #queryData(String...)}) and shows it on the UI thread ({@link #refreshToView(Object)}).
 */
public abstract class DataLoadableActivity extends ActivityRoot
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews(savedInstanceState);
		initListeners();
		loadData();
	}

	private void loadData()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				final DataFromServer result = queryData();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshToView(result);
					}
				});
			}
		}).start();
	}

	/** Builds the screen's views (calls setContentView). */
	protected abstract void initViews(Bundle savedInstanceState);

	/** Sets the listeners of the views made in initViews; empty by default. */
	protected void initListeners()
	{
	}

	/** Runs off the UI thread; its result goes to {@link #refreshToView(Object)}. */
	protected abstract DataFromServer queryData(String... params);

	/** Runs on the UI thread with the result of {@link #queryData(String...)}. */
	protected abstract void refreshToView(Object dataObj);
}
