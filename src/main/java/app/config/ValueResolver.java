/*
 * Same key-and-default lookup shape as SettingResolver, kept as its own type.
 */
package app.config;

public interface ValueResolver {

    String resolve(String key, String defaultValue);
}
