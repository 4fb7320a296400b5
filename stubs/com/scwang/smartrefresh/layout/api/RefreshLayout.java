// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api): what the
// app's listeners call on the layout they are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishLoadMore();
}
