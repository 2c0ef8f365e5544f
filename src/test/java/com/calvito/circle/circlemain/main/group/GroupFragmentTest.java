/*
 * Robolectric tests of GroupFragment inside MainActivity, served by a local GroupServer whose
 * groups field sets the total it reports. open builds the activity, and await polls while draining
 * the main looper. The shows helpers read the banner or toast, or the rows, footers and group
 * label.
 */
package com.calvito.circle.circlemain.main.group;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calvito.circle.R;
import com.calvito.circle.base.view.pulltorefresh.PullToRefreshListView;
import com.calvito.circle.circlemain.main.MainActivity;
import com.calvito.circle.circlemain.teamdetail.AddGroupActivity;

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
		// Holding the server's lock blocks its synchronized handler, so the first reply cannot
		// arrive before the loading banner is checked.
		synchronized (server) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			progress = activity.findViewById(R.id.base_progressbar);
			assertTrue(shows(R.string.loading));
		}
		refreshView = activity.findViewById(R.id.listView);
		list = refreshView.getRefreshableView();
	}

	private void await(BooleanSupplier condition) throws Exception {
		// Up to 500 polls 20 ms apart, about 10 s, running posted main-thread callbacks each time.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(activity.getMainLooper()).runToEndOfTasks();
		}
		assertTrue(condition.getAsBoolean());
	}

	private boolean shows(int text) {
		// Reads the banner when it is shown, otherwise the latest toast text.
		return activity.getString(text).equals(progress.isShown() ? progress.getText().toString()
				: ShadowToast.getTextOfLatestToast());
	}

	private boolean shows(int rows, int count, int footers) {
		// Needs getCount to equal rows plus footers plus one, for example 22 for 20 rows and one
		// footer, and the label to read count.
		return list.getCount() - 1 - footers == rows && list.getFooterViewsCount() == footers
				&& ("" + count).contentEquals(((TextView) activity.findViewById(R.id.tv_groupnum)).getText());
	}

	private GroupFragment fragment() {
		return (GroupFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void opensFirstPage() throws Exception {
		open(25);
		// The first page is 20 of 25 with the paging footer, and the banner hides.
		await(() -> shows(20, 25, 1) && !progress.isShown());
		assertEquals("group20", list.getItemAtPosition(20).toString());
	}

	@Test
	public void loadsMoreAtTheLastRow() throws Exception {
		open(45);
		// Each last-row scroll loads the next page: 20, 40, then the final 5.
		for (int rows : new int[] {20, 40, 45}) {
			await(() -> shows(rows, 45, 1));
			list.setSelection(rows);
		}
		// At the end a bottom toast shows and a second footer appears.
		await(() -> shows(R.string.has_reach_bottom));
		assertTrue(shows(45, 45, 2));
		// Reattaching rebuilds the view, which reloads only the first page.
		activity.getFragmentManager().beginTransaction().detach(fragment()).attach(fragment()).commitNow();
		list = fragment().getListView();
		await(() -> shows(20, 45, 1));
	}

	private void reloads(Runnable pull) throws Exception {
		// 15 groups fill one page, giving two footers; 25 then shows a reload as 20 rows and one
		// footer.
		await(() -> shows(15, 15, 2));
		server.groups = 25;
		pull.run();
		// Child 0 is the refresh bar.
		assertTrue(refreshView.getChildAt(0).isShown());
		await(() -> shows(20, 25, 1) && !refreshView.getChildAt(0).isShown());
	}

	@Test
	public void pullAtTheTopReloadsFirstPage() throws Exception {
		open(15);
		reloads(() -> {
			refreshView.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 9, 9, 0));
			refreshView.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 9, 300, 0));
		});
	}

	@Test
	public void selfUpdateDataReloadsFirstPage() throws Exception {
		open(15);
		reloads(fragment()::selfUpdateData);
	}

	@Test
	public void failureViewRetries() throws Exception {
		// An empty reply with 0 groups shows the failure banner.
		open(0);
		await(() -> shows(R.string.load_failed));
		// A stopped server makes the retry fail again; a new one lets it succeed.
		server.stop();
		progress.performClick();
		assertTrue(shows(R.string.loading));
		await(() -> shows(R.string.load_failed));
		server = new GroupServer(25);
		progress.performClick();
		await(() -> shows(20, 25, 1));
	}

	@Test
	public void createGroupNeedsSignIn() throws Exception {
		open(5);
		await(() -> shows(5, 5, 2));
		activity.findViewById(R.id.iv_create_group).performClick();
		assertTrue(shows(R.string.please_login) && shadowOf(activity).getNextStartedActivity() == null);
		// Any uid counts as signed in; the icon and the footer then both open AddGroupActivity.
		activity.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("uid", "1").commit();
		for (int id : new int[] {R.id.iv_create_group, R.id.ll_footerview}) {
			activity.findViewById(id).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(AddGroupActivity.class, shadowOf(started).getIntentClass());
			assertEquals("全职高手", Robolectric.buildActivity(AddGroupActivity.class, started).setup().get().getTitle());
		}
	}

	@Test
	public void signInBroadcastReloads() throws Exception {
		open(5);
		await(() -> shows(5, 5, 2));
		server.groups = 30;
		// This action reloads the first page, and removing the fragment must unregister the
		// receiver.
		activity.sendBroadcast(new Intent("com.circle.loginsucc"));
		await(() -> shows(20, 30, 1));
		activity.getFragmentManager().beginTransaction().remove(fragment()).commitNow();
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
