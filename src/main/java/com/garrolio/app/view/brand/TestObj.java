/*
 * Plain bean for the join-in answer that BrandDetailModel requests; its array fields stay as raw
 * text for readers to parse, while id, topic and content are single values.
 */
package com.garrolio.app.view.brand;

/** 公司加盟（入驻）信息：commend、list 为 JSON 数组文本 */
public class TestObj {
	private String commend;
	private String list;
	private String id;
	private String topic;
	private String content;

	public String getCommend() {
		return commend;
	}

	public void setCommend(String commend) {
		this.commend = commend;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
