/*
 * Single entry point for purchases: the static bPay flag lets only one purchase run at a time.
 * Payment10086 performs the charge, and a success or failure toast is shown before the caller's
 * listener is notified.
 */
package com.fentera.technology.iap;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class Payment
{
	public static boolean bPay = false;
	public PaymentListener paymentListener;
	Activity activity;
	
	public Payment10086 yidong;

	/**
	 * Built without a Looper argument, so the toasts run on the thread that constructed Payment,
	 * which is the main thread when MainActivity creates it.
	 */
	private Handler toastHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

    public Payment(Activity activity)
    {
    	this.activity = activity;
    	IapConfig.init();
    	yidong = new Payment10086(activity);
    }
    
    private void showPrompt(String prompt)
    {
    	Message msg = new Message();
		msg.obj = prompt;
		toastHandler.sendMessage(msg);
    }
    
    public void pay(int nPayID, String orderID, final PaymentListener listener)
    {
    	// While a purchase is open, further calls return at once and their listener is never
    	// called.
    	if (!Payment.bPay)
    	{
    		Payment.bPay = true;
    		
    		yidong.pay(nPayID, orderID, new PaymentListener()
    		{
    			@Override
    			public void payNotify(boolean bPaySuccess, String orderID,int nPayID, int nerrorID)
    			{
    				Payment.bPay = false;
    				if (bPaySuccess)
    					showPrompt("支付成功");
    				else
    					showPrompt("支付失败");
    				listener.payNotify(bPaySuccess, orderID,nPayID, nerrorID);
    			}
    		});
    	}
	}
}
