package unnamed;

import com.google.common.hash.Funnel;
import com.google.common.hash.HashCode;

/**
 * Produces stream hashers, or hashes one object through a Guava Funnel.
 */
public interface HasherFactory {
  /** Constructs a new hasher instance. */
  com.google.common.hash.Hasher newHasher();

  /** Hashes the given object through the given funnel. */
  HashCode hashObject(Object object, Funnel funnel);
}
