package com.renvovan.rainbowchat.network.http.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Observer;

/**
 * Loads a list from the server off the UI thread, then hands it on and tells ok on the UI thread; tells fail (on the
 * loading thread) when loading fails.
 */
public abstract class ListRefresher<T>
{
	/** Runs off the UI thread. */
	protected abstract ArrayList<T> load() throws Exception;

	/** Runs on the UI thread with the loaded list, before ok is told. */
	protected abstract void loaded(ArrayList<T> list);

	public void start(final Observer ok, final Observer fail)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<T> list;
				try {
					list = load();
				} catch (Exception e) {
					Log.w(ListRefresher.this.getClass().getSimpleName(), "refreshing failed: " + e);
					if (fail != null)
						fail.update(null, null);
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						loaded(list);
						if (ok != null)
							ok.update(null, list);
					}
				});
			}
		}).start();
	}
}
