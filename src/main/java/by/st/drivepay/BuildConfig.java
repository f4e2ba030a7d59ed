package by.st.drivepay;

/**
 * Build settings the app's code reads (no Gradle here to generate them). SHOW_DEV_CAPABILITIES is
 * the default of the developer options, e.g. showing raw server errors; off in this build.
 */
public final class BuildConfig {
    public static final boolean SHOW_DEV_CAPABILITIES = false;

    private BuildConfig() {
    }
}
