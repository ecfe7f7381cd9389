/*
 * Holds a single global switch that turns the analytics calls on or off.
 */
package com.fentera.technology;

public class Config
{
	public static boolean bTongji = true; //是否开启统计
}
