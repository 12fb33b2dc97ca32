/*
 * Binds the fragment_file_server layout, a ConstraintLayout root with four EditText fields, a
 * RecyclerView, a MyTextView and an ImageView. Callers inflate the layout or pass an existing root
 * to bind; bind searches for the seven children in a fixed order and either returns a holder with
 * every field set or throws with the resource name of the first one not found. The fields are
 * final and public, so the holder exposes its views but never changes which ones it refers to.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

public final class FragmentFileServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteServerListButton;

  @NonNull
  public final MyTextView linkButton;

  @NonNull
  public final EditText serverNameEdit;

  @NonNull
  public final RecyclerView serverList;

  @NonNull
  public final EditText serverUrlEdit;

  @NonNull
  public final EditText userNameEdit;

  @NonNull
  public final EditText userPasswordEdit;

  private FragmentFileServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteServerListButton, @NonNull MyTextView linkButton,
      @NonNull EditText serverNameEdit, @NonNull RecyclerView serverList,
      @NonNull EditText serverUrlEdit, @NonNull EditText userNameEdit,
      @NonNull EditText userPasswordEdit) {
    this.rootView = rootView;
    this.deleteServerListButton = deleteServerListButton;
    this.linkButton = linkButton;
    this.serverNameEdit = serverNameEdit;
    this.serverList = serverList;
    this.serverUrlEdit = serverUrlEdit;
    this.userNameEdit = userNameEdit;
    this.userPasswordEdit = userPasswordEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFileServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, when present, still supplies layout
    // parameters, and addView below needs parent non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_file_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileServerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search and read only after a break, so it always names the
    // lookup that returned null; e.g. a layout lacking server_rv but holding the three views
    // searched before it fails with the name for server_rv.
    missingId: {
      id = R.id.btn_delete_server_list;
      ImageView deleteServerListButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteServerListButton == null) {
        break missingId;
      }

      id = R.id.btn_link;
      MyTextView linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.server_name_et;
      EditText serverNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (serverNameEdit == null) {
        break missingId;
      }

      id = R.id.server_rv;
      RecyclerView serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      id = R.id.server_url_et;
      EditText serverUrlEdit = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlEdit == null) {
        break missingId;
      }

      id = R.id.user_name_et;
      EditText userNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (userNameEdit == null) {
        break missingId;
      }

      id = R.id.user_password_et;
      EditText userPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (userPasswordEdit == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; it runs only after every child
      // lookup succeeds.
      return new FragmentFileServerBinding((ConstraintLayout) rootView, deleteServerListButton,
          linkButton, serverNameEdit, serverList, serverUrlEdit, userNameEdit, userPasswordEdit);
    }
    // getResourceName turns the numeric id into its package:id/name form so the exception states
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
