/*
 * Provides a config InputStream that subclasses open from the stored Context; getStream caches it
 * and close releases it through Utils.closeQuietly.
 */
package app.config;

import android.content.Context;

import com.huawei.agconnect.config.impl.Utils;

import java.io.InputStream;

public abstract class ConfigStreamSource {

    private final Context context;
    private InputStream stream;

    public ConfigStreamSource(Context context) {
        this.context = context;
    }

    public final void close() {
        Utils.closeQuietly(this.stream);
    }

    // Opens the stream lazily on first access and caches it.
    public InputStream getStream() {
        if(this.stream == null) {
            this.stream = this.openStream(this.context);
        }
        return this.stream;
    }

    /**
     * Called by getStream with the constructor's context; a null return caches nothing, so the
     * next getStream calls it again.
     */
    public abstract InputStream openStream(Context context);
}
