package base;

/**
 * WelcomeActivity's startup hook. Nothing in the app says what it sets, so it sets nothing.
 */
public final class StartupConfig {

    public static void apply() {
    }
}
