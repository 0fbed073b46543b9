package com.garrolio.app.netutil;

/**
 * 一次请求的结果：成功时带结果，失败时带错误码和错误说明。
 * 101 网络失败，102 服务器消息，103 RSS 无内容，104 返回的不是 JSON，105 登录超时。
 */
public class HttpResultObject<T> {
	public static final int ERROR_NETWORK = 101;
	public static final int ERROR_SERVER_MSG = 102;
	public static final int ERROR_EMPTY = 103;
	public static final int ERROR_NOT_JSON = 104;
	public static final int ERROR_LOGIN_TIMEOUT = 105;

	private boolean connection = false;
	private T result;
	private int errorCode = 0;
	private String errorInfo;

	public boolean isConnection() {
		return connection;
	}

	/** 结果为空时返回 defaultValue */
	public T getResult(T defaultValue) {
		// A success whose result is null still yields defaultValue, so callers cannot tell a null
		// result from a missing one.
		return result == null ? defaultValue : result;
	}

	/** 成功：保存结果 */
	public void setConnectionResult(T result) {
		this.result = result;
		this.connection = true;
		this.errorCode = 0;
		this.errorInfo = null;
	}

	/** 只保存结果，不改变成功标记 */
	public void setResult(T result) {
		this.result = result;
	}

	public void setError(int code) {
		setError(code, null);
	}

	public void setError(int code, String info) {
		this.connection = false;
		this.errorCode = code;
		// An empty or null info falls back to the fixed message, so getErrorInfo never returns ""
		// for a known code.
		this.errorInfo = (info == null || info.length() == 0) ? messageOf(code) : info;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		// Before any setError the code is still 0, so this gives the default text with 0 in it.
		return errorInfo == null ? messageOf(errorCode) : errorInfo;
	}

	public static String messageOf(int code) {
		switch (code) {
		case ERROR_NETWORK:
			return "网络连接失败，请检查网络后重试";
		case ERROR_SERVER_MSG:
			return "服务器返回错误";
		case ERROR_EMPTY:
			return "没有获取到内容";
		case ERROR_NOT_JSON:
			return "服务器返回的数据格式不正确";
		case ERROR_LOGIN_TIMEOUT:
			return "登录已超时，请重新登录";
		default:
			// Unknown codes, 0 included, get the generic text with the number appended.
			return "请求失败（" + code + "）";
		}
	}
}
