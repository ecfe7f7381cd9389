/*
 * Static helpers built on one Activity that init stores: copying an asset to a file path,
 * detecting a Chinese UI language, reading total and free RAM in megabytes, hashing the app's
 * signing certificate and reading the version code. isZh, getAvailMemory and getSignatureMd5 use
 * the stored activity without a null check, so init must run first. The copy helper does nothing
 * before init, and getVersion returns 0.
 */
package com.daldenix.ffzombie.mm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

public class Utils
{
	private static Activity currentactivity;
	
    /**
     * The whole copy is skipped until init has run; any IO error is printed and swallowed.
     */
    public static void copyFileFromAssetsToSDCard(final String oldPath, final String newPath)  
    { 
    	if (currentactivity != null)
    	{
    		try
    		{
	            File newFile = new File(newPath);  
	            // A missing target is copied at once on the caller's thread. An existing one is
	            // overwritten later by a copy posted to the UI thread, so the method can return
	            // before the new content is written.
	            if (!newFile.exists())
	            { 
		            InputStream is = currentactivity.getAssets().open(oldPath);  
		            FileOutputStream fos = new FileOutputStream(newFile);  
		            byte[] buffer = new byte[1024];  
		            int byteCount=0;  
		            // read returns -1 at the end of the asset; each pass writes only the byteCount
		            // bytes actually read, so the last partial chunk gets no padding.
		            while((byteCount=is.read(buffer))!=-1)
		            {
		                fos.write(buffer, 0, byteCount);  
		            }  
		            fos.flush();  
		            is.close();  
		            fos.close(); 
	            }
	            else
	            {
	    			currentactivity.runOnUiThread(new Runnable()
	    	 		{
	    				@Override
	    				public void run()
	    				{
	    					try
	    		    		{
	    			            File newFile = new File(newPath);  
	    		                InputStream is = currentactivity.getAssets().open(oldPath);  
	    			            FileOutputStream fos = new FileOutputStream(newFile);  
	    			            byte[] buffer = new byte[1024];  
	    			            int byteCount=0;  
	    			            while((byteCount=is.read(buffer))!=-1)
	    			            {
	    			                fos.write(buffer, 0, byteCount);  
	    			            }  
	    			            fos.flush();  
	    			            is.close();  
	    			            fos.close(); 
	    		            
	    		    		}
	    		    		catch (Exception e)
	    		    		{
	    			            e.printStackTrace(); 
	    		    		}  
	    				}
	    	 		});
	            }
    		}
    		catch (Exception e)
    		{  
	            e.printStackTrace(); 
    		}  
    	}
    } 
    
    public static boolean isZh()
    {
        Locale locale = currentactivity.getResources().getConfiguration().locale; 
        String language = locale.getLanguage(); 

        // Only the language code is compared, so every region of Chinese, such as zh_CN or zh_TW,
        // counts.
        if (language.endsWith("zh"))
        {
                return true;
        }
        else
        {
               return false;
        }
    }
    
    public static long getTotaoMemory()
    {
        String memTotalLine = null;
        BufferedReader reader = null;

        try
		{
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
            
            // Only the first line of the file is read.
            memTotalLine=reader.readLine();
        }
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
        finally 
        {
        	if (reader != null)
        	{
	    		try
	    		{
	    			reader.close();
	    		}
	    		catch (IOException e)
	    		{
	    			e.printStackTrace();
	    		}
        	}
		}
   
        // Takes the text between the colon and the first 'k' of a line such as "MemTotal:  2048000
        // kB", which gives 2048000 kB, or 2000 MB.
        long memTotalKb = Long.parseLong(memTotalLine.substring(memTotalLine.indexOf(':') + 1, memTotalLine.indexOf('k')).trim());
        return memTotalKb / 1024;
    } 
   
    public static long getAvailMemory()
    {
        //获取android当前可用内存大小
        ActivityManager am = (ActivityManager) currentactivity.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo mi = new MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes, so two divisions by 1024 give whole megabytes; for example,
        // 3221225472 becomes 3072.
        return mi.availMem / 1024 / 1024;
    }  
    
    public static String getSignatureMd5()
    {
    	String strRet = "";
        try
        {
            // Only the package's first signature is hashed.
            Signature sig = currentactivity.getPackageManager().getPackageInfo(currentactivity.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(sig.toByteArray(), 0, sig.toByteArray().length);
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte element : digest)
            {
                // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff". A
                // one-digit result such as "a" gets a leading zero, so the 16-byte digest always
                // gives 32 hex characters.
                String tmpStr = Integer.toHexString(0xFF & element);
                if (tmpStr.length() == 1)
                    hexString.append("0");
                hexString.append(tmpStr);
            }
            strRet = hexString.toString();
            return strRet;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any exception leaves the result as the initial empty string.
        return strRet;
    }
    
    public static int getVersion()
    {
    	int nRet = 0;

    	if (currentactivity != null)
    	{
			try
			{
				PackageManager manager = currentactivity.getPackageManager();
				PackageInfo info = manager.getPackageInfo(currentactivity.getPackageName(), 0);
				nRet = info.versionCode;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
    	}
    	
    	// 0 means either that init has not run or that the package lookup threw.
    	return nRet;
	}
    
    public static void init(Activity activity)
    {
    	currentactivity = activity;
    }
}
