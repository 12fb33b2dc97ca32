/*
 * Binds an already inflated dialog view tree to a holder whose public final fields are two
 * RoundLinearLayouts and a MyTextView, with the root kept private behind getRoot. There is no
 * inflate method, so the caller inflates the layout and passes its root to bind. bind looks up
 * each child by id in a fixed order and either builds the holder or throws, naming the first id it
 * could not find.
 */
package com.weltatra.xplayer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;
import com.flyco.roundview.RoundLinearLayout;

public final class DialogDownloadPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundLinearLayout btnList;

  @NonNull
  public final RoundLinearLayout btnVideo;

  @NonNull
  public final MyTextView tvVideoCount;

  private DialogDownloadPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull RoundLinearLayout btnList, @NonNull RoundLinearLayout btnVideo,
      @NonNull MyTextView tvVideoCount) {
    this.rootView = rootView;
    this.btnList = btnList;
    this.btnVideo = btnVideo;
    this.tvVideoCount = tvVideoCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labelled block straight to the error path below and
    // skips construction. The block always ends in a return, so the code after it runs only after
    // a break.
    missingId: {
      id = R.id.btn_list;
      RoundLinearLayout btnList = ViewBindings.findChildViewById(rootView, id);
      if (btnList == null) {
        break missingId;
      }

      id = R.id.btn_video;
      RoundLinearLayout btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      MyTextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a LinearLayout throws
      // ClassCastException even when all three children were found.
      return new DialogDownloadPlaylistBinding((LinearLayout) rootView, btnList, btnVideo,
          tvVideoCount);
    }
    // At this point id holds the first child id whose lookup returned null. getResourceName
    // expands it to its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
