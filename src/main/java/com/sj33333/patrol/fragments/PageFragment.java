package com.sj33333.patrol.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sj33333.patrol.R;
import com.sj33333.patrol.acitvities.ComplaintsActivity;
import com.sj33333.patrol.adapters.ComplaintAdapter;
import com.sj33333.patrol.beans.ComplaintBean;
import com.sj33333.patrol.beans.PostData;
import com.sj33333.patrol.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Complaint tab that loads nothing itself: it filters the shared list held by ComplaintsActivity,
 * and refresh is delegated to the activity.
 */
public class PageFragment extends Fragment {

    public static final String REFRESH = "REFRESH";
    RecyclerView recycler;
    SmartRefreshLayout refresh;

    private static final String TAG = "PageFragment";
    public static final String ARGS_PAGE = "args_page";

    private int mPage;
    private ComplaintAdapter adapter;

    ArrayList<ComplaintBean.ListBean> targetList = new ArrayList<>();
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());


    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARGS_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        ButterKnife.inject(this, view);
        // one per view, as a layout manager serves a single recycler
        layoutManager = new LinearLayoutManager(getActivity());
        // registered with each view, as onDestroyView unregisters with it
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.init(TAG);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Cleared before asking the activity to refresh so the new event does not append
                // onto old entries.
                if (targetList != null) {
                    targetList.clear();
                }
                ((ComplaintsActivity) getActivity()).refresh();

            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Paging is not supported here; load-more ends at once.
                refreshlayout.finishLoadMore();
            }
        });


        refresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        recycler.setLayoutManager(layoutManager);
        // a list that arrived before this page was made
        OnEvent(new PostData().add("complaint", "1"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(PostData data) {
        // Every event rebuilds the page from the activity's bean. REFRESH comes while that is
        // null, so it empties the page and ends the pull (the activity's spinner shows the reload).
        if (targetList != null) targetList.clear();
        ComplaintBean complaints = ((ComplaintsActivity) getActivity()).getBean();
        if (complaints != null) for (ComplaintBean.ListBean bean : complaints.getList()
                ) {
            // keep only the entries whose deal status belongs to this page
            if (mPage == 2 && bean.getDeal_status() == 1) {
                targetList.add(bean);
            }
            if (mPage == 1 && bean.getDeal_status() == 2) {
                targetList.add(bean);
            }
            if (mPage == 0 && bean.getDeal_status() == 0) {
                targetList.add(bean);
            }
        }
        // The adapter is made once for each view and holds targetList itself, so the list is
        // changed in place and never reassigned.
        if (recycler.getAdapter() == null) {
            adapter = new ComplaintAdapter(getContext(), targetList);
            recycler.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        refresh.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);

    }
}
