/*
 * Wraps one java.util.regex match over an input, reporting its span as an index range and finding
 * the next match on demand.
 */
package unnamed;

import java.util.regex.Matcher;

public final class RegexMatchResult implements TextMatchResult {
    public final Matcher matcher;
    public final CharSequence input;
    public GroupValues groups;
    public final GroupCollection groupCollection;

    public RegexMatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
        this.groupCollection = new GroupCollection(this);
    }

    public final IndexRange getRange() {
        return EmojiInputFilterHelper.rangeUntil(matcher.start(), matcher.end());
    }

    /**
     * Searches from a new matcher over the same input and returns null when nothing follows. For
     * example, a match at 2..5 resumes at 5, and an empty match at 3..3 resumes at 4. Starts past
     * input.length() are refused before calling find, which would throw for them.
     */
    public final RegexMatchResult next() {
        // Step past an empty match so the next search cannot stall at the same index.
        int start = matcher.end() + (matcher.end() == matcher.start() ? 1 : 0);
        if (start <= input.length()) {
            Matcher matcher2 = matcher.pattern().matcher(input);
            matcher2.getClass();
            if (matcher2.find(start)) {
                return new RegexMatchResult(matcher2, input);
            }
        }
        return null;
    }
}
