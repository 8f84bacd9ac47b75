package app.config;

/**
 * What the call server last answered: the channel that the engine joins, or the texts of a refusal
 * that the main screen shows.
 */
public class AgoraConfig {
    public static String appId;
    public static String channelName;
    public static String token;
    public static String successCode;
    public static String title;
    public static String message;
    public static String buttonTitle;
    public static String buttonUrl;
    public static String serverMessage;
}
