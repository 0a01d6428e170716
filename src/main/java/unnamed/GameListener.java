package unnamed;

/**
 * Marks the object a Game2048View reports to. The view casts it to ItemEventHandler and posts
 * ScoreUpdateRunnable / GameOverRunnable to the activity held as its target.
 */
public interface GameListener {
}
