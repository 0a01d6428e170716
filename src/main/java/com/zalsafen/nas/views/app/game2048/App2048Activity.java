/*
 * Sets up the 2048 screen. It inflates the layout, checks that each required child view is
 * present, and hooks the new-game button and the game view's listener to this activity. It then
 * loads the saved best score and starts a round. showGameOver builds a dialog whose title depends
 * on whether the game has ended.
 */
package com.zalsafen.nas.views.app.game2048;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.zalsafen.nas.R;

import unnamed.AlbumBinding;
import unnamed.AlertDialogBuilder;
import unnamed.ClickActionListener;
import unnamed.ConfirmClickListener;
import unnamed.ErrorReporter;
import unnamed.ItemEventHandler;
import unnamed.LogUtils2;
import unnamed.ViewFinder;

public class App2048Activity extends AppCompatActivity {

    public AlbumBinding binding;
    public SharedPreferences prefs;
    /**
     * Best score shown on screen; it starts at INITIAL_VALUE and is replaced by the stored value
     * in onCreate.
     */
    public int bestScore = INITIAL_VALUE;
    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        View view = getLayoutInflater().inflate(R.layout.activity_app_2048, null, false);
        // 依次查找必需的子视图，缺失时报告对应的 ID
        int missingId = R.id.btnNewGame;
        // Because missingId is set before each lookup, a failed lookup leaves it naming that view;
        // for example, if tvBest is absent, the chain falls through with missingId equal to
        // R.id.tvBest.
        MaterialButton newGameButton = (MaterialButton) ViewFinder.findChildViewById(R.id.btnNewGame, view);
        if (newGameButton != null) {
            missingId = R.id.gameView;
            Game2048View gameView = (Game2048View) ViewFinder.findChildViewById(R.id.gameView, view);
            if (gameView != null) {
                ConstraintLayout root = (ConstraintLayout) view;
                missingId = R.id.topBar;
                // The top bar is only checked for presence; it is not kept in the binding.
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.topBar, view) != null) {
                    missingId = R.id.tvBest;
                    TextView bestText = (TextView) ViewFinder.findChildViewById(R.id.tvBest, view);
                    if (bestText != null) {
                        missingId = R.id.tvScore;
                        TextView scoreText = (TextView) ViewFinder.findChildViewById(R.id.tvScore, view);
                        if (scoreText != null) {
                            // The root layout fills two of the binding's slots.
                            binding = new AlbumBinding(root, newGameButton, gameView, root, bestText, scoreText);
                            setContentView(root);

                            ViewCompat.setOnApplyWindowInsetsListener((ConstraintLayout) binding.root, new LogUtils2((byte) 3));

                            ActionBar actionBar = getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(true);
                                actionBar.setTitle(R.string.title_app_2048);
                            }

                            ((MaterialButton) binding.newGameButton).setOnClickListener(new ClickActionListener(this, (byte) 0));
                            ((Game2048View) binding.gameView).setOnGameListener(new ItemEventHandler(this, (byte) 6));
                            // The game listener is attached above, before restart() runs below, so
                            // the score report from the first restart reaches this activity.
                            prefs = getSharedPreferences("game_2048", MODE_PRIVATE);
                            // Read from the private "game_2048" preferences under "best_score",
                            // defaulting to 0 when nothing is stored.
                            bestScore = prefs.getInt("best_score", INITIAL_VALUE);
                            ((TextView) binding.bestScoreText).setText(String.valueOf(bestScore));
                            ((Game2048View) binding.gameView).restart();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing; setContentView is then never called.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }

    public final void showGameOver(String message, boolean gameOver) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // gameOver picks the title: the game-over string when true, otherwise the screen title.
        builder.setTitle(gameOver ? R.string.game_2048_over : R.string.title_app_2048);
        builder.params.message = message;
        AlertDialogBuilder dialogBuilder = builder
                .setPositiveButton(R.string.game_2048_new_game, new ConfirmClickListener(this, (byte) 1))
                .setNegativeButton(R.string.action_close, null);
        // Cancelable is set to false on the builder's params before show(), so it applies to the
        // dialog that is shown.
        dialogBuilder.params.cancelable = false;
        dialogBuilder.show();
    }
}
