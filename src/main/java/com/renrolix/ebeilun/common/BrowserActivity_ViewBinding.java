/*
 * Binds BrowserActivity's view fields to the layout and routes taps on the font, share and
 * favourite buttons to its onClick. The loading view and web view are required and make binding
 * fail if missing. The other views are looked up optionally, and a button gets a debouncing
 * listener only when it exists. unbind clears every field and listener and may run once; a second
 * call throws IllegalStateException.
 */
package com.renrolix.ebeilun.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrolix.ebeilun.R;
import com.renrolix.tbs.utils.X5WebView;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  /**
   * Views that received a listener, kept so unbind can detach them; each is null when its view was
   * absent.
   */
  private View fontsClickView;
  private View shareClickView;
  private View likeClickView;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Binds against the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;

    View view;
    target.viewLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
    target.wvBrowser = Utils.findRequiredViewAsType(source, R.id.wv_browser, "field 'wvBrowser'", X5WebView.class);
    target.viewBtn = source.findViewById(R.id.view_btn);
    view = source.findViewById(R.id.view_fonts);
    target.viewFonts = view;
    if (view != null) {
      fontsClickView = view;
      // Debouncing ignores repeat taps that arrive in quick succession, so one press yields one
      // onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.view_share);
    target.viewShare = view;
    if (view != null) {
      shareClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.view_like);
    target.viewLike = view;
    if (view != null) {
      likeClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.ivLike = Utils.findOptionalViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLike = Utils.findOptionalViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLoading = null;
    target.wvBrowser = null;
    target.viewBtn = null;
    target.viewFonts = null;
    target.viewShare = null;
    target.viewLike = null;
    target.ivLike = null;
    target.tvLike = null;

    // Removing the listeners drops their references to the activity.
    if (fontsClickView != null) {
      fontsClickView.setOnClickListener(null);
      fontsClickView = null;
    }
    if (shareClickView != null) {
      shareClickView.setOnClickListener(null);
      shareClickView = null;
    }
    if (likeClickView != null) {
      likeClickView.setOnClickListener(null);
      likeClickView = null;
    }
  }
}
