/*
 * Receives an outcome as a result string on success or an error string on failure.
 */
package com.jalvefen.callback;

public interface ICallbackResult {
	void success(String res);
	void fail(String err);
}
