/*
 * DataProcessCenter calls one of the first four hooks, then getDataEnd, on the main thread.
 */
package com.calvito.circle.base.net.datacenter;

public interface IDataCallBack {
	void getDataSucc(String url, String data);
	void getDataErrorCode(String url, int errorCode, String content);
	void getDataError(String url);
	void getDataEmpty(String url);
	void getDataEnd(String url);
}
