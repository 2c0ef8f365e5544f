/*
 * Group model whose toString gives its name, which list rows display.
 */
package de.greenrobot.daoexample.model;

public class GroupWork {
	private long id;
	private String name;

	@Override
	public String toString() {
		return name;
	}
}
