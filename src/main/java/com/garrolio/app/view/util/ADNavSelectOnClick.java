package com.garrolio.app.view.util;

/**
 * Told by ADNavView which tab was chosen: its title and its index.
 */
public interface ADNavSelectOnClick {
	/**
	 * checkId is the chosen tab's index.
	 */
	void select(String title, int checkId);
}
