package com.renvovan.rainbowchat.logic.chat_friend.gift;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.R;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

import java.util.List;

/**
 * A popup listing the local user's gifts, loaded from the server. friendUid names the friend a gift would go to
 * (null for the user's own gift package).
 */
public class GiftsToolsPopupWindow extends PopupWindow
{
	private final Activity parentActivity;
	private final LinearLayout giftsList;
	private boolean parentActive = false;

	public GiftsToolsPopupWindow(boolean showPackage, Activity parentActivity, String friendUid)
	{
		super(LayoutInflater.from(parentActivity).inflate(R.layout.gifts_popup, null)
				, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.parentActivity = parentActivity;
		giftsList = getContentView().findViewById(R.id.gifts_popup_list);
		((TextView) getContentView().findViewById(R.id.gifts_popup_title)).setText(R.string.gifts_package);
		getContentView().findViewById(R.id.gifts_popup_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** Fetches the local user's gifts from the server in the background and lists them. */
	public void loadGiftsData()
	{
		final String uid = MyApplication.getInstances().getIMClientManager().getLocalUserInfo().getUserId();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<JSONObject> gifts;
				try {
					gifts = HttpRestHelper.parseDataList(HttpRestHelper.submitGetGiftsToServer(uid), JSONObject.class);
				} catch (Exception e) {
					Log.w("GiftsToolsPopupWindow", "loading the gifts failed: " + e);
					return;
				}
				parentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (parentActive)
							showGifts(gifts);
					}
				});
			}
		}).start();
	}

	private void showGifts(List<JSONObject> gifts)
	{
		giftsList.removeAllViews();
		for (JSONObject g : gifts) {
			TextView row = new TextView(parentActivity);
			row.setPadding(24, 16, 24, 16);
			row.setText(g.getString("giftName") + " x" + g.getIntValue("giftCount"));
			giftsList.addView(row);
		}
	}

	/** The parent's activity result (request 1003: gifts were bought or sent) reloads the gifts. */
	public void forParentAvtivityResult()
	{
		loadGiftsData();
	}

	public void forParentResume()
	{
		parentActive = true;
	}

	public void forParentPause()
	{
		parentActive = false;
		dismiss();
	}
}
