package com.meldelia.zhaoqin.platform;

import android.content.Context;

/**
 * 统一平台接口方法
 */
public interface Platform {

	/**
	 * @return The referred class {@link PlatformType}
	 */
	public int getPlatformType();

	/**
	 * 初始化SDK
	 * 
	 * @param context
	 */
	public void initSDK(Context context);

	/**
	 * 打开登录面板
	 */
	public void showLoginScene();

	/**
	 * 登录游戏
	 * 
	 * @param serverName
	 */
	public void loginGame(String serverName);

	/**
	 * 打开计费面板
	 */
	public void showPayScene();

	/**
	 * 打开计费面板
	 * 
	 * @param amount
	 */
	public void showPayScene(int amount);

	/**
	 * 打开计费面板
	 * 
	 * @param serverName
	 */
	public void showPayScene(String serverName);

	/**
	 * 打开计费面板
	 * 
	 * @param serverName
	 * @param roleId
	 * @param amount
	 */
	public void showPayScene(String serverName, String roleId, int amount);

	/**
	 * 打开计费面板
	 * 
	 * @param serverName
	 * @param roleId
	 */
	public void showPayScene(String serverName, String roleId);

	/**
	 * 打开计费面板
	 * 
	 * @param serverName
	 * @param roleId
	 * @param roleName
	 */
	public void showPayScene(String serverName, String roleId, String roleName);

	/**
	 * 更新版本
	 */
	public void upgradVersions();

	/**
	 * 进入平台个人中心
	 */
	public void enterChannelCenter();
	
	/**
	 * 切换账号
	 */
	public void switchAccount();
	
	/**
	 * 进入平台首页
	 */
	public void enterChannelHomePage();
	
	/**
	 * 进入社区论坛
	 */
	public void enterChannelBBSUrl();
	
	/**
	 * 进入账号中心
	 */
	public void enterChannelAccountCenter();

	/**
	 * 销毁SDK，释放相关资源
	 */
	public void destroy();

	/**
	 * 初始化SDK后，当需要重新聚焦到sdk界面时调用，
	 * 如果需要在游戏中加入广告悬浮对象，可以在本接口中实现
	 */
	public void resume();

	/**
	 * 初始化后，当sdk界面消失时调用,
	 * 若资源不释放可用于接受/屏蔽SDK回调函数
	 */
	public void pause();

	/**
	 * 通知角色等级提升
	 * 
	 * @param level
	 */
	public void onRoleLevelUp(int level);
	
	
	/**
	 * 通知平台有角色创建
	 * 
	 * @param roleName
	 */
	public void onRoleCreate(String roleName);
}
