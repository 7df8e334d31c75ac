package ZalbeLia;

import java.util.Objects;

/**
 * A text holder; matches compares the stored form, null included.
 */
public class TextValue {
  private String raw;

  public void set(String value) {
    raw = value;
  }

  public String getRaw() {
    return raw;
  }

  public String get() {
    return getRaw();
  }

  public boolean matches(String value) {
    // A null stored value matches only null. No trimming or case folding is done.
    return Objects.equals(raw, value);
  }
}
