// Stand-in for ShareSDK socialization's cn.sharesdk.socialization.SocializationCustomPlatform,
// which no Maven registry serves: the app's own account, which the CommentListPage stand-in asks
// for the user who posts a comment.
package cn.sharesdk.socialization;

import android.content.Context;

public abstract class SocializationCustomPlatform {
	protected final Context context;

	public SocializationCustomPlatform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	/** Drawable resource shown beside the comment box. */
	public abstract int getLogo();

	/** Whether the user may post now; reason tells what is asked. */
	protected abstract boolean checkAuthorize(int reason);

	/** The user who posts. */
	protected abstract UserBrief doAuthorize();

	public static class UserBrief {
		public String userId;
		public String userNickname;
		public UserGender userGender;
		public UserVerifyType userVerifyType;
	}

	public enum UserGender {
		Male
	}

	public enum UserVerifyType {
		Verified
	}
}
