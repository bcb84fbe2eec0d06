/*
 * Binds the play-video screen's layout to typed fields. inflate builds the view tree from
 * activity_play_youtube_video and hands its root to bind, which looks up sixteen required views by
 * id and stores them, with the root, in one holder of final fields. The toolbar is held through
 * its own binding object rather than as a plain view. Callers either inflate here or pass an
 * already inflated root to bind. In both cases a missing id stops construction with an exception
 * naming that id, so each looked-up view in a returned binding is non-null.
 */
package com.lanlenor.shabdavaibhav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.shabdavaibhav.R;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayerView;

public final class ActivityPlayYoutubeVideoBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind fills it by casting the root to RelativeLayout,
   * so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  /**
   * Nested binding for the included toolbar, so the toolbar's own child views are reached through
   * this object.
   */
  @NonNull
  public final ToolbarShabdavaibhavShareBinding appToolbar;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final CardView cardviewComments;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout llAddComment;

  @NonNull
  public final LinearLayout llLike;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llVideoComment;

  /**
   * Found by id beneath the root, so it is a different field from rootView, which holds the
   * inflated root itself.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLikeVideo;

  @NonNull
  public final TextView tvVideoComment;

  @NonNull
  public final YouTubePlayerView youTubePlayerView;

  /**
   * Private so that instances come only from bind, which has already checked every view against
   * null; it only stores the arguments in the matching fields.
   */
  private ActivityPlayYoutubeVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull AdView adView, @NonNull ToolbarShabdavaibhavShareBinding appToolbar,
      @NonNull Button btnAdd, @NonNull CardView cardview, @NonNull CardView cardviewComments,
      @NonNull EditText etComment, @NonNull ListView listview, @NonNull LinearLayout llAddComment,
      @NonNull LinearLayout llLike, @NonNull LinearLayout llMain,
      @NonNull LinearLayout llVideoComment, @NonNull RelativeLayout rlMain, @NonNull TextView tvDate,
      @NonNull TextView tvLikeVideo, @NonNull TextView tvVideoComment,
      @NonNull YouTubePlayerView youTubePlayerView) {
    this.rootView = rootView;
    this.adView = adView;
    this.appToolbar = appToolbar;
    this.btnAdd = btnAdd;
    this.cardview = cardview;
    this.cardviewComments = cardviewComments;
    this.etComment = etComment;
    this.listview = listview;
    this.llAddComment = llAddComment;
    this.llLike = llLike;
    this.llMain = llMain;
    this.llVideoComment = llVideoComment;
    this.rlMain = rlMain;
    this.tvDate = tvDate;
    this.tvLikeVideo = tvLikeVideo;
    this.tvVideoComment = tvVideoComment;
    this.youTubePlayerView = youTubePlayerView;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, the type bind cast the root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses the three-argument form with no parent and no attaching, so the root is returned
   * unattached and gets no layout params from a parent.
   */
  @NonNull
  public static ActivityPlayYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested, so the returned View is
    // the layout's own top view and not the parent. A parent, when given, only supplies layout
    // params; for example, inflate(inflater, container, true) inflates first, then adds root to
    // container below.
    View root = inflater.inflate(R.layout.activity_play_youtube_video, parent, false);
    // A true attachToParent calls addView on parent, so callers must pass a non-null parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and builds the binding only if all of them are
   * found.
   */
  @NonNull
  public static ActivityPlayYoutubeVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every lookup, so when a lookup returns null and breaks out of this
    // labelled block, id still holds the id that was not found. Only the first missing view in
    // this order is reported.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The included toolbar is found as a plain View and then wrapped by its own binding's bind,
      // which works on the toolbar's subtree.
      ToolbarShabdavaibhavShareBinding binding_appToolbar = ToolbarShabdavaibhavShareBinding.bind(appToolbar);

      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.cardview;
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.cardviewComments;
      CardView cardviewComments = ViewBindings.findChildViewById(rootView, id);
      if (cardviewComments == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.llAddComment;
      LinearLayout llAddComment = ViewBindings.findChildViewById(rootView, id);
      if (llAddComment == null) {
        break missingId;
      }

      id = R.id.llLike;
      LinearLayout llLike = ViewBindings.findChildViewById(rootView, id);
      if (llLike == null) {
        break missingId;
      }

      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.llVideoComment;
      LinearLayout llVideoComment = ViewBindings.findChildViewById(rootView, id);
      if (llVideoComment == null) {
        break missingId;
      }

      id = R.id.rlMain;
      RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvLikeVideo;
      TextView tvLikeVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeVideo == null) {
        break missingId;
      }

      id = R.id.tvVideoComment;
      TextView tvVideoComment = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoComment == null) {
        break missingId;
      }

      id = R.id.youTubePlayerView;
      YouTubePlayerView youTubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youTubePlayerView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires the inflated root to be
      // a RelativeLayout.
      return new ActivityPlayYoutubeVideoBinding((RelativeLayout) rootView, adView,
          binding_appToolbar, btnAdd, cardview, cardviewComments, etComment, listview,
          llAddComment, llLike, llMain, llVideoComment, rlMain, tvDate, tvLikeVideo,
          tvVideoComment, youTubePlayerView);
    }
    // Example: if btnAdd is absent, id still equals R.id.btnAdd here. getResourceName turns it
    // into a name of the form package:id/btnAdd, and the exception message is "Missing required
    // view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
