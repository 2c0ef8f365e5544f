/*
 * Sends one form POST on its own thread and reports the outcome on the main thread. requestData
 * starts the thread. run writes the params as key=value& pairs with UTF-8 encoded values, reads
 * the whole response, then posts one result callback followed by getDataEnd.
 */
package com.calvito.circle.base.net.datacenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class DataProcessCenter extends Thread {
	private final IDataCallBack callBack;
	private final String url;
	private final Map<String, String> params;
	/**
	 * Stays -1 if any IOException occurs, which later selects getDataError.
	 */
	private int code = -1;
	private String body = "";

	public DataProcessCenter(IDataCallBack callBack, String url,
			Map<String, String> params, Context context, String tag) {
		this.callBack = callBack;
		this.url = url;
		this.params = params;
	}

	public void requestData() {
		start();
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write((e.getKey() + "=" + URLEncoder.encode(e.getValue(), "UTF-8") + "&").getBytes());
			}
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				// With the \\A delimiter next() returns the whole stream; an empty stream gives ""
				// and later getDataEmpty.
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
				body = scanner.hasNext() ? scanner.next() : "";
				scanner.close();
			}
			code = status;
		} catch (IOException e) {
		}
		// Runs on the main looper, so callbacks may touch views; for example a 404 with a body
		// goes to getDataErrorCode.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (code == -1) {
				callBack.getDataError(url);
			} else if (code != HttpURLConnection.HTTP_OK) {
				callBack.getDataErrorCode(url, code, body);
			} else if (body.isEmpty()) {
				callBack.getDataEmpty(url);
			} else {
				callBack.getDataSucc(url, body);
			}
			callBack.getDataEnd(url);
		});
	}
}
