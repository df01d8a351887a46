/*
 * Holds the integer channel ids that Platform.getPlatformType returns and that MyHandler compares
 * with ==. The values are plain ints rather than an enum and are not contiguous, so each id only
 * needs to be unique among these constants.
 */
package com.meldelia.zhaoqin.platform;

public class PlatformType {

	/**
	 * 0 is also the value an unset int field would hold.
	 */
	public static final int Youai = 0;// 优爱

	public static final int WPAY = 40;//沃商店
	
	public static final int UC = 2;// UC

	public static final int A91 = 3;// 91

	public static final int DangLe = 41;

	public static final int LeDou = 6;// 乐逗

	public static final int ChongChong = 8;// 虫虫

	public static final int MaoPao = 18;// 冒泡

	public static final int PPS = 17;// pps
	
	public static final int BaiDu = 12;// 百度

	public static final int PPTV = 13;// PPTV

	public static final int DouWan = 14;// 豆玩
	
	public static final int KuGou = 23;// 酷狗
	
	public static final int XiaoMi = 27;// 小米
	
	public static final int YiWa = 33;//易蛙
	
	public static final int Sina = 35;//新浪
	
	public static final int AnZhi = 34;//安智
	
}
