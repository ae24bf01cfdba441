/*
 * Builds the parameter map every request sends. The caller's entries are copied into a new
 * HashMap, device and app fields are added, and three of the four builders add an sg signature. sg
 * is PMD5Util.md5 of the sorted, lowercased key=value string with AppConfig.token appended. setPub
 * and setPubObj give the same result and read a stored ISLOGIN flag. setPubString always signs as
 * logged out, and setPubRequestBody wraps values as OkHttp RequestBody parts without signing. sort
 * and sortString produce the canonical string the signature covers.
 */
package co.cymebex.breakdownservices.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import co.cymebex.breakdownservices.App;
import co.cymebex.breakdownservices.constants.AppConfig;
import co.cymebex.breakdownservices.utils.AppUtil;
import co.cymebex.breakdownservices.utils.DateUtil;
import co.cymebex.breakdownservices.utils.LCSharedPreferencesHelper;
import co.cymebex.breakdownservices.utils.PMD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 参数封装
 */
public class ParameterUtils {

    /**
     * Created on the first getInstance call and public, so code outside the class can also replace
     * it.
     */
    public static ParameterUtils parameterUtils;

    public static ParameterUtils getInstance() {
        if (parameterUtils == null) parameterUtils = new ParameterUtils();

        return parameterUtils;
    }

    /**
     * 所有网络接口都需要的参数
     *
     * @param map 接口参数
     * @return
     */
    public Map<String, String> setPub(Map<String, String> map, String url, final Context context) {
        // Copying into a fresh map leaves the caller's map untouched. Caller keys that share a
        // name with the common fields below are overwritten.
        Map<String, String> map1 = new HashMap<>();

        Iterator its = map.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            map1.put(key, map.get(key));
        }

        // Concatenating with an empty string turns a null token into the text 'null' instead of
        // throwing.
        map1.put("devicetoken", "" + AppConfig.DEVICE_TOKEN);//推送token
        map1.put("devicename", Build.BRAND + "—" + Build.MODEL);//品牌和型号中间是：“—”
        map1.put("platform", "android");//平台
        map1.put("time", ""+ DateUtil.getTime());//时间

        // Stored as returned; a null value would enter the map and be signed as the text 'null'.
        final String device_id = AppUtil.getOnly(null);
        map1.put("uuid", device_id);//设备唯一标识
        map1.put("version",getVersion(context));//版本号
        map1.put("app_type","1");
                //没有登陆的签名
        if (!new LCSharedPreferencesHelper(context, AppConfig.SHARED_PATH).getBoolean("ISLOGIN", false)) {
            map1.put("islogin", "false");
            // sg is added last, so the signed text covers islogin and every other field but not sg
            // itself. For example, with only id=5 from the caller, the text runs
            // 'app_type=1&devicename=...&devicetoken=...&id=5&islogin=false&platform=android&time=...&uuid=...&version=...'.
            // That whole text is lowercased, the token appended, and the hash lowercased again.
            // Both branches sign identically and differ only in islogin.
            map1.put("sg", PMD5Util.md5(sort(map1).toLowerCase() + AppConfig.token).toLowerCase());//token  键值对字符串加密字符串
        } else {
            map1.put("islogin", "true");
            map1.put("sg", PMD5Util.md5(sort(map1).toLowerCase() + AppConfig.token).toLowerCase());//token  键值对字符串加密字符串
        }

        return map1;
    }
    /**
     * 所有网络接口都需要的参数
     *
     * @param map 接口参数
     * @return
     */
    public Map<String, String> setPubObj(Map<String, String> map, String url, final Context context) {
        // Produces the same map as setPub, field for field, including app_type, the stored login
        // flag and the signature.
        Map<String, String> map1 = new HashMap<>();

        Iterator its = map.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            map1.put(key, map.get(key));
        }

        map1.put("devicetoken", "" + AppConfig.DEVICE_TOKEN);//推送token
        map1.put("devicename", Build.BRAND + "—" + Build.MODEL);//品牌和型号中间是：“—”
        map1.put("platform", "android");//平台
        map1.put("time", ""+ DateUtil.getTime());//时间

        final String device_id = AppUtil.getOnly(null);
        map1.put("uuid", device_id);//设备唯一标识
        map1.put("version",getVersion(context));//版本号
        map1.put("app_type","1");
        //没有登陆的签名
        if (!new LCSharedPreferencesHelper(context, AppConfig.SHARED_PATH).getBoolean("ISLOGIN", false)) {
            map1.put("islogin", "false");
            map1.put("sg", PMD5Util.md5(sort(map1).toLowerCase() + AppConfig.token).toLowerCase());//token  键值对字符串加密字符串
        } else {
            map1.put("islogin", "true");
            map1.put("sg", PMD5Util.md5(sort(map1).toLowerCase() + AppConfig.token).toLowerCase());//token  键值对字符串加密字符串
        }

        return map1;
    }

    /**
     * 获取版本号
     * @param context
     * @return
     */
    public String getVersion(Context  context){
        // Returned if the package lookup throws NameNotFoundException.
        String version = "1.0.1";
        // The PackageManager comes from the App singleton, while the package name comes from the
        // given context.
        PackageManager pm = App.getInstance().getPackageManager();
        try {
            version = pm.getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
                return  version;
        }
        return version;
    }

    /**
     * 所有网络接口都需要的参数
     *
     * @param map 接口参数
     * @return
     */
    public Map<String, String> setPubString(Map<String, String> map, String url, final Context context) {
        // Unlike setPub, no app_type is added, and islogin is always false without reading the
        // stored login flag.
        Map<String, String> map1 = new HashMap<>();

        Iterator its = map.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            map1.put(key, map.get(key));
        }

        map1.put("devicetoken", "" + AppConfig.DEVICE_TOKEN);//推送token
        map1.put("devicename", Build.BRAND + "—" + Build.MODEL);//品牌和型号中间是：“—”
        map1.put("platform", "android");//平台
        map1.put("time", ""+DateUtil.getTime());//时间

        final String device_id = AppUtil.getOnly(null);
        map1.put("uuid", device_id);//设备唯一标识
        map1.put("version",getVersion(context));//版本号
            map1.put("islogin", "false");
            // Signed with sortString, which yields the same text as sort for the same map.
            map1.put("sg", PMD5Util.md5(sortString(map1).toLowerCase() + AppConfig.token).toLowerCase());//token  键值对字符串加密字符串


        return map1;
    }

    /**
     * 所有网络接口都需要的参数
     *
     * @param map 接口参数
     * @return
     */
    public Map<String, RequestBody> setPubRequestBody(Map<String, String> map, String url, final Context context) {
        // Each value, the common ones included, becomes an OkHttp RequestBody with no media type.
        // A null caller value turns into the text 'null'.
        Map<String, RequestBody> map1 = new HashMap<>();

        Iterator its = map.keySet().iterator();
        while (its.hasNext()) {
            String key = its.next().toString();
            RequestBody requestBody = RequestBody.create(null, "" + map.get(key));
            map1.put(key, requestBody);
        }

        map1.put("devicetoken", RequestBody.create(null,"" + AppConfig.DEVICE_TOKEN));//推送token
        map1.put("devicename", RequestBody.create(null,Build.BRAND + "—" + Build.MODEL));//品牌和型号中间是：“—”
        map1.put("platform", RequestBody.create(null,"android"));//平台
        map1.put("time", RequestBody.create(null,""+DateUtil.getTime()));//时间

        final String device_id = AppUtil.getOnly(null);
        map1.put("uuid", RequestBody.create(null,device_id));//设备唯一标识
        // No app_type, islogin or sg is added, so this map carries no signature.
        map1.put("version",RequestBody.create(null,getVersion(context)));//版本号

        return map1;
    }
    /**
     * 对map中的key进行从小到大排序
     *
     * @param
     * @return
     */
    public String sortString(Map<String, String> m) {
        List<String> list = new ArrayList<>();
        Iterator its = m.keySet().iterator();
        while (its.hasNext()) {
            list.add(its.next().toString());
        }
        // Keys in natural String order. This joined text is what sg covers, so any change to
        // order, separator or lowercasing changes every signature.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String key : list) {
            if (list.size() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(m.get(key));
        }
        try {
            // Strips the leading '&' that every pair receives. An empty map makes substring(1, 0)
            // throw, and the catch returns an empty string.
            return sb.toString().substring(1, sb.toString().length());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 对map中的key进行从小到大排序
     *
     * @param
     * @return
     */
    public String sort(Map<String, String> m) {
        List<String> list = new ArrayList<>();
        Iterator its = m.keySet().iterator();
        while (its.hasNext()) {
            list.add(its.next().toString());
        }
        // Same ordering and joining as sortString; setPub and setPubObj sign the text built here.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (String key : list) {
            if (list.size() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(m.get(key));
        }
        try {
            // For {time=1, app_type=1} this returns 'app_type=1&time=1'. An empty map returns an
            // empty string through the catch.
            return sb.toString().substring(1, sb.toString().length());
        } catch (Exception e) {
            return "";
        }
    }
}
