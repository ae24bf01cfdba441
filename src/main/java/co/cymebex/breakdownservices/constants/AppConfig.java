package co.cymebex.breakdownservices.constants;

/**
 * 全局配置
 */
public class AppConfig {

    /**
     * SharedPreferences 文件名
     */
    public static final String SHARED_PATH = "breakdown_services";

    /**
     * 是否正式版：true 时关闭日志和推送调试
     */
    public static final boolean ISZENGSHI = false;

    /**
     * 推送 token，App 启动后用推送注册 id 赋值
     */
    public static String DEVICE_TOKEN = "";

    /**
     * 接口签名密钥（与服务器一致）
     */
    public static final String token = "cymebex-rescue-2019";

    /**
     * 服务器根地址，以 "/" 结尾；所有接口地址都由它拼出（见 URLs）。
     * 默认指向本机的替身服务器（stubs/server），可用系统属性 breakdown.server 改为别的地址。
     */
    public static final String BASE_URL = System.getProperty("breakdown.server", "http://127.0.0.1:8080/");
}
