/*
 * Callback for one connection attempt: a success flag and a message.
 */
package com.fentera.sdk;

public interface ConnectListener {
	public void notify(boolean success, String info);
}
