/*
 * Shows a paged list of groups for the work id in CircleContants, loaded from HOTWORK_GROUP_ACTION
 * 20 at a time. initData builds a request from the shared page counter and hands it to
 * DataProcessCenter, whose replies come back through iDataCallBack. Successful pages go to
 * renderGroup, which fills glist and the adapter. Pull-to-refresh, last-item paging and the
 * login/logout receiver all share page, loading and end_flag: loading is set when a request starts
 * and cleared only in getDataEnd, and end_flag stops paging once a short or empty page has been
 * seen.
 */
package com.calvito.circle.circlemain.main.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvito.circle.R;
import com.calvito.circle.base.BaseFragment;
import com.calvito.circle.base.constans.CircleContants;
import com.calvito.circle.base.net.datacenter.DataProcessCenter;
import com.calvito.circle.base.net.datacenter.IDataCallBack;
import com.calvito.circle.base.pagelayout.ProgressbarHelper;
import com.calvito.circle.base.view.MyToast;
import com.calvito.circle.base.view.pulltorefresh.PullToRefreshBase;
import com.calvito.circle.base.view.pulltorefresh.PullToRefreshListView;
import com.calvito.circle.circlemain.teamdetail.AddGroupActivity;
import com.calvito.circle.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.daoexample.model.GroupWork;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GroupFragment extends BaseFragment implements
		View.OnClickListener{

	private PullToRefreshListView refreshListView;
	private ListView mListView;
	private GroupAdapter mAdapter;
	private TextView group_num;
	/**
	 * 1-based page number sent as "p"; reset to 1 by refresh and by the login broadcast,
	 * incremented when the last item becomes visible.
	 */
	private int page = 1;
	/**
	 * True while a request is in flight; refresh and paging check it so requests are not stacked.
	 */
	private boolean loading = false;
	/**
	 * Set once the list is known to be complete; paging then only hides the loading view.
	 */
	private boolean end_flag = false;
	private View footer;
	private IDataCallBack iDataCallBack;
	private View llFooter;
	private ProgressbarHelper mProgressbarHelper;
	private View mProgressbarView;
	private MessageLoginSucc messageLoginSucc;

	/**
	 * Backing list handed to the adapter; page 1 clears it and later pages append.
	 */
	private List<GroupWork> glist = new ArrayList<GroupWork>();

	private void initDataCallBack() {
		iDataCallBack = new IDataCallBack() {
			@Override
			public void getDataSucc(String url, String data) {
				Gson gson = new Gson();
				try {
					// The reply must be an object with a "group_data" array and a "count" string;
					// any parse failure, including a missing key, shows the failed state.
					JSONObject result = new JSONObject(data);
					String innerData = result.getString("group_data");
					String num = result.getString("count");
					group_num.setText(num);
					List<GroupWork> tempList = gson.fromJson(innerData,
							new TypeToken<List<GroupWork>>() {
							}.getType());
					renderGroup(tempList);
				} catch (Exception e) {
					mProgressbarHelper.onFailed();
				}
			}

			@Override
			public void getDataErrorCode(String url, int errorCode,
					String content) {
				mProgressbarHelper.onFailed();
			}

			@Override
			public void getDataError(String url) {
				mProgressbarHelper.onFailed();
			}

			@Override
			public void getDataEmpty(String url) {
				// An empty first page shows the failed state; an empty later page means the
				// previous page was the last.
				if (page == 1) {
					// 空状态提醒 先替换成加载失败图片
					mProgressbarHelper.onFailed();
				} else {
					/* 到底部 */
					if (!isAdded()) {
						return;
					}
					MyToast.show(getActivity(),
							getString(R.string.has_reach_bottom));
					// Adding the footer raises the count above one, so this adds it at most once
					// until a refresh removes it.
					if (mListView.getFooterViewsCount() == 1) {
						llFooter = footer.findViewById(R.id.ll_footerview);
						llFooter.setOnClickListener(GroupFragment.this);
						llFooter.setVisibility(View.VISIBLE);
						mListView.addFooterView(footer);
						end_flag = true;
					}

				}
			

			}

			@Override
			public void getDataEnd(String url) {
				// Runs after each reply, so this is the only place loading is released.
				loading = false;
				refreshListView.onRefreshComplete();

			}
		};

	}
	public ListView getListView(){
		return mListView;
	}
	// 注册广播
	@SuppressWarnings("deprecation")
	private void register() {
		messageLoginSucc = new MessageLoginSucc();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.circle.logoutsucc");
		intentFilter.addAction("com.circle.loginsucc");
		getActivity().registerReceiver(messageLoginSucc, intentFilter);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with register() in onCreateView, so each view creation adds one receiver and
		// removes it here.
		getActivity().unregisterReceiver(messageLoginSucc);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viewroot = inflater.inflate(R.layout.circle_group_list, null);
		// Cleared so renderGroup builds a new adapter for this freshly inflated ListView.
		mAdapter = null;
		page = 1;
		end_flag = false;
		// Order matters: the callback and progress helper must exist before initData sends a
		// request, and initUi must find the list before initAction attaches listeners to it.
		initDataCallBack();
		register();
		initProgressbar(viewroot);
		initUi(viewroot);
		initAction();
		initData();
		return viewroot;
	}

	@Override
	protected void initAction() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!loading) {
							// Removing the end footer lets the count check add it again if the
							// fresh first page turns out short.
							mListView.removeFooterView(footer);
							loading = true;
							end_flag = false;
							page = 1;
							initData();
						}
					}
				});
		refreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (!end_flag) {
							if (!loading) {
								// page advances before the request; initData then sets loading, so
								// repeated last-item events do not skip pages.
								page++;
								initData();
							}
						} else {
							// 已到底部，隐藏加载视图
							refreshListView.mFooterLoadingView
									.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected void initUi(View rootview) {
		refreshListView = rootview
				.findViewById(R.id.listView);
		mListView = refreshListView.getRefreshableView();
		rootview.findViewById(R.id.iv_create_group).setOnClickListener(this);

		View head = View.inflate(getActivity(), R.layout.circle_group_head,
				null);
		group_num = head.findViewById(R.id.tv_groupnum);
		mListView.addHeaderView(head);
		footer = View.inflate(getActivity(), R.layout.hotworks_footerview, null);

	}
	@Override
	protected void initProgressbar(View view) {
		mProgressbarView = view.findViewById(R.id.base_progressbar);
		mProgressbarHelper = new ProgressbarHelper(mProgressbarView);
		mProgressbarHelper
				.setActionCallbacks(new ProgressbarHelper.OnProgressCallbacks() {
					@Override
					public void onActionClick(int id) {
						// Retry reloads whatever page value is current.
						initData();
					}
				});
		mProgressbarHelper.onLoading();
	}
	@Override
	protected void initData() {
		loading = true;
		String url = HttpUtils.HOTWORK_GROUP_ACTION;
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList
				.add(new BasicNameValuePair("id", CircleContants.wid));
		paramsList.add(new BasicNameValuePair("p", page + ""));
		// This limit of 20 must match the size check in renderGroup.
		paramsList.add(new BasicNameValuePair("limit", "20"));
		Map<String, String> map = HttpUtils.getData(paramsList);
		DataProcessCenter processCenter = new DataProcessCenter(iDataCallBack,
				url, map, getActivity(), "HOTWORK_GROUP_ACTION");
		processCenter.requestData();
	}

	private void renderGroup(List<GroupWork> templist) {
		if (page == 1) {
			glist.clear();
			// A first page shorter than the limit, e.g. 13 groups, means there is no second page:
			// the footer goes up and end_flag blocks paging.
			if (templist.size() < 20) {
				if (mListView.getFooterViewsCount() == 1) {
					llFooter = footer.findViewById(R.id.ll_footerview);
					llFooter.setOnClickListener(this);
					llFooter.setVisibility(View.VISIBLE);
					mListView.addFooterView(footer);
					end_flag = true;
				}
			}
		}
		glist.addAll(templist);
		// The adapter is built once per view, when the first result arrives while attached. Later results
		// only notify it.
		if (mAdapter == null && getActivity() != null) {
			mAdapter = new GroupAdapter(glist, getActivity());
			mListView.setAdapter(mAdapter);
		} else if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		mProgressbarHelper.onSuccess();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), AddGroupActivity.class);
		intent.putExtra("valuetwo", CircleContants.workname);
		switch (v.getId()) {
		case R.id.iv_create_group:
		// The create icon and the end-of-list footer both open AddGroupActivity with the work
		// name, but only when judgeLogin() returns true.
		case R.id.ll_footerview:
			if (judgeLogin()) {
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void selfUpdateData() {
		refreshListView.setHeadRefresh();
	}
	//接收到登录或注销成功广播
	private class MessageLoginSucc extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A login or logout resets paging the same way pull-to-refresh does and reloads page
			// 1.
			mListView.removeFooterView(footer);
			loading = true;
			end_flag = false;
			page = 1;
			initData();
		}
	}
}
