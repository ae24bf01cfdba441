package co.cymebex.breakdownservices.net;

import java.io.Serializable;

/**
 * AsyncHttpPost calls both variants for every outcome, first the one without the request code,
 * then the one with it.
 */
public interface ThreadCallBack extends Serializable{

    /**
     * 回调 无接口码
     *
     * @param r 数据
     * @param t 实体
     */
    void onCallbackFromThread(String r, Object t);

    /**
     * 错误回调 无接口码
     *
     * @param r 数据
     * @param t 实体
     */
    void onCallbackFromThreadError(String r, Object t);

    /**
     * 回调
     *
     * @param result 数据
     * @param r      接口码
     * @param t      实体
     */
    void onCallBackFromThread(String result, int r, Object t);

    /**
     * 回调 接口返回数据异常：接口码
     *
     * @param result 数据
     * @param r      接口码
     * @param t      实体
     */
    void onCallBackFromThreadError(String result, int r, Object t);
}
