/*
 * Callback for a code check: success flag, matched group, entered code and a message.
 */
package com.fentera.sdk;

public interface RegistListener {
	public void notify(boolean success, String group, String code, String info);
}
