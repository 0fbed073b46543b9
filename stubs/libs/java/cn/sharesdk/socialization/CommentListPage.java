// Stand-in for ShareSDK socialization's cn.sharesdk.socialization.CommentListPage, which no Maven
// registry serves: a plain full-screen dialog listing the comments posted to its topic while the
// app runs, with a box that posts one, through the CommentFilter, as the user the app's custom
// platform gives.
package cn.sharesdk.socialization;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;

public class CommentListPage {
	/** The reason handed to SocializationCustomPlatform.checkAuthorize before a post. */
	private static final int REASON_COMMENT = 0;

	private String topicId;
	private String topicTitle;
	private CommentFilter filter;

	public void setTopic(String topicId, String topicTitle, String topicPublishTime, String topicAuthor) {
		this.topicId = topicId;
		this.topicTitle = topicTitle;
	}

	public void setCommentFilter(CommentFilter filter) {
		this.filter = filter;
	}

	public void show(final Context context, Intent intent) {
		ShareSDK.registerService(Socialization.class);
		final Socialization service = ShareSDK.getService(Socialization.class);
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Light_NoTitleBar);
		final int pad = (int) (8 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout top = new LinearLayout(context);
		Button back = new Button(context);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView title = new TextView(context);
		title.setText(topicTitle);
		title.setTextSize(18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setPadding(pad, 0, 0, 0);
		top.addView(back);
		top.addView(title);
		root.addView(top);

		final LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		root.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		fillList(context, list, service.getComments(topicId), pad);

		LinearLayout bottom = new LinearLayout(context);
		SocializationCustomPlatform platform = service.getCustomPlatform();
		if (platform != null && platform.getLogo() != 0) {
			ImageView logo = new ImageView(context);
			logo.setImageResource(platform.getLogo());
			bottom.addView(logo);
		}
		final EditText box = new EditText(context);
		box.setHint("写评论…");
		bottom.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发表");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = box.getText().toString();
				CommentFilter.FilterItem rejected = filter == null ? null : filter.filter(text);
				if (rejected != null) {
					Toast.makeText(context, "评论内容不符合要求，未发表", Toast.LENGTH_SHORT).show();
					return;
				}
				SocializationCustomPlatform platform = service.getCustomPlatform();
				SocializationCustomPlatform.UserBrief user = null;
				if (platform != null && platform.checkAuthorize(REASON_COMMENT)) {
					user = platform.doAuthorize();
				}
				if (user == null) {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				service.addComment(topicId, user.userNickname, text.trim());
				box.setText("");
				fillList(context, list, service.getComments(topicId), pad);
			}
		});
		bottom.addView(send);
		root.addView(bottom);

		dialog.setContentView(root);
		dialog.show();
	}

	private static void fillList(Context context, LinearLayout list, List<String[]> comments, int pad) {
		list.removeAllViews();
		if (comments.isEmpty()) {
			TextView empty = new TextView(context);
			empty.setText("还没有评论");
			empty.setPadding(0, pad, 0, pad);
			list.addView(empty);
		}
		for (String[] comment : comments) {
			TextView row = new TextView(context);
			row.setText(comment[0] + "：" + comment[1]);
			row.setTextSize(16);
			row.setPadding(0, pad, 0, pad);
			list.addView(row);
		}
	}
}
