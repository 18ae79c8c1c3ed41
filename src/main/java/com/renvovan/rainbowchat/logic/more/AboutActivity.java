/*
 * Shows the About screen: the app version, buttons that open the terms, privacy and website pages
 * in the shared web activity, a mail screen, and a plain-text share chooser. During view setup a
 * background thread fetches server config, and if the reply has code 200 and an email field, it
 * writes that address into the email text view on the UI thread. isChineseLanguage is a standalone
 * static check of the device locale's language.
 */
package com.renvovan.rainbowchat.logic.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.eva.android.widget.ActivityRoot;
import com.eva.android.x.XToolKits;
import com.eva.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.LaguageHelper;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.Locale;

public class AboutActivity extends ActivityRoot
{
	private Button termsBtn = null;
	private Button privacyBtn = null;
	private Button websiteBtn = null;
	private Button mailBtn = null;
	private Button facebookBtn = null;
	private Button twitterBtn = null;
	private Button tumblrBtn = null;
	private TextView versionView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initViews(); 
		initListeners(); 
		initDatas(); 
	}

	private void initViews()
	{
		XToolKits.setStatusBarTranslucent(this, true);
		customeTitleBarResId = R.id.main_about_titleBar;

		setContentView(R.layout.main_about); 
		
		termsBtn = findViewById(R.id.main_about_terms_conditions);
		privacyBtn = findViewById(R.id.main_about_privacy_policy);
		facebookBtn = findViewById(R.id.main_about_facebook);
		twitterBtn = findViewById(R.id.main_about_twitter);
		tumblrBtn = findViewById(R.id.main_about_tumblr);
		websiteBtn = findViewById(R.id.main_about_official_website);
		mailBtn = findViewById(R.id.main_about_mail);
		versionView = findViewById(R.id.main_about_versionView);
		TextView tv_email = findViewById(R.id.tv_email);
        // The network call runs off the main thread, and only the text update is posted back
        // through runOnUiThread, since views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataFromServer dfs = HttpRestHelper.submitconfigToServer();
                if (dfs != null) {
                    // The "code" substring check is a cheap test before the reply is parsed as
                    // JSON.
                    if (dfs.getReturnValue() != null && dfs.getReturnValue().toString().contains("code")) {
                        // 解析服务端返回的配置信息，取出联系邮箱
                        JSONObject jsonobject = JSONObject.parseObject(dfs.getReturnValue().toString());
                        String code = jsonobject.getString("code");
                        String msg = jsonobject.getString("msg");
                        String data = jsonobject.getString("data");
                        // Only a "200" code with a data object goes on; otherwise the email view
                        // keeps its layout text.
                        if (code.equals("200") && data != null) {
                            JSONObject jsonobjData = JSONObject.parseObject(data);
                            String address = jsonobjData.getString("email");
                            // If the data has no email field, nothing is posted to the UI.
                            if (address!=null){
                                AboutActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_email.setText(address);
                                    }
                                });

                            }
                        }
                    }
                }
            }
        }).start();
		findViewById(R.id.ll_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows the version as name followed by code in brackets, e.g. "2.1.0(21)".
		versionView.setText(LoginHelper.getAPKVersionName()+"("+LoginHelper.getAPKVersionCode()+")");
		setTitle(R.string.main_about_title);
	}

	private void initListeners()
	{
		ToolKits.fastClickChecked(mailBtn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this, SendMailActivity.class);
				startActivity(intent);
			}
		});

		ToolKits.fastClickChecked(privacyBtn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page and its title both follow the simplified-Chinese check, so Chinese
				// users get the Chinese page and others the English one. Terms and privacy pass
				// true for isPdfResource, while the website button passes false.
				String url = LaguageHelper.isChinese_SimplifiedChinese()?"https://api.chatapp.example/privacy.html":"https://api.chatapp.example/privacy_en.html";
				String title = LaguageHelper.isChinese_SimplifiedChinese()?"隐私政策":"Privacy policy";
				AboutActivity.this.startWebAcvitity(url, title, true);
			}
		});

		ToolKits.fastClickChecked(termsBtn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = LaguageHelper.isChinese_SimplifiedChinese()?"https://api.chatapp.example/agreement.html":"https://api.chatapp.example/agreement_en.html";
				String title = LaguageHelper.isChinese_SimplifiedChinese()?"服务条款":"Term and conditions";
				AboutActivity.this.startWebAcvitity(url, title, true);
			}
		});



		websiteBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String url = "https://api.chatapp.example";
				String titleName = AboutActivity.this.$$(R.string.main_about_official_website);
				AboutActivity.this.startWebAcvitity(url, titleName, false);
			}
		});

		// The three social buttons share one listener, so each opens the same share chooser with
		// the same text.
		facebookBtn.setOnClickListener(shareOnClickListener);
		twitterBtn.setOnClickListener(shareOnClickListener);
		tumblrBtn.setOnClickListener(shareOnClickListener);
	}

	private void startWebAcvitity(String url, String title, boolean isPdfResource)
	{
		startActivity(IntentFactory.createCommonWebActivity2Intent(this, url, title, isPdfResource));
	}
	
	View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {


			// Wrapping the send intent in createChooser makes the user pick a target app on every
			// share.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, "The email subject text"); 
			share.setType("text/plain");
			share = Intent.createChooser(share, "Choose Share Client"); 
			startActivity(share);
		}
	};
	
	/**
	 * Compares the default locale's language code with the one Locale gives for "zh". Example:
	 * zh_TW returns true, en_US returns false. Any exception also returns true.
	 */
	public static boolean isChineseLanguage()	{
		boolean cirrentIsCN = false;
		try {
			Locale cl=Locale.getDefault();
			String cln=cl.getLanguage();
			Locale ln=new Locale("zh");
			String lzh=ln.getLanguage();
			if(cln.equals(lzh)){
				cirrentIsCN = true;
			} else {
				cirrentIsCN =  false;
			}
		} catch (Exception ee) {
			System.err.println("【DEBUG-isChineseLanguage】"+ee.getMessage());
			cirrentIsCN =  true;
		}
		return cirrentIsCN;
	}

	/**
	 * Called last in onCreate; its body is empty.
	 */
	private void initDatas()
	{
	}
}
