package com.renvovan.rainbowchat.logic.more;

import android.os.Bundle;
import android.webkit.WebView;

import com.eva.android.widget.ActivityRoot;
import com.renvovan.rainbowchat.R;

/**
 * Shows a web page: the title and url it is opened with.
 */
public class CommonWebActivity2 extends ActivityRoot
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		customeTitleBarResId = R.id.common_web_titleBar;
		setContentView(R.layout.common_web);
		setTitle(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.common_web_view)).loadUrl(getIntent().getStringExtra("url"));
	}
}
