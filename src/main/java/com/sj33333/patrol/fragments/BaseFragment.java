/*
 * Gives fragments a shared base that inflates the layout id from setResourceId, binds its views
 * with ButterKnife and puts off initView until the view exists and the fragment is marked visible
 * to the user. onCreateView and setUserVisibleHint both call setView, so whichever comes last
 * starts the lazy setup. initViewImmediately runs on every view creation, before that check.
 */
package com.sj33333.patrol.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected View mContentView;
    private boolean isVisible = false;

    private boolean isCreateView = false;

    private boolean isSetView = false;

    @Deprecated
    public boolean noLazy = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(setResourceId(), container,false);
        ButterKnife.inject(this, mContentView);
        // Must be set before setView runs, since setView returns early while this is false, as
        // when a pager marks the page visible before its view is built.
        isCreateView = true;

		initViewImmediately();

        setView();


        return mContentView;
    }


    /*手动调用*/
    private void setView() {
        if (!isCreateView)      //判断当前UI是否已经被创建
        {
            return;
        }

        // isSetView is never cleared, so initView runs at most once for the instance even if the
        // view is later rebuilt.
        if (getUserVisibleHint() && !isSetView) {
            initView();
            isSetView = true;
        }
    }

    /**
     * 设置布局id
     */
    protected abstract int setResourceId();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            setView();
    }

    /**
     * 被回收时调用
     */
    @Override
    public void onDestroy() {
       super.onDestroy();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置控件属性（懒加载）
     */
    protected abstract void initView();


	protected void initViewImmediately() {

	}
}
