/*
 * Wires the four view fields of a CountriesAdapter.ViewHolder to the child views of an inflated
 * row, and clears them again. The constructor looks up each view by id and type, and unbind nulls
 * the same fields, so one binding can be released once.
 */
package com.free.fast.vpn.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.free.fast.vpn.R;

public class CountriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CountriesAdapter.ViewHolder target;

  @UiThread
  public CountriesAdapter$ViewHolder_ViewBinding(CountriesAdapter.ViewHolder target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // field name goes into that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.btnSelectCountry = Utils.findRequiredViewAsType(source, R.id.btnSelectCountry, "field 'btnSelectCountry'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountriesAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.image = null;
    target.checkbox = null;
    target.btnSelectCountry = null;
  }
}
