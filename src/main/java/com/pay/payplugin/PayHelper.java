/*
 * Static bridge between native game code and the Java platform. Java-side methods are called from
 * native code, and results go back through the declared native listener methods. Payment goes
 * through MainActivity.instance.payment and ends in nativePayListener. Exit and more-games calls
 * are posted to the UI thread before calling GameInterface. Several features are reported as off,
 * and their actions call their native listener straight away with fixed values. Every path that
 * uses MainActivity.instance needs that field set first.
 */
package com.pay.payplugin;

import cn.cmgame.billing.api.GameInterface;

import com.fentera.technology.iap.PaymentListener;
import com.daldenix.ffzombie.mm.MainActivity;

public class PayHelper {

	/**
	 * Reports success at once without any share step, although isShareEnable returns false.
	 */
	public static void share() {
		nativeShareListener(true);
	}

	public static void rewardVideo() {
		nativeAdListener(true);
	}

	public static boolean isRewardVideoEnable() {
		return false;
	}

	public static void login() {
		nativeLoginListener(true);
	}

	public static void pay(int itemId, String orderId) {
		// Only itemId, orderId and success from the callback reach native code; errorId is
		// dropped.
		MainActivity.instance.payment.pay(itemId, orderId, new PaymentListener() {
			@Override
			public void payNotify(boolean success, String orderId, int itemId, int errorId) {
				nativePayListener(itemId, orderId, success);
			}
		});
	}

	/**
	 * JNI binds these to native symbols built from the package, class and method names, so
	 * renaming or moving any of them breaks the link.
	 */
	public static native void nativePayListener(int itemId, String orderId, boolean success);

	public static native void nativeExitListener(boolean yes);

	public static native void nativeLoginListener(boolean login);

	public static native void nativeRewardListener(int id, int count);

	public static native void nativeAdListener(boolean success);

	public static native void nativeInviteListener(boolean success);

	public static native void nativeShareListener(boolean success);

	public static native void nativeSoundListener(boolean isOpen);

	public static native void nativeSetUseRedImages(boolean use);

	public static boolean isLinkEnable() {
		return true;
	}

	public static void link() {
		MainActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				GameInterface.viewMoreGames(MainActivity.instance);
			}
		});	
	}

	public static boolean isShareEnable() {
		return false;
	}

	public static boolean isRewardEnable() {
		return false;
	}

	public static void checkOrder() {
		// Reports a successful payment with item 0 and an empty order id, without checking any
		// order.
		nativePayListener(0, "", true);
	}

	public static void inputRewardKey() {
		nativeRewardListener(0, 0);
	}

	public static boolean isLeaderboardEnable() {
		return false;
	}

	public static void publishScore(int respCode, int score) {
	}

	public static boolean showLeaderboard() {
		return false;
	}

	public static boolean isInviteEndable() {
		return false;
	}

	public static void invite() {
		nativeInviteListener(true);
	}

	public static boolean isChannelExitEnable() {
		return true;
	}

	public static void channelExit() {
		MainActivity.instance.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// The user's choice in the exit dialog is forwarded as true for confirm and false
				// for cancel.
				GameInterface.exit(MainActivity.instance, new GameInterface.GameExitCallback() {
					@Override
					public void onConfirmExit() {
						nativeExitListener(true);
					}
					@Override
					public void onCancelExit() {
						nativeExitListener(false);
					}
				});
			}
		});
	}

	public static boolean isOfferWallEndable() {
		return false;
	}
	
	public static void advertise(){
		
	}

	public static void offerWall() {
		nativeRewardListener(0, 0);
	}

	public static void PushMessage(int type, String text, long time) {
	}

	public static void setSoundEnable() {
		// Passes the current music setting read from GameInterface to native code.
		nativeSoundListener(GameInterface.isMusicEnabled());
	}

	public static void collectUserData(String tag, String[] data) {
		MainActivity.instance.tg.collectData(tag, data);
	}
}
