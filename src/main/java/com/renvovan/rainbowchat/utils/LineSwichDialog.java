/*
 * A dialog that inflates its layout in the constructor, so every getter works as soon as the
 * dialog is constructed. The confirm button's click handler is attached once, in the constructor.
 * It forwards each click to whatever listener setYesOnclickListener stored last, so the listener
 * can be set or replaced at any later time. Callers fill the four rows through the getters.
 */
package com.renvovan.rainbowchat.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.rainbowchat.R;

/**
 * The server line picker: four rows, each with a check box and a latency label, and a confirm button.
 */
public class LineSwichDialog extends Dialog
{
	private onYesOnclickListener yesOnclickListener;

	public LineSwichDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(R.layout.line_swich_dialog);
		// The handler reads the field at click time rather than capturing a listener. A listener
		// set after construction is therefore still called.
		findViewById(R.id.line_dialog_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before any listener is set, or after null is set, does nothing.
				if (yesOnclickListener != null)
					yesOnclickListener.onYesOnclick();
			}
		});
	}

	/** Sets the confirm button's text and what it does. */
	public void setYesOnclickListener(String text, onYesOnclickListener listener)
	{
		((Button) findViewById(R.id.line_dialog_yes)).setText(text);
		// Replaces any earlier listener. The button text is set even when the listener is null.
		this.yesOnclickListener = listener;
	}

	/**
	 * Each getter looks its view up again on every call instead of caching it.
	 */
	public RelativeLayout getRl_line1() { return findViewById(R.id.rl_line1); }
	public RelativeLayout getRl_line2() { return findViewById(R.id.rl_line2); }
	public RelativeLayout getRl_line3() { return findViewById(R.id.rl_line3); }
	public RelativeLayout getRl_line4() { return findViewById(R.id.rl_line4); }
	public CheckBox getCbLine1() { return findViewById(R.id.cb_line1); }
	public CheckBox getCbLine2() { return findViewById(R.id.cb_line2); }
	public CheckBox getCbLine3() { return findViewById(R.id.cb_line3); }
	public CheckBox getCbLine4() { return findViewById(R.id.cb_line4); }
	public TextView getTv_line2() { return findViewById(R.id.tv_line2); }
	public TextView getTv_line4() { return findViewById(R.id.tv_line4); }
	public TextView getTv_line6() { return findViewById(R.id.tv_line6); }
	public TextView getTv_line8() { return findViewById(R.id.tv_line8); }

	/**
	 * The click handler does not dismiss the dialog, so the callback has to do that itself if it
	 * is wanted.
	 */
	public interface onYesOnclickListener
	{
		void onYesOnclick();
	}
}
