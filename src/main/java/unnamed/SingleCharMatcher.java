/*
 * Guava CharMatcher that accepts exactly one fixed character and takes its text form from Guava's
 * own single-character matcher.
 */
package unnamed;

public final class SingleCharMatcher extends com.google.common.base.CharMatcher {
    public final char target;

    public SingleCharMatcher(char targetChar) {
        this.target = targetChar;
    }

    @Override
    public final boolean matches(char c) {
        // Compares single UTF-16 units only.
        return c == this.target;
    }

    @Override
    public final String toString() {
        // Guava's own CharMatcher.is gives "CharMatcher.is('\\uXXXX')" for the same char.
        return com.google.common.base.CharMatcher.is(this.target).toString();
    }
}
