// Stand-in for the Kalle HTTP client's progress listener (com.yanzhenjie.kalle.ProgressBar): only the
// member this app uses.
package com.yanzhenjie.kalle;

/**
 * Told how far the upload of an item has got, in percent (0-100), on the main thread.
 */
public interface ProgressBar<T> {

    void progress(T origin, int progress);
}
