/*
 * Sends form-encoded POST requests through Kalle and turns each reply into calls on a
 * ThreadCallBack. The request starts inside the constructor, so creating an instance with
 * arguments is what sends it. A constructor merges the caller's parameters with the common ones
 * from ParameterUtils.setPub and posts them. When the reply arrives, it decodes the body with
 * UnicodeUtils and parses it with fastjson into BaseModel to read errorCode. Then it parses the
 * full responseclz bean on success, routes session codes to the static OnAgainLoginListener, or
 * reports an error. A separate constructor uploads one file as multipart and reports to an xUtils
 * CommonCallback instead.
 */
package co.cymebex.breakdownservices.net;

import android.content.Context;
import android.util.Log;

import co.cymebex.breakdownservices.bean.BaseModel;
import co.cymebex.breakdownservices.model.OnAgainLoginListener;
import co.cymebex.breakdownservices.utils.DialogUtil;
import co.cymebex.breakdownservices.utils.L;
import co.cymebex.breakdownservices.utils.UnicodeUtils;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.kalle.FileBinary;
import com.yanzhenjie.kalle.FormBody;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.ProgressBar;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * The type parameter only types responseclz; parsed beans reach the callbacks as Object and are
 * cast to BaseModel before their errorCode is checked.
 */
public class AsyncHttpPost<T> {

    /**
     * Static and shared by every request, set through setAgainLoginState. When it is null, replies
     * carrying 20004, 20010, 10010 or 5000 produce no call at all, neither on the listener nor on
     * the ThreadCallBack.
     */
    public static OnAgainLoginListener onAgainLoginListener;

    /**
     * Shared by all instances; each of the three ThreadCallBack constructors appends its
     * resultcode before its request is built, so a code appears once for every such request sent.
     */
    public static List<Integer> listcache = new ArrayList<>();

    /**
     * Built with the no-argument constructor, which sends nothing, so this shared instance serves
     * only helper calls such as sort.
     */
    private static AsyncHttpPost asyncHttpPost = new AsyncHttpPost();


    public static AsyncHttpPost getAsyncHttpPost() {
        return asyncHttpPost;
    }

    /**
     * Sends no request; it exists for the shared instance above.
     */
    public AsyncHttpPost() {
    }

    /**
     * 请求网络
     *
     * @param callBack    回调
     * @param url         接口地址
     * @param map         参数
     * @param resultcode  返回码
     * @param responseclz 返回实体
     * @param context     上下文
     */
    public AsyncHttpPost(final ThreadCallBack callBack, final String url, Map<String, String> map, final int resultcode, final Class<T> responseclz, final Context context) {
        // Recorded first, before parameters are merged or anything is posted.
        listcache.add(resultcode);

        // Final so the anonymous callback can append the reply to the same buffer. The request
        // line uses only the caller's parameters, in sorted key order, before the common fields
        // are added.
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("请求：" + url + "?" + sort(map) + "\n");

        // setPub returns a new map with the common fields and the sg signature added, so the
        // caller's map is left as it was.
        Map<String, String> stringMap = ParameterUtils.getInstance().setPub(map, url, context);

        SimpleBodyRequest.Api api = Kalle.post(url);
        // Each merged entry becomes a form parameter. HashMap iteration order does not matter
        // here, because the signature was already computed over sorted keys.
        Iterator its = stringMap.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            api.param(key, stringMap.get(key));
        }
        // perform returns at once; the code below runs only when the reply arrives, after the
        // constructor has finished.
        api.perform(new SimpleCallback<String>() {

            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // Runs first on every reply, success or failure, although this overload never
                // calls startDialogLoading itself.
                DialogUtil.stopDialogLoading(context);

                if (response.isSucceed()) {
                    /** 转成中文字符串 */
                    String unicodeString = UnicodeUtils.decodeUnicode(response.succeed());
                    /** 网络返回值 */
                    stringBuffer.append("返回值：" + unicodeString);
                    L.e(stringBuffer.toString());
                    L.e(stringBuffer.toString());

                    try {
                        /** 解析底层数据 */
                        Log.e("", unicodeString);
                        // The first parse reads only the envelope. Any exception from here to the
                        // end of the try ends in the catch and is reported as code 504. That
                        // includes a malformed body, a null errorCode, a failed cast, or an
                        // exception thrown by a callback method.
                        BaseModel baseModel = JSON.parseObject(unicodeString, BaseModel.class);
                        /** 如果请求返回码 为 0 */
                        if ("0".equals(baseModel.getErrorCode())) {
                            // The body is parsed a second time, now into the caller's type. The
                            // cast on the next line needs responseclz to be BaseModel or a
                            // subclass; otherwise a ClassCastException sends control to the 504
                            // branch.
                            Object jsonBean = JSON.parseObject(unicodeString, responseclz);
                            if (((BaseModel) jsonBean).getErrorCode().equals("0")) {
                                // Every outcome calls both methods of a pair: first the one
                                // without a code, then the one carrying resultcode.
                                callBack.onCallbackFromThread(unicodeString, jsonBean);
                                callBack.onCallBackFromThread(unicodeString, resultcode, jsonBean);
                            } else {
                                // Reached only if the second parse reads a different errorCode
                                // than the first; the typed bean, not the envelope, is passed on.
                                callBack.onCallbackFromThreadError(unicodeString, jsonBean);
                                callBack.onCallBackFromThreadError(unicodeString, resultcode, jsonBean);
                            }
                        } else if ("20004".equals(baseModel.getErrorCode())) {
                            // Codes 20004, 20010 and 10010 all lead to onAgainLogin. The
                            // ThreadCallBack gets nothing for them, so a caller waiting on it gets
                            // no error call either.
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("20010".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("10010".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("5000".equals(baseModel.getErrorCode())) {
                            // For 5000 the parsed envelope is handed to onOutLogin, so the
                            // listener receives its errorCode and errorMessage.
                            if (onAgainLoginListener != null)
                                onAgainLoginListener.onOutLogin(baseModel);
                        } else {
                            // Any other code: the BaseModel envelope, not a responseclz bean, goes
                            // to the error methods. Implementers must not cast it to the response
                            // type.
                            callBack.onCallbackFromThreadError(unicodeString, baseModel);
                            callBack.onCallBackFromThreadError(unicodeString, resultcode, baseModel);
                        }

                    } catch (Exception e) {
                        // A fresh envelope is built with code 504 and a fixed message, while the
                        // decoded body is still passed as the string argument.
                        BaseModel baseModel = new BaseModel();
                        baseModel.setErrorCode("504");
                        baseModel.setErrorMessage("数据解析异常，请联系管理员！");
                        callBack.onCallbackFromThreadError(unicodeString, baseModel);
                        callBack.onCallBackFromThreadError(unicodeString, resultcode, baseModel);
                    }
                } else {

                    // Kalle reported failure. Its message becomes the errorMessage of a 404
                    // envelope, and the string argument is empty because no body was decoded.
                    String error = response.failed();
                    L.e("错误：" + error);
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrorCode("404");
                    baseModel.setErrorMessage(error);
                    L.e(stringBuffer.toString());
                    Log.e("", stringBuffer.toString());

                    callBack.onCallbackFromThreadError("", baseModel);
                    callBack.onCallBackFromThreadError("", resultcode, baseModel);
                }

            }
        });
    }

    /**
     * 请求网络 并显示加载框
     */
    public AsyncHttpPost(final ThreadCallBack callBack, final String url, Map<String, String> map, final int resultcode, final Class<T> responseclz, final Context context, int models) {
        // Same flow as the first constructor, except that a loading dialog is started before the
        // request is posted.
        listcache.add(resultcode);


        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("请求：" + url + "?" + sort(map) + "\n");

        // Paired with the stopDialogLoading call at the start of onResponse, which runs for
        // success and failure alike.
        DialogUtil.startDialogLoading(context);

        Map<String, String> stringMap = ParameterUtils.getInstance().setPub(map, url, context);

        SimpleBodyRequest.Api api = Kalle.post(url);
        Iterator its = stringMap.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            api.param(key, stringMap.get(key));
        }
        api.perform(new SimpleCallback<String>() {

            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // Closes the dialog opened above before any callback or login listener runs, so
                // those can show their own UI.
                DialogUtil.stopDialogLoading(context);

                if (response.isSucceed()) {
                    /** 转成中文字符串 */
                    String unicodeString = UnicodeUtils.decodeUnicode(response.succeed());
                    /** 网络返回值 */
                    stringBuffer.append("返回值：" + unicodeString);
                    L.e(stringBuffer.toString());
                    L.e(stringBuffer.toString());

                    try {
                        /** 解析底层数据 */
                        Log.e("", unicodeString);
                        BaseModel baseModel = JSON.parseObject(unicodeString, BaseModel.class);
                        /** 如果请求返回码 为 0 */
                        if ("0".equals(baseModel.getErrorCode())) {
                            // As in the first constructor, responseclz must be BaseModel or a
                            // subclass, or the cast below falls into the 504 branch.
                            Object jsonBean = JSON.parseObject(unicodeString, responseclz);
                            if (((BaseModel) jsonBean).getErrorCode().equals("0")) {
                                callBack.onCallbackFromThread(unicodeString, jsonBean);
                                callBack.onCallBackFromThread(unicodeString, resultcode, jsonBean);
                            } else {
                                callBack.onCallbackFromThreadError(unicodeString, jsonBean);
                                callBack.onCallBackFromThreadError(unicodeString, resultcode, jsonBean);
                            }
                        } else if ("20004".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("20010".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("10010".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("5000".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null)
                                onAgainLoginListener.onOutLogin(baseModel);
                        } else {
                            callBack.onCallbackFromThreadError(unicodeString, baseModel);
                            callBack.onCallBackFromThreadError(unicodeString, resultcode, baseModel);
                        }

                    } catch (Exception e) {
                        BaseModel baseModel = new BaseModel();
                        baseModel.setErrorCode("504");
                        baseModel.setErrorMessage("数据解析异常，请联系管理员！");
                        callBack.onCallbackFromThreadError(unicodeString, baseModel);
                        callBack.onCallBackFromThreadError(unicodeString, resultcode, baseModel);
                    }
                } else {

                    String error = response.failed();
                    L.e("错误：" + error);
                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrorCode("404");
                    baseModel.setErrorMessage(error);
                    L.e(stringBuffer.toString());
                    Log.e("", stringBuffer.toString());

                    callBack.onCallbackFromThreadError("", baseModel);
                    callBack.onCallBackFromThreadError("", resultcode, baseModel);
                }

            }
        });
    }

    public AsyncHttpPost(final ThreadCallBack callBack, final String url, Map<String, String> map, final int resultcode, final Class<T> responseclz, final Context context, boolean isWait) {
        // The dialog starts only when isWait is true, while onResponse stops it in every case.
        if (isWait)
            DialogUtil.startDialogLoading(context);
        listcache.add(resultcode);

        // Nothing is written here before sending, so the text logged for this overload holds only
        // the reply, or stays empty on failure.
        final StringBuffer stringBuffer = new StringBuffer();
        Map<String, String> stringMap = ParameterUtils.getInstance().setPub(map, url, context);
        SimpleBodyRequest.Api api = Kalle.post(url);

        Iterator its = stringMap.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            api.param(key, stringMap.get(key));
        }
        api.perform(new SimpleCallback<String>() {

            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                // Called on every reply whatever isWait was.
                DialogUtil.stopDialogLoading(context);

                if (response.isSucceed()) {
                    /** 转成中文字符串 */
                    String unicodeString = UnicodeUtils.decodeUnicode(response.succeed());
                    /** 网络返回值 */
                    stringBuffer.append("返回值：" + unicodeString);
                    L.e(stringBuffer.toString());
                    L.e(stringBuffer.toString());

                    try {
                        /** 解析底层数据 */
                        Log.e("", unicodeString);
                        BaseModel baseModel = JSON.parseObject(unicodeString, BaseModel.class);
                        /** 如果请求返回码 为 0 */
                        if ("0".equals(baseModel.getErrorCode())) {
                            // Same typed second parse and BaseModel cast rule as the other
                            // overloads.
                            Object jsonBean = JSON.parseObject(unicodeString, responseclz);
                            if (((BaseModel) jsonBean).getErrorCode().equals("0")) {
                                callBack.onCallbackFromThread(unicodeString, jsonBean);
                                callBack.onCallBackFromThread(unicodeString, resultcode, jsonBean);
                            } else {
                                callBack.onCallbackFromThreadError(unicodeString, jsonBean);
                                callBack.onCallBackFromThreadError(unicodeString, resultcode, jsonBean);
                            }
                        } else if ("20004".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("20010".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("10010".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null) onAgainLoginListener.onAgainLogin();
                        } else if ("5000".equals(baseModel.getErrorCode())) {
                            if (onAgainLoginListener != null)
                                onAgainLoginListener.onOutLogin(baseModel);
                        } else {
                            callBack.onCallbackFromThreadError(unicodeString, baseModel);
                            callBack.onCallBackFromThreadError(unicodeString, resultcode, baseModel);
                        }

                    } catch (Exception e) {
                        BaseModel baseModel = new BaseModel();
                        baseModel.setErrorCode("504");
                        baseModel.setErrorMessage("数据解析异常，请联系管理员！");
                        callBack.onCallbackFromThreadError(unicodeString, baseModel);
                        callBack.onCallBackFromThreadError(unicodeString, resultcode, baseModel);
                    }
                } else {

                    // Failure path identical to the other overloads: a 404 envelope carrying
                    // Kalle's message and an empty string argument.
                    String error = response.failed();
                    L.e("错误：" + error);

                    BaseModel baseModel = new BaseModel();
                    baseModel.setErrorCode("404");
                    baseModel.setErrorMessage(error);

                    L.e(stringBuffer.toString());
                    Log.e("", stringBuffer.toString());

                    callBack.onCallbackFromThreadError("", baseModel);
                    callBack.onCallBackFromThreadError("", resultcode, baseModel);
                }

            }
        });
    }


    /**
     * 对map中的key进行从小到大排序
     *
     * @param
     * @return
     */
    public String sort(Map<String, String> m) {
        // Builds the logged request line: keys in natural String order, joined as key=value with
        // '&'.
        List<String> list = new ArrayList<>();
        Iterator its = m.keySet().iterator();
        while (its.hasNext()) {
            list.add(its.next().toString());
        }
        // Natural String order puts uppercase keys before lowercase ones and 'a10' before 'a2'.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String key : list) {
            // The size check is true on every pass inside the loop, so each pair, the first
            // included, is preceded by '&'.
            if (list.size() > 0) {
                sb.append("&");
            }
            // A null value is appended as the text 'null'.
            sb.append("" + key).append("=").append(m.get("" + key));
        }
        try {
            // Drops the leading '&'. For example, {b=2, a=1} builds '&a=1&b=2' and returns
            // 'a=1&b=2'. For an empty map, substring(1, 0) throws and the catch returns an empty
            // string.
            return sb.toString().substring(1, sb.toString().length());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 上传一个文件
     *
     * @param map            接口参数
     * @param filename       文件的参数名
     * @param filePath       文件
     * @param commonCallback 回调接口
     */
    public AsyncHttpPost(final String url, final Map<String, String> map, final String filename, File filePath, final Callback.CommonCallback commonCallback, final Context context) {
        // Common fields and the signature are added as for the other requests, but no resultcode
        // is recorded and no dialog is shown.
        Map<String, String> stringMap = ParameterUtils.getInstance().setPub(map, url, context);

        // The progress listener has an empty body, so upload progress goes nowhere.
        FileBinary fileBinary = new FileBinary(filePath).onProgress(new ProgressBar<FileBinary>() {
            @Override
            public void progress(FileBinary fileBinary, int progress) {
            }
        });


        // Multipart body: every merged parameter becomes a text part, and the file goes in under
        // the part name given by filename.
        FormBody.Builder formbodyBuilder = FormBody.newBuilder();

        Iterator its = stringMap.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            formbodyBuilder.param(key, stringMap.get(key));
        }

        SimpleBodyRequest.Api api = Kalle.post(url)
                .body(formbodyBuilder.binary(filename, fileBinary).build());

        api.perform(new SimpleCallback<String>() {

            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // Receives the raw body, without Unicode decoding, JSON parsing or errorCode
                    // routing; a null commonCallback is skipped.
                    if (commonCallback != null) commonCallback.onSuccess(response.succeed());
                } else {
                    // Kalle's failure text is wrapped in a new Throwable and passed with true as
                    // the second argument.
                    if (commonCallback != null) commonCallback.onError(new Throwable(response.failed()), true);
                }

                // Runs after either onSuccess or onError, so cleanup placed in onFinished follows
                // the outcome call.
                if (commonCallback != null) commonCallback.onFinished();
            }
        });
    }

    /**
     * Replaces the listener for every request, including ones already sent, because their
     * callbacks read the static field only when the reply arrives.
     */
    public static void setAgainLoginState(OnAgainLoginListener state) {
        onAgainLoginListener = state;
    }
}
