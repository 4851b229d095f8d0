/*
 * A ProxySelector that checks AdBlockerPlugin's proxy details on each select and falls back to a
 * direct connection whenever the wrapped selector is missing or throws.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the default ProxySelector. Where the wrapped selector fails, or the proxy settings are
 * empty (as setProxyForWebview leaves them), connections go direct.
 */
public class ProxySelectorWrapper extends ProxySelector {
    private final ProxySelector wrapped;

    public ProxySelectorWrapper(ProxySelector wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public List<Proxy> select(URI uri) {
        String[] details = AdBlockerPlugin.getProxyDetails();
        // details[0] is tested as the host and details[1] as the port: an empty host or a port of
        // "0" means no proxy, whatever the wrapped selector would say.
        if (wrapped == null || details == null || details[0].isEmpty() || "0".equals(details[1])) {
            return Collections.singletonList(Proxy.NO_PROXY);
        }
        try {
            return wrapped.select(uri);
        } catch (Exception e) {
            // Any exception from the wrapped selector becomes a direct connection instead of a
            // failed request.
            return Collections.singletonList(Proxy.NO_PROXY);
        }
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        // Failures are reported only when there is a selector to report to.
        if (wrapped != null) {
            wrapped.connectFailed(uri, address, e);
        }
    }
}
