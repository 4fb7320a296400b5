/*
 * ButterKnife-style binder that copies four views from WebActivity's layout into its
 * package-visible fields. inject is called from onCreate after setContentView, and reset sets the
 * same fields back to null.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;
import com.sj33333.patrol.jsbridge.BridgeWebView;
import com.sj33333.patrol.views.VerticalSwipeRefreshLayout;

public class WebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WebActivity target, Object source) {
    View view;
    // Each lookup is required. A missing id makes the finder fail with the quoted field
    // description, and each view is cast to its field's type.
    view = finder.findRequiredView(source, R.id.toolbar_activity_web, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.bw_web, "field 'bw_web'");
    target.bw_web = (BridgeWebView) view;
    view = finder.findRequiredView(source, R.id.srl_web, "field 'srl_web'");
    target.srl_web = (VerticalSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
    target.no_network = (ImageView) view;
  }

  public static void reset(WebActivity target) {
    target.toolbar = null;
    target.bw_web = null;
    target.srl_web = null;
    target.no_network = null;
  }
}
