/*
 * Shows one user's circle posts for one zone as a paged list with pull-to-refresh, load-more and
 * like toggling. loadData fetches the first page and replaces circleList. loadMoreData sends the
 * last item's id to fetch the next page and appends it. Both requests are signed with a timestamp
 * and a random uuid, and both end by notifying the header/footer wrapper rather than CircleAdapter
 * itself. The mIsRefreshing flag is shared by the refresh listener, the touch blocker and
 * finishLoadData. The load-more footer is detached when a page comes back short and reattached
 * after the next full reload.
 */
package com.smart.core.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.chuzhou.activity.RequestParamSigner;
import com.smart.chuzhou.activity.ScanPictureActivity;
import com.smart.chuzhou.activity.SidParamHelper;
import com.smart.chuzhou.activity.UploadImgActivity;
import com.smart.chuzhou.activity.UploadVodActivity;
import com.smart.chuzhou.activity.UserInfoStore;
import com.smart.chuzhou.activity.UuidParamHelper;
import com.smart.chuzhou.app.MyApplication;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.BaseInfo;
import com.smart.core.cmsdata.model.v1_1.CircleItem;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.UploadTypeDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserCircleFragment extends RxLazyFragment {

	@BindView(R.id.recycle)
	public RecyclerView mRecyclerView;
	@BindView(R.id.circle_progress)
	public CircleProgressView mProgress;
	@BindView(R.id.swipe_refresh_layout)
	public SwipeRefreshLayout mRefreshLayout;

	@BindView(R.id.circle_upload)
	public ImageView circle_upload;

	/**
	 * 分页参数 分页条数
	 */
	private static final int PAGE_SIZE = 8;
	/**
	 * Zone id. It is sent as "zoneid" on list requests and as "send_int" to the upload screens,
	 * and is set through newInstance.
	 */
	private int lmid = 0;
	/**
	 * User id whose posts are listed, sent as "uid" on both the first-page and next-page requests.
	 */
	private int uid = 0;
	private int preCount = 0;
	private boolean isInit = false;
	/**
	 * True from a pull-to-refresh until finishLoadData runs; while it is true, the touch listener
	 * swallows every touch on the list.
	 */
	private boolean mIsRefreshing = false;
	private View loadMoreView = null;
	private CircleAdapter mAdapter = null;
	private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
	private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

	/**
	 * Backing list shared with CircleAdapter. Both load paths change it in place and then notify
	 * mHeaderFooterViewAdapter, so its identity must not be replaced.
	 */
	private List<CircleItem.Circle> circleList = new ArrayList<>();

	@Override
	public int getLayoutResId() {
		return R.layout.circle_layout;
	}

	@Override
	public void finishCreateView(Bundle state) {

		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new CircleAdapter(mRecyclerView, circleList, new CircleAdapter.MyZanClickListener() {
			@Override
			public void onUserIconClick(CircleItem.Circle circle) {
			}

			@Override
			public void onItemClick(CircleItem.Circle circle) {
				NewsUtil.GoCircleReplyActivity(UserCircleFragment.this.getContext(), circle, false);
			}

			@Override
			public void onItemImgClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle circle, int position) {
				// A position of -1 marks a tap on a post's video; any other value is the index of
				// the tapped image within the post's image list.
				if (position==-1){
					if (!StringUtil.isEmpty(circle.getMediaurl())) {
						Intent intent = new Intent();
						intent.setClass(getContext(), Smallvideo.class);
						// The whole post object goes to Smallvideo as an extra, together with a
						// start index of 0.
						intent.putExtra("send_object", circle);
						intent.putExtra("send_int", 0);
						startActivity(intent);
					}else{
						ToastHelper.showToastShort("视频不存在");
					}
				}else{
					ScanPictureActivity.startActivity(getContext(),circle.getImgs(),position);

				}
			}

			@Override
			public void onItemZanClick(BaseRecyclerViewAdapter.BaseViewHolder holder, CircleItem.Circle circle) {
				// Liking needs a logged-in user, because StartCircleCommentZan reads the current
				// user's sid without a null check.
				if (MyApplication.getInstance().getCurrentUser() != null) {
					StartCircleCommentZan(holder, circle);
				} else {
					ToastHelper.showToastShort("登录后才能点赞");
				}

			}
		});

		// The wrapper is what the RecyclerView displays and what gets notified. It must exist
		// before createLoadMoreView, which adds the footer to it.
		mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
		mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

		createHeadView();
		createLoadMoreView();
		mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
			// The click position is used directly as an index into circleList.
			NewsUtil.GoCircleReplyActivity(UserCircleFragment.this.getContext(), circleList.get(position), false);
		}
	    });

		// When the scroll listener asks for more, the request is started first and the footer is
		// then shown. The request's callbacks hide the footer again.
		mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
			@Override
			public void onLoadMore() {
				loadMoreData();
				loadMoreView.setVisibility(View.VISIBLE);
			}
		};
		mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

		//禁止滚动和滑动
		SetRecycleNoScroll();
		mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The flag is set before the request so that touches stay blocked until
				// finishLoadData clears it. The listener's count is reset because the list is
				// about to be replaced.
				mIsRefreshing = true;
				loadData();
				if (mLoadMoreOnScrollListener != null) {
					mLoadMoreOnScrollListener.resetCurrentCount();
				}
			}
		});
		// The first page is loaded as soon as the view is built, with the spinner shown until a
		// callback hides it.
		showProgressBar();

		loadData();
		isInit = true;

		// The upload button is hidden, but its click handler is still installed.
		circle_upload.setVisibility(View.GONE);
		circle_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getCurrentUser() != null) {
					UploadTypeDialog dialog = new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
						@Override
						public void ClickType(int type) {
							// Type 1 opens image upload and type 2 opens video upload, each tagged
							// with this zone id and "circle". Any other type does nothing.
							switch (type) {
								case 1:
									Intent intent;
									intent = new Intent();
									intent.setClass(getContext(), UploadImgActivity.class);
									intent.putExtra("send_int", UserCircleFragment.this.getLmid());
									intent.putExtra("send_int_string", 0);
									intent.putExtra("send_string", "circle");
									getContext().startActivity(intent);
									break;
								case 2:
									intent = new Intent();
									intent.setClass(getContext(), UploadVodActivity.class);
									intent.putExtra("send_int", UserCircleFragment.this.getLmid());
									intent.putExtra("send_int_string", 0);
									intent.putExtra("send_string", "circle");
									getContext().startActivity(intent);
									break;
							}
						}
					}, true);
					dialog.show(getChildFragmentManager(), "upload");
				} else {
					ToastHelper.showToastShort("登录后才能发布内容");
				}
			}
		});
	}

	/**
	 * 禁止滚动和滑动
	 */
	private void SetRecycleNoScroll() {
		// Returning true consumes the event, so the list cannot be scrolled or tapped while a
		// refresh is running.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mIsRefreshing)
					return true;
				else
					return false;
			}
		});
	}

	/**
	 * 点赞
	 */
	private void StartCircleCommentZan(final BaseRecyclerViewAdapter.BaseViewHolder holder, final CircleItem.Circle circle) {
		// The timestamp and a random uuid are put into params, and the signer adds the "apitoken"
		// and "time" entries built from them.
		String time = DateUtil.getTempDate();
		HashMap<String, Object> params = new HashMap<>();
		String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
		RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
		params.put("id", circle.getId());
		params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
		// The request type toggles: 0 un-likes a post the user already liked (isdigg 1), and 1
		// likes it otherwise.
		params.put("type", circle.getIsdigg() == 1 ? 0 : 1);

		RetrofitHelper.getCircleAPI().diggzone(params).compose(this.<Object>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object data) throws Exception {
						if (data != null) {
							BaseInfo baseInfo = (BaseInfo) data;
							if (baseInfo.getStatus() == 1) {
								//成功
								if (circle.getIsdigg() == 1) {
									ToastHelper.showToastShort("已取消");
									circle.setIsdigg(0);
									circle.setDiggs(circle.getDiggs() - 1);
									if (holder instanceof CircleAdapter.CircleItemViewHolder) {
										CircleAdapter.CircleItemViewHolder permissionHolder = (CircleAdapter.CircleItemViewHolder) holder;
										permissionHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
										permissionHolder.digg.setText(circle.getDiggs() + "");
										permissionHolder.digg.setTextColor(getResources().getColor(R.color.color_b0b0b0));

									} else if (holder instanceof CircleAdapter.CircleVodViewHolder) {
										CircleAdapter.CircleVodViewHolder vodHolder = (CircleAdapter.CircleVodViewHolder) holder;
										vodHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image);
										vodHolder.digg.setText(circle.getDiggs() + "");
										vodHolder.digg.setTextColor(getResources().getColor(R.color.color_b0b0b0));
									}
								} else {
									ToastHelper.showToastShort("点赞成功");
									circle.setIsdigg(1);
									circle.setDiggs(circle.getDiggs() + 1);
									if (holder instanceof CircleAdapter.CircleItemViewHolder) {
										CircleAdapter.CircleItemViewHolder permissionHolder = (CircleAdapter.CircleItemViewHolder) holder;
										permissionHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
										permissionHolder.digg.setText(circle.getDiggs() + "");
										permissionHolder.digg.setTextColor(getResources().getColor(R.color.red));
									} else if (holder instanceof CircleAdapter.CircleVodViewHolder) {
										CircleAdapter.CircleVodViewHolder vodHolder = (CircleAdapter.CircleVodViewHolder) holder;
										vodHolder.dianzan.setBackgroundResource(R.drawable.bottom_good_image_nor);
										vodHolder.digg.setText(circle.getDiggs() + "");
										vodHolder.digg.setTextColor(getResources().getColor(R.color.red));
									}
								}
							} else {
								// A non-1 status shows the server's message and leaves the model
								// as it was.
								ToastHelper.showToastShort(baseInfo.getMessage());
							}

						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// A failed request only shows a toast, so the like state and count stay
						// unchanged.
						ToastHelper.showToastShort("网络错误，请稍后重试");
					}
				}, new Action() {
					@Override
					public void run() throws Exception {
					}
				});

	}

	private void createHeadView() {

	}

	/**
	 * 用户上拉加载数据
	 */
	private void createLoadMoreView() {
		// The parent is passed so the footer gets proper layout params, while attachToRoot is
		// false because the wrapper adapter owns the view.
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
		mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		// The footer stays hidden until onLoadMore shows it.
		loadMoreView.setVisibility(View.GONE);
	}

	public void loadMoreData() {
		// The last item's id is the paging cursor, so with an empty list no request is made.
		if(circleList.size()>0) {
			showProgressBar();
			String time = DateUtil.getTempDate();
			HashMap<String, Object> params = new HashMap<>();

			String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
			RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
			params.put("uid", uid);

			params.put("zoneid", lmid);
			// The id of the last loaded post is sent as "lid". For example, if the list ends with
			// a post of id 120, the request carries lid=120.
			params.put("lid", circleList.get(circleList.size() - 1).getId());
			// The sid is attached only when a user is logged in, so anonymous paging still works.
			if (MyApplication.getInstance().getCurrentUser() != null)
				SidParamHelper.putSid(params, "sid");

			RetrofitHelper.getActionAPI().getzoneinfomore(params)
					.compose(this.<Object>bindToLifecycle())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Object>() {
						@Override
						public void accept(Object result) throws Exception {
							if (result != null) {
								CircleItem data = (CircleItem) result;
								if (data.getStatus() == 1) {
									// A null page means there is nothing more, so the footer is
									// detached. A page shorter than PAGE_SIZE (for example 5 of 8)
									// is appended but also detaches the footer, which ends further
									// paging until finishLoadData reattaches it.
									if (data.getData() == null) {
										loadMoreView.setVisibility(View.GONE);
										mHeaderFooterViewAdapter.removeFootView();
									} else {
										if (data.getData().size() < PAGE_SIZE) {
											loadMoreView.setVisibility(View.GONE);
											mHeaderFooterViewAdapter.removeFootView();
										}
										circleList.addAll(data.getData());
									}
								}
							}
							// This runs for every successful emission, whatever the status, so the
							// list is redrawn and the spinner is stopped.
							finishLoadMoreData();
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// On error the list is left unchanged, and only the footer and the
							// spinner are hidden.
							loadMoreView.setVisibility(View.GONE);
							hideProgressBar();
						}
					}, new Action() {
						@Override
						public void run() throws Exception {
							loadMoreView.setVisibility(View.GONE);
							hideProgressBar();
						}
					});
		}
	}

	/**
	 * 下拉刷新完成之后的，收尾工作
	 */
	public void finishLoadData() {
		if (mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}

		// The footer is reattached if an earlier short page removed it, so paging can resume after
		// a full reload.
		if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
			mHeaderFooterViewAdapter.addFooterView(loadMoreView);
		}
		/**
		 * 数据全部刷新完毕之后，在调用本方法
		 */
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		hideProgressBar();
		// Clearing the flag last lets touches through again only after the list has been redrawn.
		mIsRefreshing=false;
	}

	/**
	 *  加载更多数据完成
	 */
	public void finishLoadMoreData() {
		// The wrapper is notified because it is the adapter attached to the RecyclerView.
		mHeaderFooterViewAdapter.notifyDataSetChanged();
		loadMoreView.setVisibility(View.GONE);
		hideProgressBar();
	}

	/**
	 * 实现 RxLazyFragment 的懒加载
	 */
	@Override
	public void loadData() {
		String time = DateUtil.getTempDate();
		HashMap<String, Object> params = new HashMap<>();
		String uuid = UuidParamHelper.putRandomUuid(params, "uuid");
		RequestParamSigner.signAndPutParams(new StringBuilder(time), uuid, params, "apitoken", "time", time);
		params.put("uid", uid);
		// The sid is added only when this call returns non-null. The same call is given lmid and
		// the "zoneid" key, which loadMoreData puts into params directly.
		if(UserInfoStore.putValueAndGetCurrentUser(lmid, params, "zoneid")!=null)
			SidParamHelper.putSid(params, "sid");

		RetrofitHelper.getActionAPI().getzoneinfolist(params)
				.compose(this.<Object>bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object result) throws Exception {
						if (result != null) {
							CircleItem data = (CircleItem) result;
							if (data.getStatus() == 1) {
								// The list is cleared only on status 1, so any other status keeps
								// the old items but still runs finishLoadData.
								circleList.clear();
								if (data.getData() != null){
									circleList.addAll(data.getData());
								}
							}
						}
						finishLoadData();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// On error the refresh state is still reset, so touches are unblocked
						// before the failure view is shown.
						finishLoadData();
						hideProgressBar();
						showLoadFail();
					}
				}, new Action() {
					@Override
					public void run() throws Exception {
						hideProgressBar();
					}
				});
	}

	public void showProgressBar() {
		mProgress.setVisibility(View.VISIBLE);
		mProgress.spin();
	}

	@Override
	public void hideProgressBar() {
		mProgress.setVisibility(View.GONE);
		mProgress.stopSpinning();
	}

	/**
	 * lmid and uid must be set here, before the fragment's view is created, because
	 * finishCreateView calls loadData right away and reads both values.
	 */
	public static UserCircleFragment newInstance(int lmid, int uid) {
		UserCircleFragment fragment = new UserCircleFragment();
		fragment.setMulti(false);
		fragment.setLmid(lmid);
		fragment.setUid(uid);
		return fragment;
	}

	public int getLmid() {
		return lmid;
	}

	public void setLmid(int lmid) {
		this.lmid = lmid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
