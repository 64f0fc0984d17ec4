/*
 * Carries the status and message found in the server's replies; unknown keys are ignored, so extra
 * fields don't fail the parse.
 */
package com.evnera.launcher.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the server's responses: status is "OK" on success, and message may tell why not.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerResponse {
    /**
     * Compared as SUCCESS.equals(status), so a reply with no status counts as a failure without
     * throwing.
     */
    public static final String SUCCESS = "OK";

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
