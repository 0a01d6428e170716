package unnamed;

/**
 * What a ResultProvider hands out; it declares no members.
 */
public interface ResultHolder {
}
