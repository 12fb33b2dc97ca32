/*
 * Puts the activity into Android picture-in-picture with four media buttons and handles taps on
 * them. startPip checks the API level and the picture-in-picture app op, mutes the player and then
 * calls enterPipMode. enterPipMode builds one broadcast PendingIntent per button, each carrying a
 * pip_control_type code. The receiver that registerPipReceiver installs maps those codes to
 * relative seeks or a reset() on PlayerManger, and unregisterPipReceiver removes it again. The
 * receiver is kept in one static field that every caller shares.
 */
package com.weltatra.xplayer.module.player.pip;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;
import android.view.View;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;

import compat.PipSetup;
import app.action.PictureInPictureParamsFactory;
import app.action.RemoteActionFactory;

import java.util.ArrayList;

public abstract class PipMode
{

    /**
     * Held statically so unregisterPipReceiver can reach the instance registered earlier; null
     * means none is registered.
     */
    private static BroadcastReceiver receiver;

    public static void startPip(Activity activity, View playView)
    {
        // Picture-in-picture and these params need API 26, so older devices only get a toast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try
            {
                // The user can switch the picture-in-picture app op off even on supported devices,
                // so the op is checked before entering.
                AppOpsManager appopsmanager = (AppOpsManager)activity.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appopsmanager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), activity.getPackageName());
                // Any other mode counts as no permission.
                if(mode == AppOpsManager.MODE_ALLOWED)
                {
                    PlayerManger.getInstance().setMuted(true);
                    enterPipMode(activity,playView);
                }
                else
                {
                    YToast.show(activity.getResources().getString(R.string.player_pip_no_permission));
                }
            }
            catch(IllegalArgumentException e)
            {
                // An IllegalArgumentException from the op check is handled the same way as a
                // denied op.
                YToast.show(activity.getResources().getString(R.string.player_pip_no_permission));
            }
        }
        else
        {
            YToast.show(activity.getResources().getString(R.string.player_pip_no_support));
        }
    }

    public static void enterPipMode(Activity activity, View view)
    {
        ArrayList<RemoteAction> actions = new ArrayList<>();
        // Request codes 55, 88, 77 and 66 must stay distinct. PendingIntent matching ignores
        // extras, so a shared code would reuse the first intent's control type. The intents name
        // this package, as the receiver is registered not exported and takes no implicit ones.
        PendingIntent previousIntent = PendingIntent.getBroadcast(activity, 55, (new Intent("pip_media_control")).setPackage(activity.getPackageName()).putExtra("pip_control_type", 11), PendingIntent.FLAG_IMMUTABLE);
        PipSetup.prepare();
        // The first button sends type 11, which the receiver turns into a 10 * 1000 step backward;
        // the last button sends 22, the matching step forward.
        actions.add(RemoteActionFactory.createRemoteAction(Icon.createWithResource(activity, R.drawable.ic_player_back_off_10), "", "", previousIntent));
        // The middle button reflects the state at build time: 44 while playing, otherwise 33. The
        // list is built only here, so it changes only when enterPipMode runs again.
        if(PlayerManger.getInstance().isPlaying())
        {
            PendingIntent pause = PendingIntent.getBroadcast(activity, 88, (new Intent("pip_media_control")).setPackage(activity.getPackageName()).putExtra("pip_control_type", 44), PendingIntent.FLAG_IMMUTABLE);
            PipSetup.prepare();
            actions.add(RemoteActionFactory.createRemoteAction(Icon.createWithResource(activity, R.drawable.ic_player_pause), "", "", pause));
        } else
        {
            PendingIntent play = PendingIntent.getBroadcast(activity, 77, (new Intent("pip_media_control")).setPackage(activity.getPackageName()).putExtra("pip_control_type", 33), PendingIntent.FLAG_IMMUTABLE);
            PipSetup.prepare();
            actions.add(RemoteActionFactory.createRemoteAction(Icon.createWithResource(activity, R.drawable.ic_player_play), "", "", play));
        }
        PendingIntent nextIntent = PendingIntent.getBroadcast(activity, 66, (new Intent("pip_media_control")).setPackage(activity.getPackageName()).putExtra("pip_control_type", 22), PendingIntent.FLAG_IMMUTABLE);
        PipSetup.prepare();
        actions.add(RemoteActionFactory.createRemoteAction(Icon.createWithResource(activity, R.drawable.ic_player_fast_10), "", "", nextIntent));
        // Fixed 228:126 aspect ratio for the picture-in-picture window, independent of the view's
        // size.
        Rational rational = new Rational(228, 126);
        PictureInPictureParams.Builder builder = PictureInPictureParamsFactory.createBuilder();
        builder.setActions(actions).setAspectRatio(rational);
        // With a view, its visible bounds in window coordinates become the source rect hint for
        // the enter animation; with null, no hint is set.
        if (view!=null){
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            builder.setSourceRectHint(rect);
        }

        // Params are set on the activity as well as passed to enterPictureInPictureMode, so they
        // stay applied after entering.
        activity.setPictureInPictureParams(builder.build());
        activity.enterPictureInPictureMode(builder.build());
    }

    public static void unregisterPipReceiver(Activity activity)
    {
        // Calling this with nothing registered, or calling it twice, does nothing.
        if(receiver == null)
        {
            return;
        }
        try
        {
            activity.unregisterReceiver(receiver);
        }
        catch(Exception e)
        {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered with this context; the field is cleared either way.
            e.printStackTrace();
        }
        receiver = null;
    }

    public static void registerPipReceiver(Activity activity)
    {
        // Each call creates a new receiver and overwrites the field.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent and other actions are ignored; a missing extra reads as 0, which
                // matches no case.
                if (intent == null || !"pip_media_control".equals(intent.getAction())) return;
                int type = intent.getIntExtra("pip_control_type", 0);
                YLog.playerInfo("Pip onReceive .........." + type);
                switch (type) {
                    case 11: // 快退
                        try {
                            // Seeks relative to the current position, e.g. position 25000 becomes
                            // 15000.
                            PlayerManger.getInstance().seekTo(PlayerManger.getInstance().getPosition() - 10 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Play and pause share one branch, and both call reset() on the player.
                    case 33: // 播放
                    case 44: // 暂停
                        try {
                            PlayerManger.getInstance().reset();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 22: // 快进
                        try {
                            PlayerManger.getInstance().seekTo(PlayerManger.getInstance().getPosition() + 10 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        // From API 33 the exported state is passed explicitly; RECEIVER_NOT_EXPORTED limits
        // delivery to this app's own broadcasts, which the package-scoped intents above are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, new IntentFilter("pip_media_control"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, new IntentFilter("pip_media_control"));
        }
    }





}
