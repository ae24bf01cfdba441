// Stand-in for the Kalle HTTP client's response (com.yanzhenjie.kalle.simple.SimpleResponse): only the
// members this app calls.
package com.yanzhenjie.kalle.simple;

/**
 * Outcome of one request: either a succeeded result or a failure value.
 *
 * @param <S> type of the successful result
 * @param <F> type of the failure value
 */
public final class SimpleResponse<S, F> {

    private final boolean succeed;
    private final S succeedResult;
    private final F failedResult;

    private SimpleResponse(boolean succeed, S succeedResult, F failedResult) {
        this.succeed = succeed;
        this.succeedResult = succeedResult;
        this.failedResult = failedResult;
    }

    static <S, F> SimpleResponse<S, F> success(S result) {
        return new SimpleResponse<>(true, result, null);
    }

    static <S, F> SimpleResponse<S, F> failure(F failed) {
        return new SimpleResponse<>(false, null, failed);
    }

    /**
     * True when the server answered with a 2xx status.
     */
    public boolean isSucceed() {
        return succeed;
    }

    /**
     * The result of a succeeded request, null otherwise.
     */
    public S succeed() {
        return succeedResult;
    }

    /**
     * The failure value of a failed request, null otherwise.
     */
    public F failed() {
        return failedResult;
    }
}
