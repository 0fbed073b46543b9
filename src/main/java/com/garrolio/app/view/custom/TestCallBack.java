package com.garrolio.app.view.custom;

/**
 * A screen that can load its data again; ShowErrorDialog's retry button calls execute().
 */
public interface TestCallBack {
	/**
	 * Runs when the user taps retry after a load error.
	 */
	void execute();
}
