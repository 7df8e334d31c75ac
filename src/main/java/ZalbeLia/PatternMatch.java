package ZalbeLia;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression, and the matches that match gives of it in a text, one at a time.
 */
class PatternMatch {
    private final Pattern pattern;
    private Matcher matcher;
    private boolean found;

    PatternMatch(String regex) {
        pattern = Pattern.compile(regex);
    }

    // The first match in text; next moves to the following one.
    PatternMatch match(String text) {
        // Each call makes a new object, so this one can serve many texts while each result keeps
        // its own place.
        PatternMatch match = new PatternMatch(pattern.pattern());
        match.matcher = pattern.matcher(text);
        match.next();
        return match;
    }

    boolean found() {
        return found;
    }

    boolean next() {
        found = matcher.find();
        return found;
    }

    String group(int index) {
        // Throws IllegalStateException when found is false, as Matcher.group does.
        return matcher.group(index);
    }
}
