package com.renvovan.rainbowchat.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running big-file downloads so that a logout can stop them.
 */
public class BigFileDownloadManager
{
	private final List<Thread> runningTasks = new ArrayList<Thread>();

	/** Stops every running download. */
	public synchronized void clear()
	{
		for (Thread t : runningTasks)
			t.interrupt();
		runningTasks.clear();
	}
}
