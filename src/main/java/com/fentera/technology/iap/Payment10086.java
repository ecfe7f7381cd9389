/*
 * Charges purchases through the GameInterface billing SDK. The constructor builds the table from
 * ID to billing code and initializes the SDK; pay looks up the code, can report the request to
 * TDGAVirtualCurrency, then runs doBilling on the UI thread. Each outcome clears Payment.bPay and
 * reports error ID 2.
 */
package com.fentera.technology.iap;

import android.annotation.SuppressLint;
import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.fentera.technology.Config;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.util.HashMap;

public class Payment10086 {

	private Activity activity;

	public Payment10086(Activity activity) {
		this.activity = activity;
		setCustemId();
		GameInterface.initializeApp(this.activity);
	}

	/**
	 * Time of the last failure passed to a listener, shared by all instances.
	 */
	private static long lastNotify = 0;
	private final String PAY_TYPE_10086 = "移动基地支付";

	public void pay(final int nPayID, String orderID, final PaymentListener listener) {
		// The order ID is stored in a field, so the callbacks report the order of the latest pay
		// call.
		this.orderID = orderID;
		final String customCode = customId.get(nPayID);

		if (Config.bTongji) {
			TDGAVirtualCurrency.onChargeRequest(this.orderID,
					IapConfig.getIapInfo(nPayID).title,
					IapConfig.getIapInfo(nPayID).price / 100, "CNY",
					IapConfig.getIapInfo(nPayID).gold, PAY_TYPE_10086);
		}

		// A null code, meaning the ID is not in customId, fails at once without calling the SDK.
		if (customCode == null) {
			Payment.bPay = false;
			listener.payNotify(false, this.orderID, nPayID, 2);
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {

						GameInterface.doBilling(activity, true, true,
								customCode, null, new GameInterface.IPayCallback() {

									public void onResult(int resultCode,
											String billingIndex, Object obj) {
										Payment.bPay = false;
										HashMap<String, String> payInfo = new HashMap<String, String>();
										long now = System.currentTimeMillis();
										switch (resultCode) {
										// Result codes 1, 2 and 3 all count as a success and are
										// reported as a completed charge.
										case 1:
										case 2:
										case 3:
											if (Config.bTongji) {
												TDGAVirtualCurrency
														.onChargeSuccess(Payment10086.this.orderID);
											}
											listener.payNotify(true, Payment10086.this.orderID,
													nPayID, 2);
											break;
										default: {
											if (now - lastNotify > 1000) // 防止连续购买时的多次回调
											{
												// lastNotify moves only when a failure is passed on,
												// so failures at 5000, 5600 and 6200 ms notify at
												// 5000 and 6200 only.
												lastNotify = now;

												listener.payNotify(false,
														Payment10086.this.orderID, nPayID, 2);
											}
											break;
										}
										}
									}
								});
					} catch (Exception ex) {
						// An exception from doBilling still frees the purchase lock and reports a
						// failure.
						Payment.bPay = false;
						listener.payNotify(false, Payment10086.this.orderID, nPayID, 2);
					}
				}
			});
		}
	}

	private String orderID;

	@SuppressLint("UseSparseArrays")
	public void setCustemId() {
		// Each call rebuilds the map for IDs 1 to 19.
		customId = new HashMap<Integer, String>();
		customId.put(IapConfig.IAP_1, "");
		customId.put(IapConfig.IAP_2, "");
		customId.put(IapConfig.IAP_3, "");
		customId.put(IapConfig.IAP_4, "");
		customId.put(IapConfig.IAP_5, "");
		customId.put(IapConfig.IAP_6, "");
		customId.put(IapConfig.IAP_7, "");
		customId.put(IapConfig.IAP_8, "");
		customId.put(IapConfig.IAP_9, "");
		customId.put(IapConfig.IAP_10, "");
		customId.put(IapConfig.IAP_11, "");
		customId.put(IapConfig.IAP_12, "");
		customId.put(IapConfig.IAP_13, "");
		customId.put(IapConfig.IAP_14, "");
		customId.put(IapConfig.IAP_15, "");
		customId.put(IapConfig.IAP_16, "");
		customId.put(IapConfig.IAP_17, "");
		customId.put(IapConfig.IAP_18, "");
		customId.put(IapConfig.IAP_19, "");
	}

	private HashMap<Integer, String> customId;
}
