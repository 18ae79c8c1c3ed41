/*
 * Builds its four children in code, not from XML, and adds them left to right: back button, left
 * general button, title, right general button. Screens change the title through setTitle, which
 * ActivityRoot.setTitle forwards to, and reach the two general buttons through getters to set
 * their text, listeners and visibility. The back button finds its activity each time it is clicked
 * rather than keeping a reference.
 */
package com.eva.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;

/**
 * Title bar used in layouts: a back button (finishes the screen), a left general button, the
 * title and a right general button. Both general buttons stay GONE until a screen shows them.
 */
public class CustomeTitleBar extends LinearLayout
{
	private Button leftBackButton;
	private Button leftGeneralButton;
	private TextView titleView;
	private Button rightGeneralButton;

	public CustomeTitleBar(Context context)
	{
		// A null AttributeSet means no XML attributes, and chaining keeps all child setup in the
		// two-argument constructor.
		this(context, null);
	}

	public CustomeTitleBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		leftBackButton = new Button(context);
		leftBackButton.setText(R.string.custome_title_bar_back);
		// When no activity is found, the click does nothing.
		leftBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = findActivity();
				if(activity != null)
					activity.finish();
			}
		});
		leftGeneralButton = new Button(context);
		leftGeneralButton.setVisibility(View.GONE);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		rightGeneralButton = new Button(context);
		rightGeneralButton.setVisibility(View.GONE);

		addView(leftBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(leftGeneralButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the title all the width the wrap-content buttons leave over,
		// so showing a general button narrows the title.
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(rightGeneralButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Unwraps nested ContextWrappers, such as a themed wrapper around the activity, until it
	 * reaches an Activity. It returns null when the chain ends in a context that is not a wrapper
	 * without passing an activity, as for a view built with the application context.
	 */
	private Activity findActivity()
	{
		Context c = getContext();
		while(c instanceof ContextWrapper)
		{
			if(c instanceof Activity)
				return (Activity)c;
			c = ((ContextWrapper)c).getBaseContext();
		}
		return null;
	}

	public void setLeftBackButtonVisible(boolean visible)
	{
		// GONE rather than INVISIBLE, so a hidden back button frees its width for the title.
		leftBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public Button getLeftGeneralButton()
	{
		return leftGeneralButton;
	}

	public Button getRightGeneralButton()
	{
		return rightGeneralButton;
	}

	public void setTitle(CharSequence title)
	{
		titleView.setText(title);
	}
}
