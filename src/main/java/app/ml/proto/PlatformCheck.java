package app.ml.proto;

/**
 * Checks the run time environment.
 */
public final class PlatformCheck {

  /** Present only on Android. */
  public static final Class<?> memoryClass;

  /** Whether we are running in Robolectric. */
  public static final boolean robolectricPresent;

  static {
    Class robolectric = null;
    Class memory = null;
    try {
      memory = Class.forName("libcore.io.Memory");
    } catch (Throwable ignore) {
      // not on Android
    }
    memoryClass = memory;
    try {
      robolectric = Class.forName("org.robolectric.Robolectric");
    } catch (Throwable ignore) {
      // not under Robolectric
    }
    robolectricPresent = robolectric != null;
  }

  public static boolean isAndroid() {
    return (memoryClass != null) && !robolectricPresent;
  }
}
