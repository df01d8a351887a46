/*
 * Gives every test class a freshly launched MainActivity: Robolectric's setup runs create, start
 * and resume. It adds helpers to find the game view and to run queued main-looper work. idleUntil
 * adds a bounded wait for results that come from background threads.
 */
package com.alnetix.dasheng.dangle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches MainActivity as a launcher would; each test then makes the call that the game or
 * Android makes and idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	protected Cocos2dxGLSurfaceView gameView() {
		// 8192 is the id the Cocos2dxActivity stub gives the game view.
		return activity.findViewById(8192);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until a background thread's messages have brought the condition. */
	protected void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Waits about ten seconds at most, sleeping 10 ms between idles so the background thread
		// can post. On timeout the final assert fails the test.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
