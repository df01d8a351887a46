/*
 * Wraps one focusable game view in a FrameLayout as content.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the cocos2d-x engine's activity, which is not part of this project: it puts the game
 * view on screen, with id 8192, and renders nothing.
 */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
		view.setId(8192);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		frame.addView(view);
		setContentView(frame);
	}
}
