package unnamed;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Checks the {@link #types} against a given type: unless {@link #negated}, it matches when every one of
 * them is a subtype of the given type; if {@link #negated}, it matches when any one of them is.
 */
public final class SubtypeMatcher {

  public final Type[] types;
  public final boolean negated;

  public SubtypeMatcher(Type[] types, boolean negated) {
    this.types = types;
    this.negated = negated;
  }

  public final boolean matches(Type from) {
    for (Type supertype : types) {
      // A non-subtype fails a plain match at once and a subtype passes a negated one; with no
      // types, only a plain matcher matches.
      if (TypeToken.of(supertype).isSubtypeOf(from) == negated) {
        return negated;
      }
    }
    return !negated;
  }
}
