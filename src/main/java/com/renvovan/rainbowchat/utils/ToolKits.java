package com.renvovan.rainbowchat.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Small view helpers.
 */
public class ToolKits
{
	/** Taps within this many ms of the last handled one are ignored. */
	public static final long FAST_CLICK_INTERVAL = 800;

	/** Sets the listener so that a second tap within a short time is ignored. */
	public static void fastClickChecked(View view, final View.OnClickListener listener)
	{
		view.setOnClickListener(new View.OnClickListener() {
			private long lastClick = -1;

			@Override
			public void onClick(View v) {
				long now = SystemClock.elapsedRealtime();
				if (lastClick != -1 && now - lastClick < FAST_CLICK_INTERVAL)
					return;
				lastClick = now;
				listener.onClick(v);
			}
		});
	}
}
