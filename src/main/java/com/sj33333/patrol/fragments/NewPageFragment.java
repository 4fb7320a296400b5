/*
 * Shows one tab of complaints as a paged list, loaded from the server eight entries at a time,
 * with pull-to-refresh and load-more. A pull resets page to 1 and calls getData(false), which
 * replaces the list, while load-more calls getData(true), which appends to it. Each non-empty
 * reply moves page on by one. A PostData on the EventBus carrying REFRESH, or a matching activity
 * result, starts a new pull. The EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.sj33333.patrol.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.R;
import com.sj33333.patrol.Session;
import com.sj33333.patrol.adapters.ComplaintAdapter;
import com.sj33333.patrol.adapters.NewComplaintAdapter;
import com.sj33333.patrol.beans.ComplaintBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.interfaces.SJExApi;
import com.sj33333.patrol.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewPageFragment extends Fragment {

    public static final String REFRESH = "REFRESH";
    RecyclerView recycler;
    SmartRefreshLayout refresh;

    private static final String TAG = "PageFragment";
    public static final String ARGS_PAGE = "args_page";
    private int pageFor;
    private ComplaintAdapter adapter;
    private int page = 1;
    private ArrayList<ComplaintBean.ListBean> targetList = new ArrayList<>();
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());


    /**
     * The page argument is the tab position, which onCreate turns into the value sent as the last
     * query parameter.
     */
    public static NewPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        NewPageFragment fragment = new NewPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFor = getArguments().getInt(ARGS_PAGE);
        // tab positions 1 and 2 map to the opposite query values
        if (pageFor == 1) {
            pageFor = 2;
        } else if (pageFor == 2) {
            pageFor = 1;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ButterKnife.inject(this, view);
        // registered with each view, as onDestroyView unregisters with it
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.init(TAG);
        // The listeners, header and footer are set again on each start, and autoRefresh then
        // reloads the first page every time.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData(false);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                getData(true);
            }
        });


        refresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        refresh.setEnableLoadMoreWhenContentNotFull(false);

        refresh.autoRefresh();

    }


    /**
     * list must not be null. The update happens only while the view is bound; otherwise the reply
     * is dropped and page stays the same.
     */
    public void setData(boolean loadMore, ArrayList<ComplaintBean.ListBean> list) {

        if (recycler != null) {
            if (recycler.getAdapter() == null) {
                recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            }


            // An empty reply does not advance page. For example, a refresh returns 8 entries and
            // page goes from 1 to 2, so load-more asks for page 2; if that returns none, page
            // stays 2 and the next load-more asks for it again.
            if (list.size() > 0) {
                page++;
            }


            // A refresh replaces targetList and builds a fresh adapter over it. A load-more
            // appends to the list the current adapter already holds, so notifyDataSetChanged is
            // enough.
            if (!loadMore) {
                targetList = list;
                recycler.setAdapter(new NewComplaintAdapter(getContext(), targetList));
                refresh.finishRefresh();
            } else {
                targetList.addAll(list);
                recycler.getAdapter().notifyDataSetChanged();
                refresh.finishLoadMore();

            }
        }

    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_err) {

            // Retries only when no refresh or load-more is running, so repeated taps don't start
            // overlapping requests.
            if (refresh.getState() == RefreshState.None){
                if (tvErr != null)
                tvErr.setVisibility(View.GONE);
                refresh.autoRefresh();
            }
        }
    }
    /**
     * Set by the injector and null after onDestroyView, hence the null check before each use.
     */
    TextView tvErr;

    public void getData(boolean loadMore) {
        if (tvErr != null)
        tvErr.setVisibility(View.GONE);
        Session.sjRetrofit.complaintListNew(SJExApi.getHeaderMapV3(getContext()),
                page, 8, pageFor).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // the page's view is gone: nothing left to show the reply in
                if (refresh == null) return;
                Logger.json(response.body());
                ComplaintBean bean = null;
                // A body that fails to parse leaves bean null, and the only effect is that the
                // running indicator is stopped.
                try {
                    bean = SJExApi.getGson().fromJson(response.body(), ComplaintBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    if (loadMore) {
                        refresh.finishLoadMore();
                    } else {
                        refresh.finishRefresh();
                    }
                } else {
                    Log.e("count", "" + bean.getCount());
                    setData(loadMore, bean.getList());
                }
                // This runs after either branch, so an empty reply and an unparsable one both show
                // the no-data text when nothing is listed.
                if ((targetList == null || targetList.size() == 0)
                    && tvErr != null) {
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText("暂无数据");
                }
            }

        @Override
            public void onFailure(Call<String> call, Throwable e) {
                if (refresh == null) return;
                // With nothing on screen, the error text offers a tap that retries through
                // onViewClicked. When entries are already shown they stay, and a toast reports the
                // error instead.
                if (targetList == null || targetList.size() == 0) {
                    if (tvErr != null) {
                        tvErr.setVisibility(View.VISIBLE);
                        tvErr.setText("数据加载失败，点击重新加载");
                    }
                } else {
                    SJExApi.toast(getContext(), "访问错误，请重试...");
                }

                // Ends whichever indicator this request started, so the layout can accept the next
                // pull.
                if (loadMore) {
                    refresh.finishLoadMore();
                } else {
                    refresh.finishRefresh();
                }

                e.printStackTrace();
            }
        });



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6666) {
            if (resultCode == 66666) {
                refresh.autoRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(PostData data) {
        // Every PostData posted on the bus arrives here, and only one whose map holds the REFRESH
        // key triggers a reload.
        if (data.getMap().containsKey(REFRESH)) {
            refresh.autoRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any indicator still running while the fragment is no longer shown.
        refresh.finishLoadMore();
        refresh.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again with a new view.
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);


    }
}
