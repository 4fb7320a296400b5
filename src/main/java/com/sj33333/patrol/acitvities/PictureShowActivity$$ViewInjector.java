/*
 * Binds vp_picture to R.id.vp_picture in inject and clears it in reset.
 */
package com.sj33333.patrol.acitvities;

import butterknife.ButterKnife;

import com.sj33333.patrol.R;

public class PictureShowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,  final com.sj33333.patrol.acitvities.PictureShowActivity target, Object source) {
    // Uses direct field injection.
    target.vp_picture = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.vp_picture, "field 'vp_picture'");
  }

  public static void reset(com.sj33333.patrol.acitvities.PictureShowActivity target) {
    target.vp_picture = null;
  }
}
