package unnamed;

/**
 * A no-args kotlin.Function with no return value.
 **/
public interface Action extends kotlin.Function<kotlin.Unit> {
  void run() ;
}
