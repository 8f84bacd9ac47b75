package app.config;

/**
 * Navigation state shared by the screens: the action of the broadcast that AdsManager sends once an
 * ad step ends, and that the waiting screen's receiver is registered for.
 */
public class AppConstants {
    public static String pendingScreen = "";
}
