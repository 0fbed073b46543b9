// Stand-in for ShareSDK's cn.sharesdk.framework.utils.R (a text helper, not a resource class),
// which no Maven registry serves.
package cn.sharesdk.framework.utils;

public class R {
	/**
	 * Cuts the text to at most maxWords words, counted as on Weibo: a character outside Latin-1
	 * is one word, any other character half a word. Returns the text itself when it fits.
	 */
	public static String toWordText(String text, int maxWords) {
		if (text == null) {
			return null;
		}
		int halves = 0;
		for (int i = 0; i < text.length(); i++) {
			halves += text.charAt(i) > 255 ? 2 : 1;
			if (halves > maxWords * 2) {
				return text.substring(0, i);
			}
		}
		return text;
	}
}
