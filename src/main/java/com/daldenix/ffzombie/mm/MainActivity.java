/*
 * Hosts the cocos2d-x game: it loads the native hellocpp library, builds the GL surface, and sets
 * up payment, analytics and Utils in onCreate. Back presses go to the channel's exit when
 * PayHelper offers one, and otherwise to a two-press exit whose flag a delayed Handler message
 * clears. Pause and resume are passed on to the analytics helper.
 */
package com.daldenix.ffzombie.mm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.pay.payplugin.PayHelper;
import com.fentera.technology.analyze.TalkingGameUtil;
import com.fentera.technology.iap.Payment;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity
{
	public Payment payment;
	
	/**
	 * Static handle to the most recently created activity, set in onCreate.
	 */
	public static MainActivity instance;
	
    static
    {
        System.loadLibrary("hellocpp");   
    }

    /**
     * True during the 2000 ms after a first back press; a second exit() call inside that window
     * ends the process.
     */
    private boolean isExit = false;
    Handler mHandler = new Handler()
    {
    	@Override
        public void handleMessage(Message msg)
    	{
            super.handleMessage(msg);
            isExit = false;
    	}
    };

    /**
     * For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show
     * the toast twice.
     */
    public void exit()
    {
        if (!isExit)
        {
        	isExit = true;
	        String strText;
	        if (Utils.isZh())
	        {
	        	strText = "再按一次退出游戏";
	        }
	        else
	        {
	        	strText = "Tap again to Exit";
	        }

	        Toast.makeText(getApplicationContext(),strText, Toast.LENGTH_SHORT).show();

	        mHandler.sendEmptyMessageDelayed(0, 2000);
        }
        else
        {
       	 	System.exit(0);
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    public TalkingGameUtil tg;
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
    	Toast.makeText(this, "", Toast.LENGTH_LONG);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager. LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
        super.onCreate(savedInstanceState);
        
        instance = this;
        
        PayHelper.nativeSetUseRedImages(false);
        
        tg = new TalkingGameUtil(this);
        
        // Payment's constructor also fills IapConfig and initializes the billing SDK, so purchases
        // depend on this line having run.
        payment = new Payment(this);
        
        // Utils reads this activity for the locale, memory and package queries, so exit() relies
        // on this call.
        Utils.init(this);
    }
    
	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        return glSurfaceView;
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// The back key yields false in both the channel branch and the built-in exit branch.
    	boolean ret = false;
    	switch (keyCode)
    	{
    		case KeyEvent.KEYCODE_BACK:
    		{
    			if (PayHelper.isChannelExitEnable()) //如果渠道提供了退出按钮，则用渠道的退出，否则用游戏本身退出按钮
                {
                     PayHelper.channelExit();
                } else 
                {
                	exit();
                	ret = false;
                }
    			
    			break;
    		}
    		default:
    			ret = super.onKeyDown(keyCode, event);
    			break;
    	}

    	return ret;
    }
    
    @Override
	public void onPause()
    {
    	super.onPause();
    	
    	tg.onPause();
    }
    
    @Override
	public void onResume()
    {
    	super.onResume();
    	
    	tg.onResume();
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
    }
 
    @Override
    protected void onStop()
    {
    	super.onStop();
    }
}
