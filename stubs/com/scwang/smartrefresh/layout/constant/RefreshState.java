// Stand-in for SmartRefreshLayout 1.x's RefreshState (com.scwang.smartrefresh.layout.constant),
// written from the app's calls: None when idle, isOpening while a refresh or load-more runs.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false),
    Refreshing(true),
    Loading(true);

    public final boolean isOpening;

    RefreshState(boolean isOpening) {
        this.isOpening = isOpening;
    }
}
