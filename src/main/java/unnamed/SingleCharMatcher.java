package unnamed;

public final class SingleCharMatcher extends mm {
    public final char target;

    public SingleCharMatcher(char targetChar) {
        this.target = targetChar;
    }

    @Override
    public final boolean b(char c) {
        // Exact char equality, with no case folding.
        return c == this.target;
    }

    @Override
    public final String toString() {
        return "CharMatcher.is('" + CharFormatter.format(this.target) + "')";
    }
}
