/*
 * Connects ConnectionActivity's view fields and click handlers to a view tree, and later releases
 * them. The constructor looks up each required view by id, casts it to the field's type, and, for
 * the four clickable views, keeps the view and attaches a debounced listener that calls the
 * matching activity method. unbind nulls every field, detaches those four listeners and marks the
 * binding as cleared, so a second call throws.
 */
package com.free.fast.vpn.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.free.fast.vpn.R;
import com.google.android.gms.ads.AdView;

public class ConnectionActivity_ViewBinding implements Unbinder {
  private ConnectionActivity target;

  private View viewBtnConnect;

  private View viewBtnDisconnect;

  private View viewBtnSelectCountry;

  private View viewBtnCloseCountry;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public ConnectionActivity_ViewBinding(ConnectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectionActivity_ViewBinding(final ConnectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnConnect, "field 'btnConnect' and method 'connect'");
    target.btnConnect = Utils.castView(view, R.id.btnConnect, "field 'btnConnect'", ImageView.class);
    // Kept so that unbind can detach the listener later.
    viewBtnConnect = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables
    // itself, so a quick double tap calls connect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.connect();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDisconnect, "field 'btnDisconnect' and method 'disconnect'");
    target.btnDisconnect = Utils.castView(view, R.id.btnDisconnect, "field 'btnDisconnect'", ImageView.class);
    viewBtnDisconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.disconnect();
      }
    });
    // Views without a click handler are fetched and cast in one step and are not kept in a
    // separate field.
    target.tvConnectionFeedback = Utils.findRequiredViewAsType(source, R.id.tvConnectionFeedback, "field 'tvConnectionFeedback'", TextView.class);
    target.ivConnectionFeedback = Utils.findRequiredViewAsType(source, R.id.ivConnectionFeedback, "field 'ivConnectionFeedback'", ImageView.class);
    target.pbConnecting = Utils.findRequiredViewAsType(source, R.id.pbConnecting, "field 'pbConnecting'", ProgressBar.class);
    target.lytMain = Utils.findRequiredViewAsType(source, R.id.lytMain, "field 'lytMain'", LinearLayout.class);
    target.pbAdsLoading = Utils.findRequiredViewAsType(source, R.id.pbAdsLoading, "field 'pbAdsLoading'", ProgressBar.class);
    target.ivSelectedCountry = Utils.findRequiredViewAsType(source, R.id.ivSelectedCountry, "field 'ivSelectedCountry'", ImageView.class);
    target.tvSelectedCountry = Utils.findRequiredViewAsType(source, R.id.tvSelectedCountry, "field 'tvSelectedCountry'", TextView.class);
    target.lytCountry = Utils.findRequiredViewAsType(source, R.id.lytCountry, "field 'lytCountry'", LinearLayout.class);
    target.lytCountryList = Utils.findRequiredViewAsType(source, R.id.lytCountryList, "field 'lytCountryList'", LinearLayout.class);
    target.lvCountries = Utils.findRequiredViewAsType(source, R.id.lvCountries, "field 'lvCountries'", ListView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.mAdView, "field 'mAdView'", AdView.class);
    // This button and the close button get a handler only, with no matching activity field.
    view = Utils.findRequiredView(source, R.id.btnSelectCountry, "method 'selectCountry'");
    viewBtnSelectCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectCountry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseCountry, "method 'closeCountryList'");
    viewBtnCloseCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeCountryList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching the
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.btnConnect = null;
    target.btnDisconnect = null;
    target.tvConnectionFeedback = null;
    target.ivConnectionFeedback = null;
    target.pbConnecting = null;
    target.lytMain = null;
    target.pbAdsLoading = null;
    target.ivSelectedCountry = null;
    target.tvSelectedCountry = null;
    target.lytCountry = null;
    target.lytCountryList = null;
    target.lvCountries = null;
    target.mAdView = null;

    // Removing the listeners drops their reference to the activity, so the views no longer keep it
    // reachable.
    viewBtnConnect.setOnClickListener(null);
    viewBtnConnect = null;
    viewBtnDisconnect.setOnClickListener(null);
    viewBtnDisconnect = null;
    viewBtnSelectCountry.setOnClickListener(null);
    viewBtnSelectCountry = null;
    viewBtnCloseCountry.setOnClickListener(null);
    viewBtnCloseCountry = null;
  }
}
