/*
 * Pairs a KeenClient with a map as a ClientHook; both are stored exactly as given, with no
 * copying.
 */
package app.di10;

import app.hooks.ClientHook;

import java.util.HashMap;
import java.util.Map;

public final class ClientMapHolder implements ClientHook {
    public final KeenClient client;
    public final Map entries;

    public ClientMapHolder(KeenClient keenClient, HashMap hashMap) {
        this.client = keenClient;
        this.entries = hashMap;
    }
}
