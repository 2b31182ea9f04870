/*
 * Binds the views of the gdprlayout layout to typed final fields. inflate turns the layout
 * resource into a view tree, and bind looks up nine child views by ID under its root. bind hands
 * them, with the root, to the private constructor. A binding therefore exists only when all nine
 * views were found; otherwise bind throws and names the missing ID. The root must be a
 * FrameLayout, and getRoot returns it.
 */
package com.evlarel.spinjumper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarel.spinjumper.R;

/**
 * Each public field is a view found under the root by its matching ID, and callers read the fields
 * directly.
 */
public final class GdprlayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gdprBgImage;

  @NonNull
  public final TextView gdprMinimumConsentBuy;

  @NonNull
  public final LinearLayoutCompat gdprMinimumConsentContainer;

  @NonNull
  public final Button gdprMinimumConsentManageOptionsBtn;

  @NonNull
  public final Button gdprMinimumConsentPurchaseBtn;

  @NonNull
  public final TextView gdprMinimumConsentText;

  @NonNull
  public final LinearLayoutCompat gdprNoInternetContainer;

  @NonNull
  public final TextView gdprNoInternetText;

  @NonNull
  public final Button gdprRetryBtn;

  /**
   * Private, so bind is the only way to build one, and it passes only views it has already checked
   * for null.
   */
  private GdprlayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView gdprBgImage,
      @NonNull TextView gdprMinimumConsentBuy,
      @NonNull LinearLayoutCompat gdprMinimumConsentContainer,
      @NonNull Button gdprMinimumConsentManageOptionsBtn,
      @NonNull Button gdprMinimumConsentPurchaseBtn, @NonNull TextView gdprMinimumConsentText,
      @NonNull LinearLayoutCompat gdprNoInternetContainer, @NonNull TextView gdprNoInternetText,
      @NonNull Button gdprRetryBtn) {
    this.rootView = rootView;
    this.gdprBgImage = gdprBgImage;
    this.gdprMinimumConsentBuy = gdprMinimumConsentBuy;
    this.gdprMinimumConsentContainer = gdprMinimumConsentContainer;
    this.gdprMinimumConsentManageOptionsBtn = gdprMinimumConsentManageOptionsBtn;
    this.gdprMinimumConsentPurchaseBtn = gdprMinimumConsentPurchaseBtn;
    this.gdprMinimumConsentText = gdprMinimumConsentText;
    this.gdprNoInternetContainer = gdprNoInternetContainer;
    this.gdprNoInternetText = gdprNoInternetText;
    this.gdprRetryBtn = gdprRetryBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GdprlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like passing no parent and false, so the tree has no parent layout and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GdprlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, and attaching happens just below, so the returned root
    // is always this layout's own top view rather than the parent. A true attachToParent with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.gdprlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so a missing view throws even when the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static GdprlayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // A lookup that returns null breaks out of this block to the error path, and the return inside
    // runs only when all nine lookups succeed.
    missingId: {
      // The lookups run in this fixed order, so when several views are missing, the first one in
      // the list is reported, e.g. gdpr_bg_image before gdpr_retry_btn.
      id = R.id.gdpr_bg_image;
      ImageView gdprBgImage = ViewBindings.findChildViewById(rootView, id);
      if (gdprBgImage == null) {
        break missingId;
      }

      id = R.id.gdpr_minimum_consent_buy;
      TextView gdprMinimumConsentBuy = ViewBindings.findChildViewById(rootView, id);
      if (gdprMinimumConsentBuy == null) {
        break missingId;
      }

      id = R.id.gdpr_minimum_consent_container;
      LinearLayoutCompat gdprMinimumConsentContainer = ViewBindings.findChildViewById(rootView, id);
      if (gdprMinimumConsentContainer == null) {
        break missingId;
      }

      id = R.id.gdpr_minimum_consent_manage_options_btn;
      Button gdprMinimumConsentManageOptionsBtn = ViewBindings.findChildViewById(rootView, id);
      if (gdprMinimumConsentManageOptionsBtn == null) {
        break missingId;
      }

      id = R.id.gdpr_minimum_consent_purchase_btn;
      Button gdprMinimumConsentPurchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (gdprMinimumConsentPurchaseBtn == null) {
        break missingId;
      }

      id = R.id.gdpr_minimum_consent_text;
      TextView gdprMinimumConsentText = ViewBindings.findChildViewById(rootView, id);
      if (gdprMinimumConsentText == null) {
        break missingId;
      }

      id = R.id.gdpr_no_internet_container;
      LinearLayoutCompat gdprNoInternetContainer = ViewBindings.findChildViewById(rootView, id);
      if (gdprNoInternetContainer == null) {
        break missingId;
      }

      id = R.id.gdpr_no_internet_text;
      TextView gdprNoInternetText = ViewBindings.findChildViewById(rootView, id);
      if (gdprNoInternetText == null) {
        break missingId;
      }

      id = R.id.gdpr_retry_btn;
      Button gdprRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (gdprRetryBtn == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a FrameLayout; any other type throws
      // ClassCastException here.
      return new GdprlayoutBinding((FrameLayout) rootView, gdprBgImage, gdprMinimumConsentBuy,
          gdprMinimumConsentContainer, gdprMinimumConsentManageOptionsBtn,
          gdprMinimumConsentPurchaseBtn, gdprMinimumConsentText, gdprNoInternetContainer,
          gdprNoInternetText, gdprRetryBtn);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
