/*
 * Robolectric tests of RegistCode's activation and privilege-code dialogs and of HttpConnect.
 * Server checks go to CodeServer, started before each test, which refuses every code. Local
 * privilege codes come from CODES, where a code's group is its row index. Each listener answer is
 * queued as "success,group,code,info" and read with a ten-second timeout because it may arrive
 * later.
 */
package com.fentera.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.daldenix.ffzombie.mm.MainActivity;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import privilege.CodeServer;

@RunWith(RobolectricTestRunner.class)
public class RegistCodeTest {
	/**
	 * Two groups: A1 and A2 in group 0, B1 in group 1.
	 */
	private static final String[][] CODES = { { "A1", "A2" }, { "B1" } };

	private MainActivity activity;
	/**
	 * Filled by listener callbacks and drained one answer per poll. A null poll means no answer
	 * came within ten seconds.
	 */
	private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
	private final RegistListener listener = new RegistListener() {
		@Override
		public void notify(boolean success, String group, String code, String info) {
			answers.add(success + "," + group + "," + code + "," + info);
		}
	};

	@Before
	public void startGame() throws Exception {
		// start() returns early when a server is already running, so calling it before every test
		// keeps a single server.
		CodeServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clearing the static appSP by reflection means RegistCode holds no preferences object
		// from an earlier test. bDialogShow is reset as well, so no dialog state carries over.
		Field preferences = RegistCode.class.getDeclaredField("appSP"); // a fresh install each test
		preferences.setAccessible(true);
		preferences.set(null, null);
		RegistCode.bDialogShow = false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Drains the looper first, so a dialog posted by the previous step exists before the newest
	 * one is fetched.
	 */
	private static AlertDialog showingDialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Types the code into the showing dialog, presses the button and waits for the answer. */
	private String answer(String code, int button) throws InterruptedException {
		AlertDialog dialog = showingDialog();
		RegistCode.editView.setText(code);
		dialog.getButton(button).performClick();
		idle();
		String answer = answers.poll(10, TimeUnit.SECONDS);
		// Idles again after the answer arrives, so work posted alongside it has run before the
		// next test step.
		idle();
		return answer;
	}

	@Test
	public void activationCodeIsRefusedByTheServer() throws Exception {
		RegistCode.inputRegistCode(activity, "g1", "c1", listener);
		// Activation asks under this title. The positive click then shows a ProgressDialog while
		// the server is asked.
		assertEquals("请输入激活码", shadowOf(showingDialog()).getTitle());
		RegistCode.editView.setText("CODE1");
		showingDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ProgressDialog progress = (ProgressDialog) showingDialog();
		assertEquals("正在验证激活码", shadowOf(progress).getMessage());
		// CodeServer answers -1, so the code is invalid. The group stays null because nothing
		// matched.
		assertEquals("false,null,CODE1,激活码无效", answers.poll(10, TimeUnit.SECONDS));
		idle();
		// Once the answer is in and the looper idles, the progress dialog has been dismissed.
		assertFalse(progress.isShowing());

		RegistCode.inputRegistCode(activity, "g1", "c1", listener);
		// An empty code gets the same refusal, and the code field reports as empty.
		assertEquals("false,null,,激活码无效", answer("", DialogInterface.BUTTON_POSITIVE));
		// Refused codes leave the app unregistered.
		assertFalse(RegistCode.isRegisted(activity));
	}

	@Test
	public void activationCanBeCancelledAndNeedsANetwork() throws Exception {
		RegistCode.inputRegistCode(activity, "g1", "c1", listener);
		// Cancel answers with a null code even though one was typed.
		assertEquals("false,null,null,操作已取消", answer("CODE1", DialogInterface.BUTTON_NEGATIVE));

		// With no active network, the check fails with a network message and still reports the
		// typed code.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		RegistCode.inputRegistCode(activity, "g1", "c1", listener);
		assertEquals("false,null,CODE1,请检查网络是否打开", answer("CODE1", DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void serverWithoutAnHttpStatusIsAFailure() throws Exception {
		// Port 0 lets the system pick a free port. The thread answers each request with a line
		// that is not an HTTP status, then closes the socket.
		final ServerSocket server = new ServerSocket(0);
		new Thread() {
			public void run() {
				try {
					while (true) {
						Socket socket = server.accept();
						socket.getInputStream().read(new byte[4096]);
						socket.getOutputStream().write("not an http answer\n".getBytes());
						socket.close();
					}
				} catch (Exception e) {
				}
			}
		}.start();
		try {
			HttpConnect.connect(activity, "http://localhost:" + server.getLocalPort() + "/", null, new ConnectListener() {
				@Override
				public void notify(boolean success, String info) {
					answers.add(success + "," + info);
				}
			});
			// HttpConnect reports failure by appending a response code of -1 to its network-error
			// message.
			assertEquals("false,网络连接失败，请检查网络: response: -1", answers.poll(10, TimeUnit.SECONDS));
		} finally {
			// Closing the server socket makes accept throw, which ends the thread's loop.
			server.close();
		}
	}

	@Test
	public void privilegeCodesFromTheLocalList() throws Exception {
		// Pairs of typed code and expected answer. A2 succeeds with group 0. A1 is then refused as
		// already claimed because it shares group 0 with A2. B1 succeeds in group 1, and the
		// unknown ZZ is invalid.
		String[] expected = { "A2", "true,0,A2,领取成功", "A1", "false,0,A1,你已领取该奖励", "B1", "true,1,B1,领取成功",
				"ZZ", "false,null,ZZ,特权码无效" };
		for (int i = 0; i < expected.length; i += 2) {
			RegistCode.inputVipCode(activity, CODES, listener);
			assertEquals(expected[i + 1], answer(expected[i], DialogInterface.BUTTON_POSITIVE));
		}
		RegistCode.inputVipCode(activity, CODES, listener);
		// Cancelling again yields a null code.
		assertEquals("false,null,null,操作已取消", answer("A1", DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void privilegeCodeFromTheServerIsRefused() throws Exception {
		// With no local list, the code goes to CodeServer, which refuses it.
		RegistCode.inputVipCode(activity, "g1", "c1", listener);
		assertEquals("false,null,V1,特权码无效", answer("V1", DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void privilegeCodesFromTheLocalListThenTheServer() throws Exception {
		// With both a list and a server, a listed code is accepted locally.
		RegistCode.inputVipCode(activity, CODES, "g1", "c1", listener);
		assertEquals("true,0,A2,领取成功", answer("A2", DialogInterface.BUTTON_POSITIVE));

		RegistCode.inputVipCode(activity, CODES, "g1", "c1", listener);
		AlertDialog first = showingDialog();
		RegistCode.inputVipCode(activity, CODES, "g1", "c1", null); // ignored while the dialog shows
		// The newest dialog is still the first one, so the second request built no dialog.
		assertSame(first, showingDialog());
		// Q9 is not in CODES and is refused.
		assertEquals("false,null,Q9,特权码无效", answer("Q9", DialogInterface.BUTTON_POSITIVE));
	}
}
