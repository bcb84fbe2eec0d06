/*
 * Binds the toolbar layout that adds a share icon. inflate builds the views and hands the root to
 * bind. bind finds the back arrow, ivShare, the navigation area and the title by id, in that
 * order. It then either returns a binding holding all four or throws, naming the first id it
 * missed.
 */
package com.lanlenor.shabdavaibhav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.shabdavaibhav.R;

/**
 * Binding for the toolbar with a share icon: the back area, its arrow, the title and ivShare.
 */
public final class ToolbarShabdavaibhavShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final RelativeLayout navigationbar;

  @NonNull
  public final TextView tvTitle;

  private ToolbarShabdavaibhavShareBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull ImageView ivShare,
      @NonNull RelativeLayout navigationbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ivShare = ivShare;
    this.navigationbar = navigationbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarShabdavaibhavShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarShabdavaibhavShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so the parent still supplies
    // layout parameters while bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.toolbar_shabdavaibhav_share, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarShabdavaibhavShareBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in field order and id always holds the one being sought, so the exception
      // reports the first gap.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivShare;
      // ivShare is required like the others; a layout without it cannot be bound by this class.
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.navigationbar;
      RelativeLayout navigationbar = ViewBindings.findChildViewById(rootView, id);
      if (navigationbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root must also be a RelativeLayout for
      // the cast to succeed.
      return new ToolbarShabdavaibhavShareBinding((RelativeLayout) rootView, imageView, ivShare,
          navigationbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing id, in the form package:id/name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
