/*
 * Plain record of one purchase: its title, its price (reported as price/100 CNY), its gold and a
 * one-time flag.
 */
package com.fentera.technology.iap;

public class IapInfo
{
	public String title;
	public int price;
	public int gold;
	public boolean bUnique; //是否是一次性商品
	
	public IapInfo(String title, int price, int gold, boolean bUnique)
	{
		this.title = title;
		this.price = price;
		this.gold = gold;
		this.bUnique = bUnique;
	}
}
