/*
 * Static entry points, alongside the native safeFileInfo, that turn game requests into Messages
 * for GameActivity's MyHandler. Each entry point fetches the static activity and its handler and
 * does nothing if either is missing. Otherwise it sets a what code, adds a Bundle of named values
 * when the request carries data, and sends it. pickLocalPic also stores the player id on the
 * activity first, which onActivityResult later uses to name the saved head image. The remaining
 * helpers build paths in the external cache's playerHead directory, scan a directory for "diy"
 * images and report each one to native code, and query the platform type.
 */
package com.meldelia.zhaoqin;

import android.os.Bundle;
import android.os.Message;

import com.meldelia.zhaoqin.message.MyHandler;
import com.meldelia.zhaoqin.platform.GameManager;

import java.io.File;

/**
 * Static entry points that forward requests to the game activity's handler.
 * **/

public class Test {

	/**
	 * OPEN_NOTICE_WEB carries "URL", "width" and "height". Like every entry point here, it does
	 * nothing when the activity or its handler is not ready.
	 */
	public static void showWebView(String url, int width, int height) {
		GameActivity activity = GameActivity.getGameActivity();
		// getHandler is called only when the activity exists, so this check is never made on a
		// null activity.
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			
			b.putString("URL", url);
			
			b.putInt("width", width);
			b.putInt("height", height);
			
			
			msg.setData(b);
			msg.what = MyHandler.OPEN_NOTICE_WEB;
			handler.sendMessage(msg);
		}
	}

	public static void showBrowser(String url){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// The key is lowercase "url" here, unlike the "URL" key used by OPEN_NOTICE_WEB,
				// OPEN_UPDATE_WEB and UPDATE_APK. The receiver must read the matching key.
				bundle.putString("url", url);
				msg.setData(bundle);
				msg.what = MyHandler.Show_Browser;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * CLOSE_NOTICE_WEB carries no data.
	 */
	public static void removeWebView() {
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			msg.what = MyHandler.CLOSE_NOTICE_WEB;
			handler.sendMessage(msg);
		}
		
	}


	/**
	 * OPEN_UPDATE_WEB carries the address under "URL".
	 */
	public static void showUpdateWebView(String url) {
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("URL", url);
			msg.setData(b);
			msg.what = MyHandler.OPEN_UPDATE_WEB;
			handler.sendMessage(msg);
		}
	}

	/**
	 * UPDATE_APK carries the address under "URL", the same key used by the two web-view messages.
	 */
	public static void updateApp(String url) {
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("URL", url);
			msg.setData(b);
			msg.what = MyHandler.UPDATE_APK;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * The signed string is put under "signedStr" as given, without inspection.
	 */
	public static void applyAlyPay(String signedStr) {
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("signedStr", signedStr);
			msg.setData(b);
			msg.what = MyHandler.APPLY_ALIY_PAY;
			handler.sendMessage(msg);
		}
	}
	
	public static void goToSetting(){
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			msg.what = MyHandler.OPEN_SETTING;
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * When the activity is not ready, the stored playerId is left unchanged and no picker is
	 * requested.
	 */
	public static void pickLocalPic(int playerId){
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			// The id is stored before the message is sent, so it is in place when onActivityResult
			// writes head<playerId>.png.
			activity.setPlayerId(playerId);
			msg.what = MyHandler.OPEN_LOCALPIC;
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * Sends OPEN_PLATFORM_LOGIN_PANEL, which carries no data.
	 */
	public static void gotoSDKLogIn(){
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			msg.what = MyHandler.OPEN_PLATFORM_LOGIN_PANEL;
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * Sends OPEN_PLATFORM_ACCOUNT_CENTER, which carries no data.
	 */
	public static void gotoSDKAccountCenter(){
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			msg.what = MyHandler.OPEN_PLATFORM_ACCOUNT_CENTER;
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * Sends Switch_Account, which carries no data.
	 */
	public static void switchAccount(){
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			msg.what = MyHandler.Switch_Account;
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * The three enterChannel methods differ only in their what code, and none carries data.
	 */
	public static void enterChannelCenter(){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message msg = new Message();
				msg.what = MyHandler.Enter_Channel_Center;
				handler.sendMessage(msg);
			}
		}
	}
	
	public static void enterChannelHomePage(){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message msg = new Message();
				msg.what = MyHandler.Enter_Channel_HomePage;
				handler.sendMessage(msg);
			}
		}
	}
	
	public static void enterChannelBBSUrl(){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message msg = new Message();
				msg.what = MyHandler.Enter_Channel_BBS_Url;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * OPEN_SDK_PAY carries serverId, roleId, roleName and amountCount under keys of the same names.
	 */
	public static void gotoSDKPay(String serverId, String roleId, String roleName, int amountCount){
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			// Only the identifiers and name are printed. amountCount travels in the Bundle
			// unprinted.
			System.out.println("serverId="+serverId);
			System.out.println("roleId="+roleId);
			System.out.println("roleName="+roleName);
			Message msg = new Message();
			msg.what = MyHandler.OPEN_SDK_PAY;
			Bundle b = new Bundle();
			
			b.putString("serverId", serverId);
			b.putString("roleId", roleId);
			b.putString("roleName", roleName);
			b.putInt("amountCount", amountCount);
			
			msg.setData(b);
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * Unlike the message senders, this does no readiness check. It reads straight from
	 * GameManager's platform.
	 */
	public static int getPlatformType(){
		return GameManager.getPlatform().getPlatformType();
	}
	
	/**
	 * END_LOGIN_PART carries the chosen server under "serverId".
	 */
	public static void notifyLoginGame(String serverId){
		GameActivity activity = GameActivity.getGameActivity();
		MyHandler handler = activity != null ? activity.getHandler() : null;
		if (activity != null && handler != null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("serverId", serverId);
			msg.setData(b);
			msg.what = MyHandler.END_LOGIN_PART;
			handler.sendMessage(msg);
		}
	}

	public static String getHeadPath(){
		// This is the same playerHead directory that onActivityResult writes to. getAbsolutePath
		// drops the trailing separator, so one is added back before returning. It returns null
		// when the activity or its external cache is not ready.
		GameActivity activity = GameActivity.getGameActivity();
		File cacheDir = activity != null ? activity.getExternalCacheDir() : null;
		if(cacheDir == null){
			return null;
		}
		String path = cacheDir.getAbsolutePath();

		path += "/playerHead/";

		File mDir = new File(path);

		if(!mDir.exists()){
			mDir.mkdir();
		}

		path = mDir.getAbsolutePath();
		path+="/";
		return path;
	}

	/**
	 * fileName is taken relative to the playerHead directory. The method returns the full path if
	 * the file exists, otherwise null, as it is when the activity or its external cache is not ready.
	 */
	public static String checkFileExist(String fileName){
		GameActivity activity = GameActivity.getGameActivity();
		File cacheDir = activity != null ? activity.getExternalCacheDir() : null;
		if(cacheDir == null){
			return null;
		}
		String path = cacheDir.getAbsolutePath();

		path += "/playerHead/";
		// fileName is appended as given. Example: "head7.png" gives ".../playerHead/head7.png".
		// Unlike getHeadPath, this never creates the directory.
		path += fileName;

		File mDir = new File(path);

		if(!mDir.exists()){
			return null;
		}

		return path;
	}

	/**
	 * Implemented in the loaded native library. It receives the id, the file name without ".png",
	 * and the timestamp text.
	 */
	public static native void safeFileInfo(int playerId, String fullName,
			String timeStamp);

	/**
	 * dirPath must name a readable directory, since listFiles' result is indexed directly.
	 * Subdirectories and names without "diy" are skipped.
	 */
	public static void TraversalAllFilesFromDir(String dirPath){
		File dir = new File(dirPath);
		File files[] = dir.listFiles();
		for(int i=0;i<files.length;i++){
			if(!files[i].isDirectory()){
				System.out.println(files[i].getAbsolutePath());
				String fullName = files[i].getName();
				if(fullName.contains("diy")){
					// Expects prefix_id_stamp.png. Example: "diy_12_345.png" has its first "_" at
					// 3 and its last at 6, so the id is substring(4,6) = "12". The stamp is
					// substring(7,10) = "345" and the name is "diy_12_345".
					String playerIdStr = fullName.substring(fullName.indexOf("_")+1, fullName.lastIndexOf("_"));
					String timeStamp = fullName.substring(fullName.lastIndexOf("_")+1, fullName.lastIndexOf(".png"));
					fullName = fullName.substring(0, fullName.lastIndexOf(".png"));
					System.out.println("fullName = "+fullName+" playerId = "+playerIdStr+" timeStamp = "+timeStamp);
					// A middle part that is not a decimal int makes parseInt throw
					// NumberFormatException, which ends the whole scan.
					int playerId = Integer.parseInt(playerIdStr);
					safeFileInfo(playerId,fullName,timeStamp);
				}
			}
        }
	}

	
	/**
	 * Upgrad_Versions carries no data.
	 */
	public static void upgradVersions(){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message message = new Message();
				message.what = MyHandler.Upgrad_Versions;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Sends Exit_App, a code separate from the CLOSE_APP messages posted by GameActivity, with no
	 * data.
	 */
	public static void exitApp(){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message message = new Message();
				message.what = MyHandler.Exit_App;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * The level is passed under "level" as an int.
	 */
	public static void notifyRoleLevelUp(int level){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message message = new Message();
				Bundle b = new Bundle();
				b.putInt("level", level);
				message.setData(b);
				message.what = MyHandler.Notify_Role_LevelUp;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * The new role's name is passed under "roleName".
	 */
	public static void notifyRoleCreate(String roleName){
		GameActivity activity = GameActivity.getGameActivity();
		if(activity != null){
			MyHandler handler = activity.getHandler();
			if(handler != null){
				Message message = new Message();
				Bundle b = new Bundle();
				b.putString("roleName", roleName);
				message.setData(b);
				message.what = MyHandler.Notify_Role_Create;
				handler.sendMessage(message);
			}
		}
	}
}
