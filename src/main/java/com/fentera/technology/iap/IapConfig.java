/*
 * Static catalogue that maps purchase IDs 1 to 19 to an IapInfo holding a display title, price and
 * gold amount. init fills the table and must run before getIapInfo; Payment's constructor calls
 * it. Payment10086 reads the title, price and gold from it when it reports a charge request.
 */
package com.fentera.technology.iap;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class IapConfig
{
	public static final int IAP_1 = 1;
	public static final int IAP_2 = 2;
	public static final int IAP_3 = 3;
	public static final int IAP_4 = 4;
	public static final int IAP_5 = 5;
	public static final int IAP_6 = 6;
	public static final int IAP_7 = 7;
	public static final int IAP_8 = 8;
	public static final int IAP_9 = 9;
	public static final int IAP_10 = 10;
	public static final int IAP_11 = 11;
	public static final int IAP_12 = 12;
	
	public static final int IAP_13 = 13;
	public static final int IAP_14 = 14;
	public static final int IAP_15 = 15;
	public static final int IAP_16 = 16;
	public static final int IAP_17 = 17;
	public static final int IAP_18 = 18;
	public static final int IAP_19 = 19;
	
	private static HashMap<Integer, IapInfo> iapList;

	/**
	 * Returns null for an ID outside 1..19; before init the map itself is null.
	 */
	public static IapInfo getIapInfo(int nPayID)
	{
		return iapList.get(nPayID);
	}
	@SuppressLint("UseSparseArrays")
	public static void init()
	{
		// Each call replaces the whole table with new entries.
		iapList = new HashMap<Integer, IapInfo>();
		
		// Prices are divided by 100 when reported in CNY using integer division, so 600 is
		// reported as 6 and 1500 as 15. A gold value of 0 is reported as zero virtual currency.
		iapList.put(IAP_1, new IapInfo("钻石60", 600, 0, false));
		iapList.put(IAP_2, new IapInfo("钻石188", 1500, 0, false));
		iapList.put(IAP_3, new IapInfo("钻石388", 2800, 0, false));
		iapList.put(IAP_4, new IapInfo("金币6000", 200, 6000, false));
		iapList.put(IAP_5, new IapInfo("金币35000", 1000, 35000, false));
		iapList.put(IAP_6, new IapInfo("金币80000", 2000, 80000, false));
		iapList.put(IAP_7, new IapInfo("补给", 600, 0, false));
		iapList.put(IAP_8, new IapInfo("补给", 600, 0, false));
		iapList.put(IAP_9, new IapInfo("每日限时礼包", 600, 20000, false));
		iapList.put(IAP_10, new IapInfo("每日限时礼包", 600, 0, false));
		iapList.put(IAP_11, new IapInfo("每日限时礼包", 600, 20000, false));
		iapList.put(IAP_12, new IapInfo("新手礼包", 600, 60000, false));
		iapList.put(IAP_13, new IapInfo("银礼包", 600, 90000, false));
		iapList.put(IAP_14, new IapInfo("黄金礼包", 1000, 120000, false));
		iapList.put(IAP_15, new IapInfo("钻石礼包", 1200, 150000, false));
		iapList.put(IAP_16, new IapInfo("至尊礼包", 1500, 180000, false));
		iapList.put(IAP_17, new IapInfo("无敌礼包", 3000, 300000, false));
		iapList.put(IAP_18, new IapInfo("一键满级", 1800, 0, false));
		iapList.put(IAP_19, new IapInfo("复活", 200, 0, false));	
	}
}
