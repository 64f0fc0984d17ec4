/*
 * Server reply that carries the parsed KnoxConfig as its data payload, next to the ServerResponse
 * fields.
 */
package com.evnera.launcher.json;

/**
 * <p>Knox config response.</p>
 */
public class KnoxConfigResponse extends ServerResponse {
    private KnoxConfig data;

    public KnoxConfig getData() {
        return data;
    }

    public void setData(KnoxConfig data) {
        this.data = data;
    }
}
