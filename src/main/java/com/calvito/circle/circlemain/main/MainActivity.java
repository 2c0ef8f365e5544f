/*
 * Hosts GroupFragment directly in the content root.
 */
package com.calvito.circle.circlemain.main;

import android.app.Activity;
import android.os.Bundle;

import com.calvito.circle.circlemain.main.group.GroupFragment;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// First creation only; on recreation the manager restores the fragment, and adding again
		// would stack a second.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new GroupFragment()).commit();
		}
	}
}
