// Stand-in for the Kalle HTTP client (com.yanzhenjie.kalle.Kalle): only the members this app calls;
// the transfer itself is handed to OkHttp.
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleBodyRequest;

/**
 * Entry point of the HTTP stand-in: starts building a POST request.
 */
public final class Kalle {

    private Kalle() {
    }

    /**
     * Starts a POST to the given address; add params or a body, then call perform.
     */
    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url);
    }
}
