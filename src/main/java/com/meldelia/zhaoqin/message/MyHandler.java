/*
 * Runs Android UI work for the game by switching on Message.what in handleMessage. It shows or
 * removes a centered in-app WebView, shows close dialogs, opens browser, settings and gallery
 * intents, and forwards login, pay, account and role events to the channel Platform returned by
 * GameManager. The APK update path spans several messages. UPDATE_APK builds a progress dialog and
 * a status-bar notification and starts a DownLoadThread. UPDATE_PROGRESS_BAR messages then carry a
 * percentage in arg1, and at 100 the notification is pointed at an install intent for the
 * downloaded file. The webView, pBar, manager and notif fields hold that state between messages,
 * so UPDATE_APK has to run before any progress message arrives.
 */
package com.meldelia.zhaoqin.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.meldelia.zhaoqin.GameActivity;
import com.meldelia.zhaoqin.R;
import com.meldelia.zhaoqin.dialogs.CloseDialog;
import com.meldelia.zhaoqin.dowload.DownLoadThread;
import com.meldelia.zhaoqin.platform.GameManager;
import com.meldelia.zhaoqin.platform.PlatformType;

import java.io.File;

public class MyHandler extends Handler {
	
	/**
	 * The values 1 and 2 are shared with OPEN_NOTICE_WEB and CLOSE_NOTICE_WEB below, and
	 * handleMessage has cases only under those names, so a message with what 1 or 2 shows or
	 * removes the web view.
	 */
	public final static int CLOSEDIALOGWITHOUTKEYEVENT = 1;
	public final static int CLOSEDIALOGWITHKEYEVENT = 2;
	public static final int CLOSE_APP = 3;
	public final static int OPEN_UPDATE_WEB = 4;
	public final static int UPDATE_APK = 5;
	public final static int UPDATE_PROGRESS_BAR = 6;
	public final static int APPLY_ALIY_PAY = 7;
	
	public final static int OPEN_SETTING = 8;
	/**
	 * Also used as the request code for startActivityForResult, so the activity's result callback
	 * receives 9 for a picked image.
	 */
	public final static int OPEN_LOCALPIC = 9;
	public final static int OPEN_PLATFORM_LOGIN_PANEL = 10;
	public final static int OPEN_SDK_PAY = 11;
	
	public final static int END_LOGIN_PART = 12;
	public final static int Enter_Channel_Center = 13;
	public final static int Show_Browser = 14;
	public final static int Upgrad_Versions = 15;
	public final static int Exit_App = 17;
	public final static int Enter_Channel_HomePage = 18;
	public final static int Enter_Channel_BBS_Url = 19;
	
	public final static int Notify_Role_LevelUp = 20;
	public final static int Notify_Role_Create = 21;
	public final static int Switch_Account = 22;
	
	public final static int OPEN_PLATFORM_ACCOUNT_CENTER = 23;
	
	/**
	 * Id given to the notice WebView when it is created.
	 */
	private final static int webViewId = 1000;

	
	
	
	
	/**
	 * Target for views, dialogs and intents; only the Activity constructor sets it.
	 */
	private Activity activity;
	/**
	 * Null before the first download and after a download error. While it is non-null, a repeated
	 * UPDATE_APK only re-shows the dialog and does not start a second download.
	 */
	private ProgressDialog pBar;
	
	public MyHandler(Activity activity) {
		super();
		this.activity = activity ;
	}
	
	/**
	 * Created lazily and reused by OPEN_NOTICE_WEB; CLOSE_NOTICE_WEB destroys it and resets it to
	 * null.
	 */
	public WebView webView;
	/**
	 * Created together with notif by initNotification on the first UPDATE_APK. The progress case
	 * uses both without null checks and relies on pBar being non-null only after they exist.
	 */
	private NotificationManager manager;
	  private Notification notif;
	  /**
	   * A single notification id is used for notify and cancel, so every progress update replaces
	   * the same status-bar entry.
	   */
	  public static final int DownloadNotificationTag = 0;
	  public static final int DownloadNotificationVeiwTag = 200;
	  
	public final static int OPEN_NOTICE_WEB=1;
	public final static int CLOSE_NOTICE_WEB= 2;
	  
	/**
	 * File name under the external storage root that the install intent points to.
	 */
	public final static String ApkPosition ="Zhaoqin.apk";
	
	
	
	/**
	 * Leaves activity null, so only the cases that do not touch the activity field work on a
	 * handler built this way, such as the GameManager forwarding cases.
	 */
	public MyHandler(Looper looper) {
		super(looper);
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		
		switch (msg.what) {
		case OPEN_NOTICE_WEB:
			String url = msg.getData().getString("URL");
			// Width and height are FrameLayout sizes, and a missing key reads as 0. They are
			// applied only when the view is first created; later messages just load a new URL into
			// the existing view.
			int width = msg.getData().getInt("width");
			int height = msg.getData().getInt("height");
			if (webView == null) {
				webView = new WebView(activity);
				webView.getSettings().setJavaScriptEnabled(true);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
				params.gravity = Gravity.CENTER;
				webView.setLayoutParams(params);
				webView.setId(webViewId);
				activity.addContentView(webView, params);
			}
			webView.loadUrl(url);
			break;
		case CLOSE_NOTICE_WEB:
			if (webView != null) {
				// The view is hidden and focus is handed back first, then it is detached and
				// destroyed. Setting the field to null lets the next OPEN_NOTICE_WEB build a fresh
				// view.
				webView.setVisibility(View.GONE);
				webView.clearFocus();
				webView.clearView();
				View v = activity.findViewById(8192);
				v.requestFocus();
				((ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
			break;
		case CLOSE_APP:{
			// An arg1 of 2 selects createNoDisMissDialog; any other value, including the default
			// 0, selects createDisMissDialog.
			int type = msg.arg1;
			CloseDialog bulider = null;
			if(type == 2){
				bulider = CloseDialog.createNoDisMissDialog(activity);
			}else{
				bulider = CloseDialog.createDisMissDialog(activity);
			}
			bulider.create().show();
			break;}
		case OPEN_UPDATE_WEB:
			String url1 = msg.getData().getString("URL");
			Uri u = Uri.parse(url1);
			Intent it = new Intent(Intent.ACTION_VIEW, u);
			activity.startActivity(it);
			break;
		case UPDATE_APK:
			String url2 = msg.getData().getString("URL");
			System.out.println(url2);
			// A non-null pBar means a download was already started. The handler re-shows the
			// dialog and, if progress has reached 100, launches the package installer on the saved
			// APK. The break here keeps a second thread from starting.
			if(pBar != null && pBar.getProgress() >= 0){
				System.out.println("pBar.getProgress() = "+pBar.getProgress());
				pBar.show();
				
				if(pBar.getProgress()>= 100){//如果下载线程结束
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),ApkPosition )),"application/vnd.android.package-archive"); 
					activity.startActivity(intent);
				}
				
				break;
			}
			// Only the first download creates the notification objects; later downloads reuse
			// them.
			if(manager == null)
				initNotification();
			if(pBar == null)
				pBar = new ProgressDialog(activity);
			
			
			// Resets the custom notification view to 0% before the new download begins.
			notif.contentView.setImageViewResource(R.id.imageView, R.drawable.icon);
			notif.contentView.setTextViewText(R.id.text, activity.getText(R.string.UpdateText)+"0%");
			notif.contentView.setProgressBar(R.id.progress_horizontal, 100, 0, false); 
			
			
			manager.notify(DownloadNotificationTag, notif);
			
			pBar.setTitle(activity.getText(R.string.UpdateTitle));
			pBar.setMessage(activity.getText(R.string.PleaseWait));
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pBar.show();
			// The download runs off the handler's thread, using the URL taken from the Bundle key
			// "URL".
			DownLoadThread thread = new DownLoadThread(url2);
			thread.start();
			break;
		case UPDATE_PROGRESS_BAR:{
			// arg1 holds the percentage; -1 or below signals a failed download.
			int progress = msg.arg1;
			if(pBar == null){
				System.out.println("pBar is null");
				break;
			}
			// On error the notification shows the failure and the dialog is dismissed. pBar
			// becomes null, so the next UPDATE_APK skips the re-show branch and starts a new
			// download with the existing manager and notif.
			if(progress <= -1){
				notif.contentView.setTextViewText(R.id.text,activity.getText(R.string.DownLoadError));
				notif.contentView.setProgressBar(R.id.progress_horizontal, 100, -1, false);
				manager.notify(DownloadNotificationTag, notif);
				pBar.setMessage(activity.getText(R.string.DownLoadError)+"\n"+activity.getText(R.string.PleaseCheckNet));
				pBar.dismiss();
				pBar = null;
				break;
			}
			pBar.setProgress(progress);
			// The notification is refreshed only on multiples of 5. For example, 35 refreshes it
			// and 37 does not, and 100 is left to the completion block below. Progress 0 also
			// refreshes it.
			if(progress%5 == 0 && progress != 100){//每5%刷新一次通知栏进度
				notif.contentView.setTextViewText(R.id.text, activity.getString(R.string.UpdateText)+progress+"%");
				notif.contentView.setProgressBar(R.id.progress_horizontal, 100, progress, false);
				manager.notify(DownloadNotificationTag, notif);
			}
			// At 100, tapping the notification opens the installer, and FLAG_AUTO_CANCEL removes
			// the notification after the tap. cancel hides the dialog but keeps pBar at progress
			// 100, so a later UPDATE_APK takes the install branch above.
			if(progress >= 100){//如果下载线程结束
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),ApkPosition )),"application/vnd.android.package-archive"); 
				PendingIntent pIntent = PendingIntent.getActivity(activity, 0, intent, 0);
				notif.contentIntent = pIntent;
				notif.contentView.setTextViewText(R.id.text, activity.getString(R.string.UpdateText)+progress+"%\n"+activity.getText(R.string.UpdateTextEnd));
				notif.contentView.setProgressBar(R.id.progress_horizontal, 100, progress, false);
				notif.flags |= Notification.FLAG_AUTO_CANCEL;
				manager.notify(DownloadNotificationTag, notif);
				pBar.cancel();
			}
			break;}
		case OPEN_SETTING:{
			//打开设置面板
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);  
			activity.startActivity(intent);
			break;}
		case OPEN_LOCALPIC:{
			try {
				// Blocks the handler's thread for 100 ms, which also delays every message queued
				// behind this one by that amount.
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(photoPickerIntent, OPEN_LOCALPIC);
			break;}
		case OPEN_PLATFORM_LOGIN_PANEL:{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			GameManager.getPlatform().showLoginScene();
			break;}
		case OPEN_SDK_PAY:{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// The pay-scene overload depends on the channel type. The first two types pass an int
			// amount with a role id or a role name, and the third passes both role id and role
			// name. The Bundle keys are "serverId", "roleId", "roleName" and "amountCount", and a
			// missing key reads as null or 0.
			if(GameManager.getPlatform().getPlatformType()==PlatformType.Youai){
				Bundle b = msg.getData();
				String sid = b.getString("serverId");
				String rid = b.getString("roleId");
				int amount = b.getInt("amountCount");
				GameManager.getPlatform().showPayScene(sid,rid,amount);
			}else if(GameManager.getPlatform().getPlatformType()==PlatformType.WPAY){
				Bundle b = msg.getData();
				String sid = b.getString("serverId");
				String rName = b.getString("roleName");
				int amount = b.getInt("amountCount");
				GameManager.getPlatform().showPayScene(sid,rName,amount);
			}else if(GameManager.getPlatform().getPlatformType() == PlatformType.DangLe){
				Bundle b = msg.getData();
				String sid = b.getString("serverId");
				String rid = b.getString("roleId");
				String rName = b.getString("roleName");
				GameManager.getPlatform().showPayScene(sid, rid, rName);
			}
			else{
				// Any other channel, including one whose type is -1, gets only the server id.
				Bundle b = msg.getData();
				String sid = b.getString("serverId");
				GameManager.getPlatform().showPayScene(sid);
			}
			break;}
		case END_LOGIN_PART:{
			Bundle b = msg.getData();
			String sid = b.getString("serverId");
			GameManager.getPlatform().loginGame(sid);
			break;}
		case Enter_Channel_Center:{
			GameManager.getPlatform().enterChannelCenter();
			break;}
		case Show_Browser:{
			Bundle b = msg.getData();
			// Reads the lowercase key "url", unlike the "URL" used by the other web cases. The
			// activity comes from GameManager rather than the field.
			Uri uri = Uri.parse(b.getString("url"));
			Intent showBrowserIntent = new Intent();
			showBrowserIntent.setAction(Intent.ACTION_VIEW);
			showBrowserIntent.setData(uri);
			GameManager.getActivity().startActivity(showBrowserIntent);
			break;}
		case Upgrad_Versions:{
			GameManager.getPlatform().upgradVersions();
			break;}
		case Exit_App:{
			// This local activity shadows the field. Both platform branches call deallocInstance,
			// and nothing happens when no GameActivity is available.
			GameActivity activity = GameActivity.getGameActivity();
			  if(activity != null){
				  if(GameManager.getPlatform().getPlatformType() == PlatformType.A91){
					  activity.deallocInstance();
				  }else{
					  activity.deallocInstance();
				  }
				  
			  }
			break;}
		case Enter_Channel_HomePage:{
			GameManager.getPlatform().enterChannelHomePage();
			break;}
		case Enter_Channel_BBS_Url:{
			GameManager.getPlatform().enterChannelBBSUrl();
			break;}
		case Notify_Role_LevelUp:{
			// A missing "level" key is passed on as 0.
			int level = msg.getData().getInt("level");
			GameManager.getPlatform().onRoleLevelUp(level);
			break;}
		case Notify_Role_Create:{
			String roleName = msg.getData().getString("roleName");
			GameManager.getPlatform().onRoleCreate(roleName);
			break;}
		case Switch_Account:{
			GameManager.getPlatform().switchAccount();
			break;}
		case OPEN_PLATFORM_ACCOUNT_CENTER:{
			GameManager.getPlatform().enterChannelAccountCenter();
			break;
			}
		}
		
	}
	
	
	
	/**
	 * Uses GameActivity.getGameActivity instead of the activity field. It builds the notification
	 * with the custom notification layout, and tapping it re-launches the game's own intent until
	 * the 100% update replaces contentIntent.
	 */
	private void initNotification(){
		  GameActivity activity = GameActivity.getGameActivity();
		  //获取系统的Notification服务

		  manager = (NotificationManager)activity
		    .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		  CharSequence title = activity.getText(R.string.UpdateTitle);
		  int icon = R.drawable.icon;
		  CharSequence tickerText = title;//状态条提示 tips
		  long when = System.currentTimeMillis();//系统时间
		  notif = new Notification(icon, tickerText, when);
		  notif.contentView = new RemoteViews(activity.getPackageName(),
		                                      R.layout.notification);
		  Intent notificationIntent = activity.getIntent();//点击消息的启动INTENT
		  PendingIntent contentIntent =
		         PendingIntent.getActivity(activity,0,notificationIntent,0);
		  notif.contentIntent = contentIntent;
	}
	
	
	
	/**
	 * Removes the download notification. It does nothing if no download was ever started.
	 */
	public void deallocMyHandler(){
		if(manager != null)
			manager.cancel(DownloadNotificationTag);
	}
	
	
	
	
}
