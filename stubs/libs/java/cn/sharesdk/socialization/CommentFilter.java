// Stand-in for ShareSDK socialization's cn.sharesdk.socialization.CommentFilter, which no Maven
// registry serves: the checks a comment must pass before the CommentListPage stand-in posts it.
package cn.sharesdk.socialization;

import java.util.ArrayList;
import java.util.List;

public class CommentFilter {
	private final List<FilterItem> items;

	private CommentFilter(List<FilterItem> items) {
		this.items = items;
	}

	/** The first item that rejects the comment, or null when all let it through. */
	FilterItem filter(String comment) {
		for (FilterItem item : items) {
			if (item.onFilter(comment)) {
				return item;
			}
		}
		return null;
	}

	public interface FilterItem {
		/** True rejects the comment. */
		boolean onFilter(String comment);

		int getFilterCode();
	}

	public static class Builder {
		private final List<FilterItem> items = new ArrayList<FilterItem>();

		public Builder append(FilterItem item) {
			items.add(item);
			return this;
		}

		public CommentFilter build() {
			return new CommentFilter(new ArrayList<FilterItem>(items));
		}
	}
}
