// Stand-in for the Kalle HTTP client's callback (com.yanzhenjie.kalle.simple.SimpleCallback): only the
// member this app implements.
package com.yanzhenjie.kalle.simple;

/**
 * Receives the outcome of one request on the main thread.
 *
 * @param <S> type of the successful result (the body text here)
 */
public abstract class SimpleCallback<S> {

    public abstract void onResponse(SimpleResponse<S, String> response);
}
