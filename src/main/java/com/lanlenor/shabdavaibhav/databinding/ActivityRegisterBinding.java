/*
 * Binds the register screen's layout. inflate builds the tree from activity_register and passes
 * its root to bind, which finds ten required views by id and stores them in final public fields.
 * The toolbar among them is wrapped in its own binding. Construction goes only through bind, so a
 * returned binding holds every looked-up view. The first id not found, in lookup order, raises a
 * NullPointerException that names it.
 */
package com.lanlenor.shabdavaibhav.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanlenor.shabdavaibhav.R;
import com.facebook.login.widget.LoginButton;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding appToolbar;

  /**
   * Typed as LoginButton rather than a plain Button. The generic lookup result is cast on
   * assignment in bind, so the layout element with this id must be a LoginButton or a subclass of
   * it.
   */
  @NonNull
  public final LoginButton btnFacebookLogin;

  @NonNull
  public final Button btnGoogleLogin;

  @NonNull
  public final Button btnLoginWithFacebook;

  @NonNull
  public final Button btnSignUp;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUserName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlGoogleSignOut;

  /**
   * Only bind calls this, after each view has been checked against null.
   */
  private ActivityRegisterBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding appToolbar, @NonNull LoginButton btnFacebookLogin,
      @NonNull Button btnGoogleLogin, @NonNull Button btnLoginWithFacebook,
      @NonNull Button btnSignUp, @NonNull EditText etEmail, @NonNull EditText etPassword,
      @NonNull EditText etUserName, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlGoogleSignOut) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.btnFacebookLogin = btnFacebookLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.btnLoginWithFacebook = btnLoginWithFacebook;
    this.btnSignUp = btnSignUp;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.etUserName = etUserName;
    this.progressBar = progressBar;
    this.rlGoogleSignOut = rlGoogleSignOut;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching, if requested, happens explicitly below, so root
    // stays the layout's own top view.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id first and then looks the view up; a null result breaks out with id
    // still naming the missing view.
    missingId: {
      id = R.id.appToolbar;
      View appToolbar = ViewBindings.findChildViewById(rootView, id);
      if (appToolbar == null) {
        break missingId;
      }
      // The toolbar include is bound by passing the found view to ToolbarBinding.bind.
      ToolbarBinding binding_appToolbar = ToolbarBinding.bind(appToolbar);

      id = R.id.btnFacebookLogin;
      LoginButton btnFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebookLogin == null) {
        break missingId;
      }

      id = R.id.btnGoogleLogin;
      Button btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.btnLoginWithFacebook;
      Button btnLoginWithFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginWithFacebook == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      Button btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUserName;
      EditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlGoogleSignOut;
      RelativeLayout rlGoogleSignOut = ViewBindings.findChildViewById(rootView, id);
      if (rlGoogleSignOut == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new ActivityRegisterBinding((RelativeLayout) rootView, binding_appToolbar,
          btnFacebookLogin, btnGoogleLogin, btnLoginWithFacebook, btnSignUp, etEmail, etPassword,
          etUserName, progressBar, rlGoogleSignOut);
    }
    // Example: with etPassword absent, lookups stop at it, and the message ends with its resource
    // name, of the form package:id/etPassword.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
