/*
 * Binds the settings layout. inflate builds activity_setting and passes the root to bind, which
 * looks up eighteen required views by id in a fixed order. It stores them, with the root, in final
 * public fields, keeping the toolbar as its own binding. Each entry of the screen is exposed both
 * as a card view and as an inner linear layout. A missing id stops bind with a
 * NullPointerException that names it, so a returned binding has every looked-up view present.
 */
package com.lanlenor.shabdavaibhav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.shabdavaibhav.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first in bind, so a layout without it fails before any other view is checked.
   */
  @NonNull
  public final LinearLayout adlayout;

  @NonNull
  public final ToolbarBinding appToolbar;

  @NonNull
  public final CardView cardviewAbout;

  @NonNull
  public final CardView cardviewAboutDeveloper;

  @NonNull
  public final CardView cardviewCopyRight;

  @NonNull
  public final CardView cardviewFacebook;

  @NonNull
  public final CardView cardviewRateApp;

  @NonNull
  public final CardView cardviewYouTube;

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final LinearLayout llAboutApp;

  @NonNull
  public final LinearLayout llAboutDeveloper;

  @NonNull
  public final LinearLayout llCopyRight;

  @NonNull
  public final LinearLayout llFb;

  @NonNull
  public final LinearLayout llRateApp;

  @NonNull
  public final LinearLayout llYouTube;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvAbout;

  /**
   * Declared as an ImageView, so callers get image-view methods on this field.
   */
  @NonNull
  public final ImageView tvAboutDeveloper;

  /**
   * Private; only bind calls it, with every view already checked. It copies the nineteen
   * arguments, root included, into the fields of the same names.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adlayout,
      @NonNull ToolbarBinding appToolbar, @NonNull CardView cardviewAbout,
      @NonNull CardView cardviewAboutDeveloper, @NonNull CardView cardviewCopyRight,
      @NonNull CardView cardviewFacebook, @NonNull CardView cardviewRateApp,
      @NonNull CardView cardviewYouTube, @NonNull ImageView ivAbout,
      @NonNull LinearLayout llAboutApp, @NonNull LinearLayout llAboutDeveloper,
      @NonNull LinearLayout llCopyRight, @NonNull LinearLayout llFb,
      @NonNull LinearLayout llRateApp, @NonNull LinearLayout llYouTube,
      @NonNull RatingBar ratingBar, @NonNull TextView tvAbout, @NonNull ImageView tvAboutDeveloper) {
    this.rootView = rootView;
    this.adlayout = adlayout;
    this.appToolbar = appToolbar;
    this.cardviewAbout = cardviewAbout;
    this.cardviewAboutDeveloper = cardviewAboutDeveloper;
    this.cardviewCopyRight = cardviewCopyRight;
    this.cardviewFacebook = cardviewFacebook;
    this.cardviewRateApp = cardviewRateApp;
    this.cardviewYouTube = cardviewYouTube;
    this.ivAbout = ivAbout;
    this.llAboutApp = llAboutApp;
    this.llAboutDeveloper = llAboutDeveloper;
    this.llCopyRight = llCopyRight;
    this.llFb = llFb;
    this.llRateApp = llRateApp;
    this.llYouTube = llYouTube;
    this.ratingBar = ratingBar;
    this.tvAbout = tvAbout;
    this.tvAboutDeveloper = tvAboutDeveloper;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned view is the layout root. The
    // parent, if any, only supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before its lookup and breaks on null, so the code after this block sees
    // the id of the first missing view in this order. Lookups after it are never reached.
    missingId: {
      id = R.id.adlayout;
      LinearLayout adlayout = ViewBindings.findChildViewById(rootView, id);
      if (adlayout == null) {
        break missingId;
      }

      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The toolbar include is found as a plain View and handed to ToolbarBinding.bind, which
      // binds its subtree.
      ToolbarBinding binding_appToolbar = ToolbarBinding.bind(appToolbar);

      id = R.id.cardviewAbout;
      CardView cardviewAbout = ViewBindings.findChildViewById(rootView, id);
      if (cardviewAbout == null) {
        break missingId;
      }

      id = R.id.cardviewAboutDeveloper;
      CardView cardviewAboutDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (cardviewAboutDeveloper == null) {
        break missingId;
      }

      id = R.id.cardviewCopyRight;
      CardView cardviewCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (cardviewCopyRight == null) {
        break missingId;
      }

      id = R.id.cardviewFacebook;
      CardView cardviewFacebook = ViewBindings.findChildViewById(rootView, id);
      if (cardviewFacebook == null) {
        break missingId;
      }

      id = R.id.cardviewRateApp;
      CardView cardviewRateApp = ViewBindings.findChildViewById(rootView, id);
      if (cardviewRateApp == null) {
        break missingId;
      }

      id = R.id.cardviewYouTube;
      CardView cardviewYouTube = ViewBindings.findChildViewById(rootView, id);
      if (cardviewYouTube == null) {
        break missingId;
      }

      id = R.id.ivAbout;
      ImageView ivAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivAbout == null) {
        break missingId;
      }

      id = R.id.llAboutApp;
      LinearLayout llAboutApp = ViewBindings.findChildViewById(rootView, id);
      if (llAboutApp == null) {
        break missingId;
      }

      id = R.id.llAboutDeveloper;
      LinearLayout llAboutDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (llAboutDeveloper == null) {
        break missingId;
      }

      id = R.id.llCopyRight;
      LinearLayout llCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (llCopyRight == null) {
        break missingId;
      }

      id = R.id.llFb;
      LinearLayout llFb = ViewBindings.findChildViewById(rootView, id);
      if (llFb == null) {
        break missingId;
      }

      id = R.id.llRateApp;
      LinearLayout llRateApp = ViewBindings.findChildViewById(rootView, id);
      if (llRateApp == null) {
        break missingId;
      }

      id = R.id.llYouTube;
      LinearLayout llYouTube = ViewBindings.findChildViewById(rootView, id);
      if (llYouTube == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAboutDeveloper;
      // The generic lookup result is cast to ImageView on assignment, so the layout element with
      // this id must be an ImageView or a subclass of it.
      ImageView tvAboutDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutDeveloper == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new ActivitySettingBinding((RelativeLayout) rootView, adlayout, binding_appToolbar,
          cardviewAbout, cardviewAboutDeveloper, cardviewCopyRight, cardviewFacebook, cardviewRateApp,
          cardviewYouTube, ivAbout, llAboutApp, llAboutDeveloper, llCopyRight, llFb, llRateApp,
          llYouTube, ratingBar, tvAbout, tvAboutDeveloper);
    }
    // Example: if cardviewRateApp is absent, lookups stop right after cardviewFacebook succeeds.
    // id then equals R.id.cardviewRateApp, and the message ends with its resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
