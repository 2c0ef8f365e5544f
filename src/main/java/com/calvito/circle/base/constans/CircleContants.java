/*
 * Constants naming the work, its server id and its album directory.
 */
package com.calvito.circle.base.constans;

public class CircleContants {
	// 作品名
	public static final String workname = "全职高手";
	// 作品id
	public static final String wid = "4268";
	public static final String albumdir = "全职高手-同人圈";
}
