package com.eva.android.widget;

/**
 * Keeps the folder where loaded bitmaps are cached.
 */
public class AsyncBitmapLoader
{
	private final String cacheDir;

	public AsyncBitmapLoader(String cacheDir)
	{
		this.cacheDir = cacheDir;
	}
}
