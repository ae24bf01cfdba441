/*
 * Integer ids that tag HTTP requests; a ThreadCallBack receives a taskId and compares it with
 * these constants to tell which request a result belongs to.
 */
package co.cymebex.breakdownservices.global;

public class HttpTaskID {
    public static final int RESCUE_LOGIN = 1001;//救援人员登陆
    public static final int RESCUE_CODE = 1002;//救援人员登陆获取验证码、、
    public static final int RESCUE_TABULATION = 1003;
    public static final int RESCUE_ACCOMPLISH = 1004;
    public static final int CUSTOMER_SERVICE_LOGIN = 1005;//技术人员登陆
    public static final int GET_BRAND_LIST = 1006;//品牌列表
    public static final int HOT_BRAND_LIST = 1005;//热门品牌列表
    public static final int GET_RESCUE_SERVICE_INFO = 1007;//获取救援单详情
    public static final int GET_RESCUE_SERVICE_LIST = 1008;//获取救援单列表
    public static final int UPDATE_RESCUE_SERVICE = 1009;//修改救援单状态
    public static final int RESCUESERVICECOMMENT = 1010;//技术评价
    public static final int RESCUE_ITEM = 1010;//救援单服务项目

    /**
     * FragmentWaitInquire sends this id with its list request and only handles callbacks carrying
     * it.
     */
    public static final int FIND_RESCUE_LIST = 1006;//查找救援单列表
    public static final int CHECK_UPDATE = 1011;//检查更新


}
