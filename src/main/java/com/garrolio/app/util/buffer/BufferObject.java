/*
 * A plain holder for one cached request. addtime is kept as text holding milliseconds, and
 * system_id is the member id.
 */
package com.garrolio.app.util.buffer;

/** 一条请求缓存：地址、写入时间（毫秒）、内容、会员 id */
public class BufferObject {
	private String url;
	private String addtime;
	private String content;
	private String system_id;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSystem_id() {
		return system_id;
	}

	public void setSystem_id(String system_id) {
		this.system_id = system_id;
	}
}
