/*
 * Decides whether a cached record is older than its refresh interval.
 */
package com.garrolio.app.util.buffer;

import com.garrolio.app.netutil.CheckNet;

public class BufferUtill {
	/**
	 * Two hours in milliseconds, 7,200,000; the mobile interval is four hours and the long one is
	 * 24.
	 */
	public static final long WifiRefreshTime = 2 * 60 * 60 * 1000l;
	public static final long GPRSRefreshTime = 4 * 60 * 60 * 1000l;
	public static final long LongRefreshTime = 24*60*60*1000l;
	
	/**
	 * 判断是否超过刷新间隔，refreshTime为0时按网络类型取默认间隔
	 * 
	 * @param createTime
	 * @param refreshTime
	 * @return
	 */
	public static boolean hasOutRefreshTime(long createTime,long refreshTime) {
		long nowTime = System.currentTimeMillis();
		if(refreshTime != 0)
			return nowTime - createTime >= refreshTime;
		// Example: a record 3 hours old gives 10,800,000, which is stale on Wi-Fi (at least
		// 7,200,000) but not on mobile (below 14,400,000).
		return nowTime - createTime >= (CheckNet.isWifi ? WifiRefreshTime
			: GPRSRefreshTime);
	}
}
