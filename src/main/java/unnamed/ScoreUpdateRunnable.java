package unnamed;

import android.widget.TextView;

import com.zalsafen.nas.R;
import com.zalsafen.nas.views.app.game2048.App2048Activity;

/**
 * Runs on the UI thread of the 2048 screen. Kind 1 shows a new score and keeps the best score;
 * kind 0 does the same and then reports the game over.
 */
public final class ScoreUpdateRunnable implements Runnable {
    public final ItemEventHandler handler;
    public final int score;
    public final byte kind;

    public ScoreUpdateRunnable(ItemEventHandler handler, int score, byte kind) {
        this.handler = handler;
        this.score = score;
        this.kind = kind;
    }

    @Override
    public final void run() {
        App2048Activity activity = (App2048Activity) handler.target;
        if (activity.binding == null) {
            return;
        }
        ((TextView) activity.binding.scoreText).setText(String.valueOf(score));
        // A higher score becomes the stored best at once, so it survives leaving the game.
        if (score > activity.bestScore) {
            activity.bestScore = score;
            activity.prefs.edit().putInt("best_score", score).apply();
            ((TextView) activity.binding.bestScoreText).setText(String.valueOf(score));
        }
        if (kind == 0) {
            activity.showGameOver(activity.getString(R.string.game_2048_over_message, score), true);
        }
    }
}
