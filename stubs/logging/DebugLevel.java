// Stand-in for the OneSignal push SDK's log level (OneSignal is not served by any registry).
package logging;

public enum DebugLevel {
    /**
     * Only VERBOSE is defined here, while OneSignal's log level also has NONE, ERROR, WARN, INFO
     * and DEBUG.
     */
    VERBOSE
}
