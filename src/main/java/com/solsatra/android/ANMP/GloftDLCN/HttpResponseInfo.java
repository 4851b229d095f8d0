/*
 * Carries one HTTP response's text, ETag and status code through plain getters and setters.
 */
package com.solsatra.android.ANMP.GloftDLCN;

/**
 * etag holds the response's ETag, or null when it had none.
 */
public class HttpResponseInfo {
    private String description = null;
    private String text = null;
    private String etag = null;
    /**
     * The status stays at 404 until setStatusCode is called, and no getter for it is declared
     * here.
     */
    private int statusCode = 404;

    public String getEtag() {
        return this.etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getText() {
        return this.text;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setText(String text) {
        this.text = text;
    }
}
