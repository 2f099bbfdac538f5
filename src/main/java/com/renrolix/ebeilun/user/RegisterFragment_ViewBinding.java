/*
 * Connects RegisterFragment's annotated fields to views found in the source layout, and sends
 * clicks on the SMS and login buttons to its onClick. The constructor looks up each required view
 * by id, casts it where a concrete type is needed, and keeps both button views so unbind can
 * detach their listeners. unbind clears every field and listener, and it may run only once per
 * binding.
 */
package com.renrolix.ebeilun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrolix.ebeilun.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  /**
   * Kept so that unbind can remove the SMS button's click listener.
   */
  private View view2131296327;

  /**
   * Kept so that unbind can remove the login button's click listener.
   */
  private View view2131296326;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when a required view is missing
    // or has the wrong type.
    target.etItem1 = Utils.findRequiredViewAsType(source, R.id.et_item1, "field 'etItem1'", EditText.class);
    target.etItem2 = Utils.findRequiredViewAsType(source, R.id.et_item2, "field 'etItem2'", EditText.class);
    target.etItem3 = Utils.findRequiredViewAsType(source, R.id.et_item3, "field 'etItem3'", EditText.class);
    target.etItem4 = Utils.findRequiredViewAsType(source, R.id.et_item4, "field 'etItem4'", EditText.class);
    target.etItem5 = Utils.findRequiredViewAsType(source, R.id.et_item5, "field 'etItem5'", EditText.class);
    target.llItem5 = Utils.findRequiredView(source, R.id.ll_item5, "field 'llItem5'");
    view = Utils.findRequiredView(source, R.id.btn_sms_code, "field 'btnSmsCode' and method 'onClick'");
    target.btnSmsCode = Utils.castView(view, R.id.btn_sms_code, "field 'btnSmsCode'", Button.class);
    view2131296327 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and both buttons forward to the same
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLog' and method 'onClick'");
    target.btnLog = Utils.castView(view, R.id.btn_login, "field 'btnLog'", Button.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw IllegalStateException.
    this.target = null;

    target.etItem1 = null;
    target.etItem2 = null;
    target.etItem3 = null;
    target.etItem4 = null;
    target.etItem5 = null;
    target.llItem5 = null;
    target.btnSmsCode = null;
    target.btnLog = null;

    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
