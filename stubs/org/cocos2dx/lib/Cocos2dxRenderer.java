/*
 * Only stores the key code.
 */
package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's renderer, which is not part of this project: it keeps the
 * last key that reached the game.
 */
public class Cocos2dxRenderer {

	public int lastKeyCode;

	public void handleKeyDown(int keyCode) {
		lastKeyCode = keyCode;
	}
}
