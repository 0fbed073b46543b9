/*
 * Reads an RSS stream with an XmlPullParser, turning each item element into an RssObject. Inside
 * an item, link, description, pubDate and title set the url, content, data and title fields. Tags
 * before the first item are ignored because no entry exists yet. Parsing stops at END_DOCUMENT or
 * at the closing channel tag, and any failure is logged and rethrown as a RuntimeException.
 */
package com.garrolio.app.view.rss;

import android.util.Log;
import android.util.Xml;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class XmlPullFeedParser extends BaseFeedParser {

	public XmlPullFeedParser(String feedUrl) {
		super(feedUrl);
	}

	public List<RssObject> parse() {
		List<RssObject> messages = null;
		String nextText = "";
		XmlPullParser parser = Xml.newPullParser();

		try {
			// auto-detect the encoding from the stream
			parser.setInput(this.getInputStream(), null);
			int eventType = parser.getEventType();
			RssObject currentMessage = null;
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String name = null;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					messages = new ArrayList<RssObject>();
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();

					if (name.equalsIgnoreCase("item")) {
						currentMessage = new RssObject();
					} else if (currentMessage != null) {
						if (name.equalsIgnoreCase("link")) {
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the next() at the bottom of the loop moves past the element.
							nextText = parser.nextText();
							currentMessage.setUrl(nextText);
						} else if (name.equalsIgnoreCase("description")) {
							nextText = parser.nextText();
							currentMessage.setContent(nextText);
						} else if (name.equalsIgnoreCase("pubDate")) {
							nextText = parser.nextText();
							currentMessage.setData(nextText);
						} else if (name.equalsIgnoreCase("title")) {
							nextText = parser.nextText();
							currentMessage.setTitle(nextText);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equalsIgnoreCase("item") && currentMessage != null) {
						// An entry is added only when its item closes. Tag names are matched
						// ignoring case, so "ITEM" and "Item" count too.
						messages.add(currentMessage);
					} else if (name.equalsIgnoreCase("channel")) {
						done = true;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("AndroidNews::PullFeedParser", e.getMessage(), e);
			throw new RuntimeException(e);
		}

		return messages;
	}
}
