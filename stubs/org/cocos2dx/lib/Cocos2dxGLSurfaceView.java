/*
 * Each new view becomes the static instance; both callbacks store their arguments in public
 * fields.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's game view, which is not part of this project: a plain View
 * that keeps the last sign-in and head picture that reached the game.
 */
public class Cocos2dxGLSurfaceView extends View {

	private static Cocos2dxGLSurfaceView instance;

	private final Cocos2dxRenderer renderer = new Cocos2dxRenderer();

	public String loginMid;
	public String loginToken;
	public String headPath;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getCocos2dxGLSurfaceView() {
		return instance;
	}

	public Cocos2dxRenderer getCocos2dxRenderer() {
		return renderer;
	}

	public void returnDangLeLogin(String mid, String token) {
		loginMid = mid;
		loginToken = token;
	}

	public void updateHead(String path) {
		headPath = path;
	}
}
