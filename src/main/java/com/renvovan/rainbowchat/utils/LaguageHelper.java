package com.renvovan.rainbowchat.utils;

import java.util.Locale;

/**
 * The device language.
 */
public class LaguageHelper
{
	/** Whether the default locale is simplified Chinese (zh with region CN or script Hans). */
	public static boolean isChinese_SimplifiedChinese()
	{
		Locale l = Locale.getDefault();
		return "zh".equals(l.getLanguage()) && ("CN".equals(l.getCountry()) || "Hans".equals(l.getScript()));
	}
}
