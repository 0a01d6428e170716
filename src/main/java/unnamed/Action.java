package unnamed;

/**
 * A no-args Callback3 with no return value.
 **/
public interface Action extends Callback3 {
  void run() ;
}
