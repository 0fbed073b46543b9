// Stand-in for ShareSDK's comment service cn.sharesdk.socialization.Socialization, which no Maven
// registry serves: it keeps the comments posted to each topic in memory while the app runs and
// the app's custom platform (its own account).
package cn.sharesdk.socialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Socialization {
	private SocializationCustomPlatform customPlatform;
	private final Map<String, List<String[]>> comments = new HashMap<String, List<String[]>>();

	public void setCustomPlatform(SocializationCustomPlatform platform) {
		customPlatform = platform;
	}

	SocializationCustomPlatform getCustomPlatform() {
		return customPlatform;
	}

	/** Each comment of the topic as {user name, text}, oldest first. */
	synchronized List<String[]> getComments(String topicId) {
		List<String[]> list = comments.get(topicId);
		return list == null ? new ArrayList<String[]>() : new ArrayList<String[]>(list);
	}

	synchronized void addComment(String topicId, String user, String text) {
		List<String[]> list = comments.get(topicId);
		if (list == null) {
			list = new ArrayList<String[]>();
			comments.put(topicId, list);
		}
		list.add(new String[] { user, text });
	}
}
