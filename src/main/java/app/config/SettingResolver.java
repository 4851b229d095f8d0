/*
 * Contract for looking up a setting by key, with a fallback default.
 */
package app.config;

public interface SettingResolver {

    String resolve(String key, String defaultValue);
}
