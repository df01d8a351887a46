/*
 * Implements every Platform method as a no-op, so a channel subclass overrides only the calls it
 * supports. getPlatformType returns -1, which matches no PlatformType constant, so MyHandler sends
 * such a platform to the server-id-only pay overload.
 */
package com.meldelia.zhaoqin.platform;

import android.content.Context;

public abstract class AbstractPlatform implements Platform {

	@Override
	public int getPlatformType() {
		// -1 is outside every PlatformType value, so every type comparison fails.
		return -1;
	}

	@Override
	public void initSDK(Context context) {

	}

	@Override
	public void showLoginScene() {

	}

	@Override
	public void loginGame(String serverID) {

	}

	@Override
	public void showPayScene() {

	}

	@Override
	public void showPayScene(String serverName) {

	}

	@Override
	public void showPayScene(String serverName, String roleId, int amount) {
		
	}
	
	@Override
	public void upgradVersions() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void showPayScene(String serverName, String roleId, String roleName) {
		
	}

	@Override
	public void onRoleLevelUp(int level) {
		
	}
	
	@Override
	public void switchAccount() {
		// Switching account reopens the login scene, so a subclass that overrides showLoginScene
		// also changes what switchAccount shows.
		this.showLoginScene();
	}

	@Override
	public void onRoleCreate(String roleName) {
		
	}

	@Override
	public void enterChannelCenter() {
		
	}

	@Override
	public void enterChannelAccountCenter() {
		
	}

	@Override
	public void showPayScene(int amount) {
		
	}

	@Override
	public void showPayScene(String serverName, String roleId) {
	
	}

	@Override
	public void enterChannelHomePage() {
		
	}

	@Override
	public void enterChannelBBSUrl() {
		
	}
	
	
	
}
