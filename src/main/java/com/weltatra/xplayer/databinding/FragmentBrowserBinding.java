/*
 * Holds typed references to the views of the fragment_browser layout under a RelativeLayout root:
 * two ImageViews, a FloatDownView, a ProgressBar, a RoundLinearLayout, an EditText, a
 * LinearLayout, and a nested binding for an included error page. inflate loads the layout and
 * hands the result to bind, which checks each required child in turn and either returns a fully
 * populated holder or throws. The fields are final, so a holder keeps the same views for its
 * lifetime.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.FloatDownView;
import com.flyco.roundview.RoundLinearLayout;

public final class FragmentBrowserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView refreshButton;

  @NonNull
  public final ImageView stopLoadingButton;

  @NonNull
  public final FloatDownView floatPlayView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RoundLinearLayout inputLayout;

  @NonNull
  public final LayoutWebviewErrorPageBinding errorPage;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final LinearLayout webViewContent;

  private FragmentBrowserBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView refreshButton, @NonNull ImageView stopLoadingButton,
      @NonNull FloatDownView floatPlayView, @NonNull ProgressBar progressBar,
      @NonNull RoundLinearLayout inputLayout, @NonNull LayoutWebviewErrorPageBinding errorPage,
      @NonNull EditText urlInput, @NonNull LinearLayout webViewContent) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.stopLoadingButton = stopLoadingButton;
    this.floatPlayView = floatPlayView;
    this.progressBar = progressBar;
    this.inputLayout = inputLayout;
    this.errorPage = errorPage;
    this.urlInput = urlInput;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent, when present, still supplies
    // layout parameters; addView below then needs parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a null result breaks out with id naming the failing
    // view; when several are absent, only the first in this order, from iv_refresh through
    // web_view_content, is reported.
    missingId: {
      id = R.id.iv_refresh;
      ImageView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.iv_stop_loading;
      ImageView stopLoadingButton = ViewBindings.findChildViewById(rootView, id);
      if (stopLoadingButton == null) {
        break missingId;
      }

      id = R.id.mFloatPlayView;
      FloatDownView floatPlayView = ViewBindings.findChildViewById(rootView, id);
      if (floatPlayView == null) {
        break missingId;
      }

      id = R.id.pb_wb;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_input;
      RoundLinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.web_err_view;
      // The error page is found as a plain View and then wrapped by
      // LayoutWebviewErrorPageBinding.bind, so callers reach its children through errorPage rather
      // than searching again.
      View errorPage = ViewBindings.findChildViewById(rootView, id);
      if (errorPage == null) {
        break missingId;
      }
      LayoutWebviewErrorPageBinding binding_errorPage = LayoutWebviewErrorPageBinding.bind(errorPage);

      id = R.id.web_et_input;
      EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.web_view_content;
      LinearLayout webViewContent = ViewBindings.findChildViewById(rootView, id);
      if (webViewContent == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; field names differ from the layout IDs,
      // e.g. pb_wb becomes progressBar and rl_input becomes inputLayout.
      return new FragmentBrowserBinding((RelativeLayout) rootView, refreshButton, stopLoadingButton,
          floatPlayView, progressBar, inputLayout, binding_errorPage, urlInput, webViewContent);
    }
    // getResourceName turns the numeric id into its full resource name, in the form
    // package:id/name, so the exception text identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
