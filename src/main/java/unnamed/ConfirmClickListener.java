package unnamed;

import android.content.DialogInterface;

import com.zalsafen.nas.views.app.game2048.App2048Activity;
import com.zalsafen.nas.views.app.game2048.Game2048View;

/**
 * Positive button of a confirmation dialog. Kind 0 (asked from the new-game button) and kind 1
 * (the game-over dialog) both restart the 2048 game.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final byte kind;

    public ConfirmClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
            case 1:
            default: {
                App2048Activity activity = (App2048Activity) target;
                if (activity.binding != null) {
                    ((Game2048View) activity.binding.gameView).restart();
                }
            }
        }
    }
}
