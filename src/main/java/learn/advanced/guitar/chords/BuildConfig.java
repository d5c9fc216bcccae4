package learn.advanced.guitar.chords;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
