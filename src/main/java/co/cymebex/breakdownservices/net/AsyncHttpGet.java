/*
 * Generic GET request type whose constructor takes the same callback, URL, parameter map, task id,
 * result class and context that AsyncHttpPost takes in FragmentWaitInquire.
 */
package co.cymebex.breakdownservices.net;

import android.content.Context;

import java.util.Map;

public class AsyncHttpGet<T> {
    public AsyncHttpGet(ThreadCallBack threadCallBack, String url,
                        Map<String, String> map, final int taskID, Class<T> clazz, Context context) {
    }
}
