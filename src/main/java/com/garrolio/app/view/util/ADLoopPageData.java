package com.garrolio.app.view.util;

import java.util.List;

/**
 * Hands a carousel the pages it shows.
 */
public interface ADLoopPageData {
	/**
	 * Each Advertising in the list becomes one carousel page.
	 */
	List<Advertising> loopPageData();
}
