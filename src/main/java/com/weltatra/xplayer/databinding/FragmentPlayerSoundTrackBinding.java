/*
 * Binds the fragment_player_sound_track layout, whose RelativeLayout root contains one
 * RecyclerView exposed as soundTrackList. inflate produces the root and bind checks for rv_list,
 * returning the holder or throwing with that ID's resource name when the list is absent.
 */
package com.weltatra.xplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weltatra.xplayer.R;

public final class FragmentPlayerSoundTrackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView soundTrackList;

  private FragmentPlayerSoundTrackBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView soundTrackList) {
    this.rootView = rootView;
    this.soundTrackList = soundTrackList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerSoundTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerSoundTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_player_sound_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is shared by both inflate paths, so the rv_list check applies whether the view was
    // attached or not.
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerSoundTrackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // With a single lookup, a break can only mean rv_list is missing, so the thrown message
      // always names rv_list.
      id = R.id.rv_list;
      RecyclerView soundTrackList = ViewBindings.findChildViewById(rootView, id);
      if (soundTrackList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentPlayerSoundTrackBinding((RelativeLayout) rootView, soundTrackList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
