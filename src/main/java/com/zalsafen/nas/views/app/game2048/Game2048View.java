/*
 * Runs a 4x4 2048 game inside a custom view. It holds the board, the score and the win and
 * game-over flags, and turns each finger lift into a move in one of four directions. Each row or
 * column is slid and merged through mergeLine, and a new tile drops in after any move that changed
 * the board. The grid is drawn scaled to the view's square size. Score, win and end events are
 * posted on the activity's UI thread through the listener, which must be an ItemEventHandler whose
 * target is an App2048Activity.
 */
package com.zalsafen.nas.views.app.game2048;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalsafen.nas.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import unnamed.GameListener;
import unnamed.GameOverRunnable;
import unnamed.ItemEventHandler;
import unnamed.ScoreUpdateRunnable;

/**
 * 2048游戏自定义View，处理网格逻辑和渲染。
 *
 * <p>处理步骤：</p>
 * <ol>
 *   <li>滑动触摸检测四个方向的移动手势</li>
 *   <li>网格逻辑按方向压缩并合并相同数字</li>
 *   <li>合并时累加分数并检查是否达到2048获胜</li>
 *   <li>每次有效移动后在空位随机生成新数字</li>
 *   <li>检测无法移动时判定游戏结束</li>
 * </ol>
 */
public class Game2048View extends View {

    private static final int SIZE = 4;
    private static final int WIN_VALUE = 2048;
    /**
     * Minimum travel in pixels on an axis for a lift to count as a swipe.
     */
    private static final float SWIPE_THRESHOLD = 24f;

    /**
     * board[r][c] holds tile values, with 0 meaning empty; r runs top to bottom and c left to
     * right.
     */
    public final int[][] board = new int[SIZE][SIZE];
    public int score = 0;
    /**
     * won is set by mergeLine when a merge makes exactly 2048; keepPlaying makes the win event
     * fire only once per round; gameOver blocks further moves until restart.
     */
    public boolean won = false;
    public boolean keepPlaying = false;
    public boolean gameOver = false;

    public final Random random = new Random();

    public final Paint boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF boardRect = new RectF();
    /**
     * Colors for tiles 2 through 2048; a value with no entry, such as 4096, falls back to
     * superTileColor in onDraw.
     */
    public final HashMap<Integer, Integer> tileColors = new HashMap<>();

    public int boardColor, cellColor, darkTextColor, lightTextColor, superTileColor;
    /**
     * Set in onSizeChanged and 0 until the first size change.
     */
    public float cellSize, cellGap, cornerRadius;
    /**
     * Where the current gesture began; compared with the lift position to find the swipe
     * direction.
     */
    public float touchDownX, touchDownY;
    public GameListener listener;

    public Game2048View(Context context) {
        super(context);
        initColors();
    }

    public Game2048View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
    }

    /**
     * Called from both constructors, so colors are resolved from the view's own context before any
     * drawing.
     */
    public final void initColors() {
        Context ctx = getContext();
        boardColor = ContextCompat.getColor(ctx, R.color.game_2048_board_bg);
        cellColor = ContextCompat.getColor(ctx, R.color.game_2048_cell_bg);
        darkTextColor = ContextCompat.getColor(ctx, R.color.game_2048_text_dark);
        lightTextColor = ContextCompat.getColor(ctx, R.color.game_2048_text_light);
        superTileColor = ContextCompat.getColor(ctx, R.color.game_2048_tile_super);

        tileColors.put(2, ContextCompat.getColor(ctx, R.color.game_2048_tile_2));
        tileColors.put(4, ContextCompat.getColor(ctx, R.color.game_2048_tile_4));
        tileColors.put(8, ContextCompat.getColor(ctx, R.color.game_2048_tile_8));
        tileColors.put(16, ContextCompat.getColor(ctx, R.color.game_2048_tile_16));
        tileColors.put(32, ContextCompat.getColor(ctx, R.color.game_2048_tile_32));
        tileColors.put(64, ContextCompat.getColor(ctx, R.color.game_2048_tile_64));
        tileColors.put(128, ContextCompat.getColor(ctx, R.color.game_2048_tile_128));
        tileColors.put(256, ContextCompat.getColor(ctx, R.color.game_2048_tile_256));
        tileColors.put(512, ContextCompat.getColor(ctx, R.color.game_2048_tile_512));
        tileColors.put(1024, ContextCompat.getColor(ctx, R.color.game_2048_tile_1024));
        tileColors.put(2048, ContextCompat.getColor(ctx, R.color.game_2048_tile_2048));

        // Centered alignment lets onDraw pass the cell's horizontal midpoint as the text x.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnGameListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Clears every cell and flag, places two starting tiles, redraws, and reports the reset score
     * of 0 through the listener.
     */
    public final void restart() {
        for (int[] row : board) {
            java.util.Arrays.fill(row, 0);
        }
        score = 0;
        won = false;
        keepPlaying = false;
        gameOver = false;

        addRandomTile();
        addRandomTile();

        invalidate();
        if (listener != null) {
            int s = score;
            // This cast needs the listener to be an ItemEventHandler whose target is an
            // App2048Activity; any other type throws ClassCastException.
            ItemEventHandler handler = (ItemEventHandler) listener;
            ((App2048Activity) handler.target).runOnUiThread(new ScoreUpdateRunnable(handler, s, (byte) 1));
        }
    }

    public int getScore() {
        return score;
    }

    /**
     * Collects the empty cells and picks one uniformly, placing a 2 with probability 0.9 or a 4
     * otherwise; on a full board it does nothing.
     */
    public final void addRandomTile() {
        ArrayList<int[]> empty = new ArrayList<>();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                if (board[r][c] == 0) empty.add(new int[]{r, c});
            }
        }
        if (empty.isEmpty()) return;
        int[] cell = empty.get(random.nextInt(empty.size()));
        board[cell[0]][cell[1]] = random.nextDouble() < 0.9 ? 2 : 4;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gap is 1/36 of the width and the four cells share the rest; for w = 720, cellGap =
        // 20, cellSize = (720 - 100) / 4 = 155 and cornerRadius = 24.
        cellGap = w / 36f;
        cellSize = (w - cellGap * (SIZE + 1)) / SIZE;
        cornerRadius = cellGap * 1.2f;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller measured side for both dimensions, keeping the view square so the
        // width-based cell sizes also fit the height.
        int dim = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(dim, dim);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boardPaint.setColor(boardColor);
        boardRect.set(0, 0, getWidth(), getHeight());
        // The whole view is first filled as the board background, with corners 1.5 times the tile
        // radius.
        canvas.drawRoundRect(boardRect, cornerRadius * 1.5f, cornerRadius * 1.5f, boardPaint);

        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                // The cell origin steps by cellSize + cellGap; in the 720-px example, column 1
                // starts at x = 20 + 175 = 195.
                float x = cellGap + c * (cellSize + cellGap);
                float y = cellGap + r * (cellSize + cellGap);
                boardRect.set(x, y, x + cellSize, y + cellSize);

                int v = board[r][c];
                if (v == 0) {
                    tilePaint.setColor(cellColor);
                    canvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, tilePaint);
                } else {
                    Integer color = tileColors.get(v);
                    tilePaint.setColor(color != null ? color : superTileColor);
                    canvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, tilePaint);

                    // Tiles 2 and 4 use dark text and larger tiles light text; the text shrinks at
                    // 128 and again at 1024 so more digits fit.
                    int textColor = v <= 4 ? darkTextColor : lightTextColor;
                    textPaint.setColor(textColor);
                    float textSize = v >= 1024 ? cellSize * 0.26f : (v >= 128 ? cellSize * 0.32f : cellSize * 0.42f);
                    textPaint.setTextSize(textSize);
                    Paint.FontMetrics fm = textPaint.getFontMetrics();
                    // Subtracting half of ascent + descent from the cell's middle centers the
                    // glyphs vertically, since ascent is negative.
                    float textY = y + cellSize / 2f - (fm.ascent + fm.descent) / 2f;
                    canvas.drawText(String.valueOf(v), x + cellSize / 2f, textY, textPaint);
                }
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - touchDownX;
                float dy = event.getY() - touchDownY;
                // Once the game is over, lifts are still consumed but the board no longer changes.
                if (gameOver) return true;
                // Movement under the threshold on both axes counts as a tap, not a swipe.
                if (Math.abs(dx) < SWIPE_THRESHOLD && Math.abs(dy) < SWIPE_THRESHOLD) return true;

                boolean moved = false;
                // The longer axis decides the direction and an exact tie counts as vertical;
                // positive dx means right and positive dy means down.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        for (int r = 0; r < SIZE; r++) {
                            // mergeLine always packs toward index 0, so a right move reverses the
                            // row, merges it, and reverses it back; for example, [0,2,2,4]
                            // reverses to [4,2,2,0], merges to [4,4,0,0] for 4 points, and ends as
                            // [0,0,4,4].
                            int[] row = board[r].clone();
                            int[] reversed = reverse(row);
                            int[] result = new int[SIZE];
                            int gained = mergeLine(reversed, result);
                            score += gained;
                            int[] newRow = reverse(result);
                            // Comparing against the untouched copy catches both slides and merges.
                            if (!java.util.Arrays.equals(row, newRow)) moved = true;
                            board[r] = newRow;
                        }
                    } else {
                        for (int r = 0; r < SIZE; r++) {
                            int[] row = board[r].clone();
                            int[] result = new int[SIZE];
                            int gained = mergeLine(row, result);
                            score += gained;
                            if (!java.util.Arrays.equals(row, result)) moved = true;
                            board[r] = result;
                        }
                    }
                } else {
                    if (dy > 0) {
                        for (int c = 0; c < SIZE; c++) {
                            int[] col = new int[SIZE];
                            // Columns are copied out so the same line merge serves vertical moves;
                            // a down move reverses like a right move, and an up move merges as is.
                            for (int r = 0; r < SIZE; r++) col[r] = board[r][c];
                            int[] colClone = col.clone();
                            int[] reversed = reverse(colClone);
                            int[] result = new int[SIZE];
                            int gained = mergeLine(reversed, result);
                            score += gained;
                            int[] newCol = reverse(result);
                            if (!java.util.Arrays.equals(col, newCol)) moved = true;
                            for (int r = 0; r < SIZE; r++) board[r][c] = newCol[r];
                        }
                    } else {
                        for (int c = 0; c < SIZE; c++) {
                            int[] col = new int[SIZE];
                            for (int r = 0; r < SIZE; r++) col[r] = board[r][c];
                            int[] colClone = col.clone();
                            int[] result = new int[SIZE];
                            int gained = mergeLine(colClone, result);
                            score += gained;
                            if (!java.util.Arrays.equals(col, result)) moved = true;
                            for (int r = 0; r < SIZE; r++) board[r][c] = result[r];
                        }
                    }
                }

                // A swipe that changes nothing adds no tile and sends no events.
                if (moved) {
                    addRandomTile();
                    if (listener != null) {
                        int s = score;
                        ItemEventHandler handler = (ItemEventHandler) listener;
                        ((App2048Activity) handler.target).runOnUiThread(new ScoreUpdateRunnable(handler, s, (byte) 1));
                    }
                    // The win event is posted on the first changing move after won turns true;
                    // keepPlaying then stops it from repeating for the rest of the round.
                    if (won && !keepPlaying) {
                        keepPlaying = true;
                        if (listener != null) {
                            ItemEventHandler handler = (ItemEventHandler) listener;
                            ((App2048Activity) handler.target).runOnUiThread(new GameOverRunnable(handler, (byte) 2));
                        }
                    }
                    // 没有空格且没有相邻相同数字时游戏结束
                    boolean noMoves = true;
                    // Each break leaves only the inner loop, and the noMoves test in the outer
                    // condition then ends the scan. Checking only right and lower neighbors covers
                    // every adjacent pair once.
                    for (int r = 0; r < SIZE && noMoves; r++) {
                        for (int c = 0; c < SIZE; c++) {
                            if (board[r][c] == 0) { noMoves = false; break; }
                            if (c + 1 < SIZE && board[r][c] == board[r][c + 1]) { noMoves = false; break; }
                            if (r + 1 < SIZE && board[r][c] == board[r + 1][c]) { noMoves = false; break; }
                        }
                    }
                    if (noMoves) {
                        gameOver = true;
                        if (listener != null) {
                            // On game end the listener receives the final score with flag byte 0,
                            // where the per-move update uses 1.
                            int s = score;
                            ItemEventHandler handler = (ItemEventHandler) listener;
                            ((App2048Activity) handler.target).runOnUiThread(new ScoreUpdateRunnable(handler, s, (byte) 0));
                        }
                    }
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Returns a new reversed array and leaves the input unchanged.
     */
    public static int[] reverse(int[] arr) {
        int[] out = new int[arr.length];
        for (int i = 0; i < arr.length; i++) out[i] = arr[arr.length - 1 - i];
        return out;
    }

    /**
     * Packs nonzero tiles toward index 0 and merges equal neighbors pairwise from the front,
     * returning the points gained. For example, [2,2,2,2] becomes [4,4,0,0] for 8 points, and
     * [4,4,8,0] becomes [8,8,0,0] for 8, because a merged tile is not merged again in the same
     * pass.
     */
    public final int mergeLine(int[] line, int[] out) {
        java.util.Arrays.fill(out, 0);
        // At most SIZE nonzero values fit here, since each line has SIZE cells.
        int[] tiles = new int[SIZE];
        int count = 0;
        for (int v : line) {
            if (v != 0) tiles[count++] = v;
        }
        int idx = 0;
        int gained = 0;
        for (int i = 0; i < count; i++) {
            if (i + 1 < count && tiles[i] == tiles[i + 1]) {
                int merged = tiles[i] << 1;
                out[idx++] = merged;
                gained += merged;
                if (merged == WIN_VALUE) won = true;
                // Skips the partner tile that was just merged in.
                i++;
            } else {
                out[idx++] = tiles[i];
            }
        }
        return gained;
    }
}
