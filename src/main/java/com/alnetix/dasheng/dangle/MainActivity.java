/*
 * Game activity that builds the DLPlatform and MainHandler when it is constructed. In onCreate it
 * registers both with GameManager and then starts the SDK, and it forwards resume and pause to the
 * platform.
 */
package com.alnetix.dasheng.dangle;

import android.os.Bundle;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.Platform;
import com.alnetix.dasheng.dangle.message.MainHandler;
import com.alnetix.dasheng.dangle.platform.DLPlatform;

public class MainActivity extends GameActivity {

	// 当前的库的平台
	private Platform platform;
	private MainHandler mainHandler;

	public MainActivity() {
		super();
		platform = new DLPlatform();
		mainHandler = new MainHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameManager.setPlatform(platform);
		GameManager.setMainHandler(mainHandler);
		// This runs after super.onCreate and registration, and onCreate precedes onResume, so the
		// SDK object exists before the first resume reaches it.
		platform.initSDK(GameManager.getActivity());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (platform != null) {
			platform.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (platform != null) {
			platform.pause();
		}
	}

}
