/*
 * Hosts the Cocos2d-x game, loads the native "game" library and publishes itself in a static field
 * so static callers can reach it and its MyHandler. The static instance and handler are set in
 * onCreate, so every static lookup returns null before that. Back or Menu keys and onAskToExitGame
 * post CLOSE_APP messages. The two senders are told apart by arg1, 1 for the key and 2 for the
 * request. A gallery pick result is shrunk to a 90x90 PNG under the external cache and handed to
 * the GL view. deallocInstance tears everything down and kills the process.
 */
package com.meldelia.zhaoqin;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.meldelia.zhaoqin.message.MyHandler;
import com.meldelia.zhaoqin.platform.GameManager;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity{
	/**
	 * 全局变量只需要静态处理一次
	 **/
	public static GameActivity myGameScene =null;

	//Handler
	private MyHandler handler;
	
	static {
        // The static initializer loads the library when the class is initialized, before any
        // native method of the game can be called.
        System.loadLibrary("game");
    }

	/**
	 * Set by Test.pickLocalPic before the picker opens and read in onActivityResult to name the
	 * saved file. It stays 0 until first set.
	 */
	private int playerId = 0;

	public MyHandler getHandler(){
		return handler;
	}
	
	/**
	 * Returns null, after printing a message, before onCreate has run or after deallocInstance has
	 * cleared the field.
	 */
	public static GameActivity getGameActivity(){
		if(myGameScene == null){
			System.out.println("myGameScene is null game Activity is not initial yet\ufffd\ufffd\ufffd\ufffd");
			return null;
		}else{
			return myGameScene;
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("=========================================onCreate!!!!!!!!!!!!!!");
		// The instance and handler are published only after super.onCreate. Static entry points
		// called earlier find them null and do nothing.
		myGameScene = this;
		handler = new MyHandler(GameActivity.this);
		GameManager.setActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Stays true only on the Back/Menu path when a handler exists. Every other path takes the
		// superclass result.
		boolean ret = true;
		switch(keyCode) {
	        case KeyEvent.KEYCODE_MENU:
	        case KeyEvent.KEYCODE_BACK: {
	        	// The key goes to the native renderer first, then CLOSE_APP with arg1 = 1 is
	        	// posted. Returning true consumes the key, so the default Back handling only runs
	        	// when no activity or handler is available.
	        	Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().getCocos2dxRenderer().handleKeyDown(keyCode);
	        	
			GameActivity activity = GameActivity.getGameActivity();
				
			if(activity !=null){
				MyHandler handler = activity.getHandler();
				if(handler!= null){
					Message msg = new Message();
					msg.what = MyHandler.CLOSE_APP;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}else{
					ret = super.onKeyDown(keyCode, event); 
				}
			}else{
				ret = super.onKeyDown(keyCode, event); 
			}
	        }

	        break;
	        default:
	            ret = super.onKeyDown(keyCode, event); 
	    }
		
		return ret;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);	
		
		// Only results for request code OPEN_LOCALPIC are handled. pickLocalPic stores the playerId
		// used in the file name below.
		if(requestCode == MyHandler.OPEN_LOCALPIC && resultCode == RESULT_OK && null != data){
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Asks the resolver for the file-system path column of the picked image and reads it
			// from the first row.
			Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			
			System.out.println("picture Path = "+picturePath);
			if(picturePath == null){
				return;
			}
			
			// Example: "/sdcard/pic/a.jpg" gives ".jpg", and a path with no dot gives "". The
			// value is only printed.
			int dot = picturePath.lastIndexOf(".");
			String surFix = dot < 0 ? "" : picturePath.substring(dot,picturePath.length());
			System.out.println("surfix = "+surFix);
			
			// decodeFile yields null for a missing or undecodable file, and the method then stops
			// without saving anything.
			Bitmap BitmapOrg = BitmapFactory.decodeFile(picturePath);
			System.out.println("decodeFile Done");
			if(BitmapOrg == null){
				return;
			}
			int width = BitmapOrg.getWidth();
			int height = BitmapOrg.getHeight();
			
			int newWidth = 90;
			int newHeight = 90;
			float scaleWidth = 0.f;
	        float scaleHeight = 0.f; 
			
			// 计算缩放比例 
			scaleHeight = ((float) newHeight) / height; 
		    scaleWidth = ((float) newWidth) / width; 
			// 取得想要缩放的matrix参数 
	        Matrix matrix = new Matrix();
			
	        matrix.setScale(scaleWidth, scaleHeight);
	        
	        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,height, matrix, true);
	        
	        
	        File cacheDir = getGameActivity().getExternalCacheDir();
	        if(cacheDir == null){
	        	return;
	        }
	        String cachePath = cacheDir.getAbsolutePath()+"/playerHead/";
			File fd = new File(cachePath);
			// mkdir creates only the last directory level, and its result is ignored. An existing
			// directory is fine.
			fd.mkdir();
			
			// Example: playerId 7 gives ".../playerHead/head7.png". A later pick for the same id
			// overwrites that file.
			cachePath += "head"+playerId+".png";
			
			System.out.println("cachePath = "+cachePath);
			
			File mFile = new File(cachePath);

			try {
				mFile.createNewFile();
				FileOutputStream mFileOutputStream = new FileOutputStream(mFile);
				if(resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutputStream)){
					mFileOutputStream.flush();
					mFileOutputStream.close();
					// The GL view is told about the new file only after compress succeeded and the
					// stream was flushed and closed.
					Cocos2dxGLSurfaceView.getCocos2dxGLSurfaceView().updateHead(cachePath);
				}else{
					mFileOutputStream.close();
					System.out.println("can't compress bmp");
				}
				
				
			} catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
		return; 
	}
	
	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * Posts CLOSE_APP with arg1 = 2. It does nothing when the activity or handler is not ready.
	 */
	public void onAskToExitGame() {

		GameActivity activity = GameActivity.getGameActivity();
		
		if(activity !=null){
			MyHandler handler = activity.getHandler();
			if(handler!= null){
				Message msg1 = new Message();
				msg1.what = MyHandler.CLOSE_APP;
				msg1.arg1 = 2;
				handler.sendMessage(msg1);
			}
		}
		
	}
	
	/**
	 * Teardown order is: platform destroy, onDestroy called directly on the static instance, field
	 * cleared, handler released, and the process killed.
	 */
	public void deallocInstance(){
		GameManager.getPlatform().destroy();
		if(myGameScene != null){
			myGameScene.onDestroy();
			myGameScene = null;
		}
		
		handler.deallocMyHandler();
		handler = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
