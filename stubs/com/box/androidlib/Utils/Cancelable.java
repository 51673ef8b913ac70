/*
 * Plain stand-in for the Box SDK (com.box.androidlib): a transfer that can be cancelled.
 */
package com.box.androidlib.Utils;

public interface Cancelable {
	boolean cancel();
}
