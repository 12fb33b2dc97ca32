/*
 * Fills the sound-track list, when the fragment initialises, with a TrackAdapter over the audio
 * tracks that the PlayerManger singleton returns at that moment.
 */
package com.weltatra.xplayer.module.player.sutitle;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.databinding.FragmentPlayerSoundTrackBinding;
import com.weltatra.xplayer.player.PlayerManger;

public class SoundTrackFragment extends BaseFragment<FragmentPlayerSoundTrackBinding> {
    @Override
    public void onInit() {
        TrackAdapter adapter=new TrackAdapter(PlayerManger.getInstance().getAudioTracks(),getActivity(),1,1);
        mBinding.soundTrackList.setAdapter(adapter);
    }

    @Override
    public FragmentPlayerSoundTrackBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Only the inflater is passed on, so container and attachToRoot are ignored.
        return FragmentPlayerSoundTrackBinding.inflate(inflater);
    }
}
