package com.calvito.circle.circlemain.main.group;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.calvito.circle.R;
import com.calvito.circle.base.view.pulltorefresh.PullToRefreshListView;
import com.calvito.circle.circlemain.main.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.GroupServer;

@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {
	private GroupServer server;
	private MainActivity activity;
	private TextView progress;
	private PullToRefreshListView refreshView;
	private ListView list;

	@After
	public void stopServer() {
		server.stop();
	}

	private void open(int groups) throws Exception {
		server = new GroupServer(groups);
		synchronized (server) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			progress = activity.findViewById(R.id.base_progressbar);
			assertTrue(shows(R.string.loading));
		}
		refreshView = activity.findViewById(R.id.listView);
		list = refreshView.getRefreshableView();
	}

	private void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(activity.getMainLooper()).runToEndOfTasks();
		}
		assertTrue(condition.getAsBoolean());
	}

	private boolean shows(int text) {
		return activity.getString(text).equals(progress.isShown() ? progress.getText().toString()
				: ShadowToast.getTextOfLatestToast());
	}

	private boolean shows(int rows, int count, int footers) {
		return list.getCount() - 1 - footers == rows && list.getFooterViewsCount() == footers
				&& ("" + count).contentEquals(((TextView) activity.findViewById(R.id.tv_groupnum)).getText());
	}

	@Test
	public void opensFirstPage() throws Exception {
		open(25);
		await(() -> shows(20, 25, 1) && !progress.isShown());
		assertEquals("group20", list.getItemAtPosition(20).toString());
	}
}
