// Stand-in for the billing SDK (a host, not rebuilt here). It charges nothing: doBilling
// answers unpaid unless a test's own call to answerNextBilling sets another result.
// exit shows a plain two-button dialog; the other calls only log.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	/** Result outside 1-3: not paid. */
	public static final int UNPAID = 0;
	private static int nextResult = UNPAID;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: the result that the next doBilling answers with. */
	public static void answerNextBilling(int resultCode) {
		nextResult = resultCode;
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	/**
	 * Unlike the real SDK, no payment screen appears: the stored result is posted to the main
	 * thread, then reset.
	 */
	public static void doBilling(Context context, boolean useSms, boolean repeated, final String billingIndex,
			String cpParam, final IPayCallback callback) {
		final int result = nextResult;
		nextResult = UNPAID;
		Log.i(TAG, "doBilling " + billingIndex + " -> " + result);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(result, billingIndex, null);
			}
		});
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames on " + Thread.currentThread().getName());
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
