/*
 * Holds the group list URL and copies name-value pairs into the map form DataProcessCenter posts.
 */
package com.calvito.circle.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class HttpUtils {
	public static final String HOTWORK_GROUP_ACTION = "http://localhost:8089/group/list";

	public static Map<String, String> getData(List<NameValuePair> paramsList) {
		Map<String, String> map = new HashMap<String, String>();
		for (NameValuePair pair : paramsList) {
			// A repeated name keeps only its last value.
			map.put(pair.getName(), pair.getValue());
		}
		return map;
	}
}
