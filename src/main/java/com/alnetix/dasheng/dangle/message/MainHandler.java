/*
 * Handler registered with GameManager by MainActivity; its handleMessage does nothing with any
 * message.
 */
package com.alnetix.dasheng.dangle.message;

import android.os.Handler;
import android.os.Message;

/**
 * @Description: 游戏的主Handler
 */
public class MainHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

	}
}
