/*
 * Binds the mainlayout layout. inflate builds the view tree, and bind finds two RelativeLayout
 * children, adcontainer and gameContainer, under a RelativeLayout root. The constructor is
 * private, so a binding exists only when both views were found. Otherwise bind throws a
 * NullPointerException naming the first missing ID.
 */
package com.evlarel.spinjumper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarel.spinjumper.R;

public final class MainlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adcontainer;

  @NonNull
  public final RelativeLayout gameContainer;

  private MainlayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adcontainer,
      @NonNull RelativeLayout gameContainer) {
    this.rootView = rootView;
    this.adcontainer = adcontainer;
    this.gameContainer = gameContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to the parent afterward, so the returned root
    // is always this layout's own RelativeLayout. A null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.mainlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainlayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // adcontainer is looked up before gameContainer, so if both are missing the error names
    // adcontainer.
    missingId: {
      id = R.id.adcontainer;
      RelativeLayout adcontainer = ViewBindings.findChildViewById(rootView, id);
      if (adcontainer == null) {
        break missingId;
      }

      id = R.id.gameContainer;
      RelativeLayout gameContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new MainlayoutBinding((RelativeLayout) rootView, adcontainer, gameContainer);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
