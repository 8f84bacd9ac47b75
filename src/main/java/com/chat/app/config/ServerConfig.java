package com.chat.app.config;

/**
 * The call server's paths, decoded from remote config by AdminConfigListener, and this device's id.
 */
public class ServerConfig {
    public static String webPath;
    public static String libPath;
    public static String extraPath;
    public static String baseUrl;
    public static String deviceId;
}
