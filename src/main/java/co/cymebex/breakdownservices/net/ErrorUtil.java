/*
 * Builds a JSON error string whose errorCode and errorMessage values are quoted and escaped by
 * fastjson.
 */
package co.cymebex.breakdownservices.net;

import com.alibaba.fastjson.JSON;

public class ErrorUtil {
    /**
     * 组装异常信息
     */
    public static String errorJson(String code, String msg) {

        return "{\"errorCode\":" + JSON.toJSONString(code) + " ," + "\"errorMessage\":" + JSON.toJSONString(msg) + "}";
    }
}
