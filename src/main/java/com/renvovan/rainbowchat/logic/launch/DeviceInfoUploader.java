package com.renvovan.rainbowchat.logic.launch;

import android.content.Context;
import android.os.Build;

import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.DeviceIdUtil;

/**
 * Reports this device to the server.
 */
public class DeviceInfoUploader
{
	/** Sends this device's id and model to the server in the background. */
	public static void UploadDeviceInfo(Context context)
	{
		final String deviceId = DeviceIdUtil.getDeviceId(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpRestHelper.submitDeviceInfoToServer(deviceId, Build.MODEL);
			}
		}).start();
	}
}
