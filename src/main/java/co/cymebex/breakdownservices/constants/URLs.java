package co.cymebex.breakdownservices.constants;

/**
 * 接口地址
 */
public class URLs {

    /**
     * 检查新版本
     */
    public static final String GET_LIST = AppConfig.BASE_URL + "app/getList";

    /**
     * 救援人员获取验证码
     */
    public static final String RESCUE_CODE = AppConfig.BASE_URL + "rescue/code";

    /**
     * 救援人员登录
     */
    public static final String RESCUE_LOGIN = AppConfig.BASE_URL + "rescue/login";

    /**
     * 客服登录
     */
    public static final String CUSTOMER_SERVICE_LOGIN = AppConfig.BASE_URL + "service/login";

    /**
     * 救援人员订单列表（2 当前，3 已完成）
     */
    public static final String RESCUE_TABULATION = AppConfig.BASE_URL + "rescue/tabulation";

    /**
     * 救援完成
     */
    public static final String RESCUE_ACCOMPLISH = AppConfig.BASE_URL + "rescue/accomplish";

    /**
     * 上传图片
     */
    public static final String USER_UPLOAD_PIC = AppConfig.BASE_URL + "user/uploadPic";

    /**
     * 客服救援订单列表
     */
    public static final String FIND_RESCUE_LIST = AppConfig.BASE_URL + "rescue/findList";

    /**
     * 客服完善救援订单（派单）
     */
    public static final String UPDATE_RESCUE_SERVICE = AppConfig.BASE_URL + "rescue/update";

    /**
     * 救援服务评价
     */
    public static final String RESCUESERVICECOMMENT = AppConfig.BASE_URL + "rescue/comment";

    /**
     * 服务门店列表
     */
    public static final String GET_RESCUE_SERVICE_LIST = AppConfig.BASE_URL + "rescue/shopList";

    /**
     * 救援项目列表
     */
    public static final String RESCUE_ITEM = AppConfig.BASE_URL + "rescue/itemList";

    /**
     * 热门品牌
     */
    public static final String HOT_BRAND_LIST = AppConfig.BASE_URL + "car/hotBrandList";

    /**
     * 全部品牌（按字母分组）
     */
    public static final String GET_BRAND_LIST = AppConfig.BASE_URL + "car/brandList";

    /**
     * 品牌下的车系
     */
    public static final String GET_BRAND_SERISE_LIST = AppConfig.BASE_URL + "car/brandSeriseList";

    /**
     * 车系下的车型
     */
    public static final String GET_SERISE_LIST = AppConfig.BASE_URL + "car/seriseList";
}
