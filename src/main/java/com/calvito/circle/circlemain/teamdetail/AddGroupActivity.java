/*
 * Titles itself with the launching intent's "valuetwo" string extra and shows nothing else.
 */
package com.calvito.circle.circlemain.teamdetail;

import android.app.Activity;
import android.os.Bundle;

public class AddGroupActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("valuetwo"));
	}
}
