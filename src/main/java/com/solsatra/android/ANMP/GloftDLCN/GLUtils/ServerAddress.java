package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game's server addresses. The setting game.servers, a base URL such as
 * http://127.0.0.1:8080, points every address on the .example hosts at that one server; without
 * it the addresses stay as the code names them.
 */
public class ServerAddress {
    private static final Pattern SERVER = Pattern.compile("^https?://[^/:?#]+\\.example(:\\d+)?");

    public static String of(String url) {
        String servers = System.getProperty("game.servers");
        if (servers == null || url == null) {
            return url;
        }
        Matcher matcher = SERVER.matcher(url);
        return matcher.find() ? servers + url.substring(matcher.end()) : url;
    }
}
