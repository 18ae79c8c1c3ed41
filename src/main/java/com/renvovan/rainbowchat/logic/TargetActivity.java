package com.renvovan.rainbowchat.logic;

import android.os.Bundle;
import android.widget.TextView;

import com.eva.android.widget.ActivityRoot;
import com.renvovan.rainbowchat.R;

/**
 * A screen of the larger app that this client opens but does not hold: it shows its title and the values it was
 * opened with.
 */
public abstract class TargetActivity extends ActivityRoot
{
	private final int titleResId;

	protected TargetActivity(int titleResId)
	{
		this.titleResId = titleResId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		customeTitleBarResId = R.id.target_titleBar;
		setContentView(R.layout.target_screen);
		setTitle(titleResId);
		StringBuilder values = new StringBuilder();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet())
				values.append(key).append(": ").append(extras.get(key)).append('\n');
		}
		((TextView) findViewById(R.id.target_values)).setText(values);
	}
}
