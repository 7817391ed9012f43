/*
 * Holds the app's server base address and request codes as public string constants. The base
 * address comes once from the zpol.server system property, with a built-in default. Three help and
 * protocol page addresses are formed by appending a page name to it. Every other field is a fixed
 * literal code beginning with Ent or Bus, grouped by feature under the section headings. Callers
 * read the fields directly, so there is no shared mutable state and no call order beyond class
 * initialization.
 */
package com.vellara.ying.enterprise.constant;

/**
 * Only static final fields are declared, so nothing here changes after the class is initialized
 * and every reader sees the same values.
 */
public class URLUtil {
    /**
     * Resolved once, when the class is first initialized, so setting zpol.server after that point
     * changes neither this field nor the three addresses built from it. The property value is used
     * exactly as given, so it needs a trailing slash. A value ending in /zpol/ plus appHelp.html
     * gives .../zpol/appHelp.html, while one ending in /zpol gives .../zpolappHelp.html.
     */
    public static final String SERVER = System.getProperty("zpol.server", "http://203.0.113.10:8080/zpol/");

    /**
     * SERVER comes from a method call, so this concatenation is not a compile-time constant. It is
     * evaluated at class initialization and read from this class at run time, unlike the literal
     * codes below.
     */
    public static final String ACTIVE_RULE = SERVER + "appHelp.html";
    /**
     * A complete address on its own, not built from SERVER, so the zpol.server property has no
     * effect on it.
     */
    public static final String WEBVIEW_DEFAULT = "http://www.mall.example/index.html";//默认网页
    /**
     * Built from SERVER in the same way as ACTIVE_RULE, so it follows whatever base the property
     * supplied.
     */
    public static final String URL_Ent355555=SERVER + "enterpriseProtocol.html";
    public static final String URL_Ent366666=SERVER + "enterpriseHelp.html";
    /**
     * From here on each value is a bare literal code rather than an address. The compiler copies
     * literal constants like these into every class that uses them. Changing one therefore
     * requires recompiling those classes, or they keep the old text.
     */
    public static final String URL_Ent100101="Ent100101";//app升级
    public static final String URL_Ent200101="Ent200101";//获取商城banner
    public static final String URL_Ent200201="Ent200201";//获取商城分类
    public static final String URL_Ent200301="Ent200301";//获取商城商品
    public static final String URL_Ent200401="Ent200401";//获取精选商品
    public static final String URL_Ent200501="Ent200501";//获取品牌
    public static final String URL_Ent200601="Ent200601";//获取品牌int商品
    public static final String URL_Ent200701="Ent200701";//获取品牌int商品详情
    public static final String URL_Ent200801="Ent200801";//获取抢购
    public static final String URL_Ent200901="Ent200901";//获取限时特价list
    public static final String URL_Ent201001="Ent201001";//获取限时特价商品
    public static final String URL_Ent201101="Ent201101";//获取主题馆分类
    public static final String URL_Ent201201="Ent201201";//获取精品推荐分类
    public static final String URL_Ent201301="Ent201301";//获取精品推荐商品list
    public static final String URL_Ent201401="Ent201401";//获取精品推荐商品详情
    public static final String URL_Ent201501="Ent201501";//获取store库存
    public static final String URL_Ent201601="Ent201601";//获取主题馆-专馆
    public static final String URL_Ent201701="Ent201701";//获取主推栏目商品
    public static final String URL_Ent100201="Ent100201";
    public static final String URL_Ent100301="Ent100301";
    public static final String URL_Ent100401="Ent100401";
    public static final String URL_Ent100501="Ent100501";
    public static final String URL_Ent100601="Ent100601";
    public static final String URL_Ent300101="Ent300101";//获取app广告
    /**
     * Holds the same value as QUERY_GROUP_DYANMIC, so a comparison on the string cannot tell the
     * two apart. They are separate literals, so editing one leaves the other unchanged.
     */
    public static final String URL_Bus100301="Bus100301";
    /**
     * Same value as ALIVE_PRODUCT_BEST further down.
     */
    public static final String URL_Bus200501="Bus200501";

//用户
    public static final String SCAN_SHAPE_CODE="Bus100201";//二维码扫描接口
    public static final String COMMUNITY_REPORT="Bus103002";//优惠举报
    public static final String COMMUNITY_TOPIC_ARGEE="Bus102301";//话题点赞
    public static final String REGISTER="Bus600202";//账户注册
    public static final String COLLECT_ADD="Bus600801";//添加收藏
    public static final String COLLECT_DEL="Bus600901";//删除收藏
    public static final String COLLECT_LIST="Bus600701";//收藏列表
    public static final String USER_UPLOAD_HEAD_PIC="Bus600501";//上传头像至服务器
    public static final String COMMUNITY_MY_TOPIC="Bus100702";//我的话题回复
    public static final String VERIFY_USERNAME="Bus601501";//验证用户名是否存在
    public static final String MODIFY_PASSWORD="Bus601401";//修改密码
    public static final String SHAOP_DELADDRESS="Bus601201";//删除谋个地址
    public static final String SHAOP_ADDADDRESS="Bus601001";//添加新地址
    public static final String SHAOP_UPDATEADDRESS="Bus601101";//修改地址
    /**
     * Same value as CONFIRM_ORDER_OUTLET_DEFAULT in the checkout block. Changing this literal
     * leaves that one on the old code.
     */
    public static final String SHAOP_ADDRESS="Bus601301";//获取全部地址
    public static final String SET_NEWPASSWORD="Bus601801";//重新设置密码
    /**
     * Same value as GROUP_USER_SETTING near the end of the class.
     */
    public static final String USER_UPDATA_INFO="Bus101401";//修改用户信息
//购物
  public static final String STEP_FLOOR_SELLER_DETAIL="Bus302901";//百步梯店铺详情
    public static final String STEP_FLOOR_SELLER="Bus303001";//百步梯店铺列表
    public static final String COMMIT_SECOND_ORDER="Bus303101";//提交秒杀订单
    public static final String SHOPPING_ROAD_URI="Bus501901";//根据商品id获取楼层信息
    public static final String HITORY_COMPLAINT_RIGHT="Bus300902";//历史申述
  public static final String COMPLAINT_TIPS="Bus302601";//申述提示
   public static final String COMPLAINT_RIGHT="Bus300802";//申述支付宝查询
    public static final String SHOP_INFO="Bus302701";//店铺信息
    public static final String FoodCourtList="Bus302101";//美食城店铺
    public static final String SellerEvaluation="Bus302501";//查询评价
    public static final String SellerEvaluationList="Bus302301";//评价列表
    public static final String SellerEvaluationPublish="Bus302401";//发布评价
    public static final String SellerTicketList="Bus302201";//上新信息
    public static final String QUERY_SHOP_DETAIL="Bus301201";//店铺详情
    public static final String COUPON_EXCHANGE="Bus301801";//兑换优惠券
    public static final String COUPON_DETAIL="Bus301602";//优惠券详情
    /**
     * Same value as COUPON_CONSUMER_DETAILS on the next line, so either name produces an identical
     * code.
     */
    public static final String COUPON_DETAIL_GET="Bus301701";//获取优惠券
    public static final String COUPON_CONSUMER_DETAILS="Bus301701";//消费者查看优惠券
    public static final String COUPON_MY_DETAILS="Bus301901";//查看我的优惠券
    public static final String COUPON_DETAILS_QUERY="Bus302001";//优惠券详情查询
    public static final String COUPON_TICKET_GOT="Bus300302";//查看已领的优惠券
    public static final String COUPON_TICKET_GET="Bus300204";//领取优惠券
    public static final String COUPON_TICKET_LIST="Bus300102";//本店优惠券列表
    public static final String COMPLAINT_RECORD="Bus603501";//投诉记录
    public static final String COMPLAINT_APPLY="Bus603401";//提交投诉
    public static final String COMPLAINT_ORDER="Bus603301";//查询历史投诉

    public static final String INIT="Bus100101";//初始化
    public static final String SHOP_LIST= "Bus300401";//获取店铺列表
    public static final String SHOP_ACTIVITY = "Bus300501";//获取店铺营销活动详情
    public static final String SHOR_NAVIGATION = "Bus300601"; //获取店铺导航路径
    public static final String SHOR_FOLLOWME = "Bus300701"; //获取高德地图紧跟随路径
    //------------------------------------------------卡券————————————————————————————————————————————————
    public static final String PRAISE_GET = "Bus301001";//美女点赞接口
    public static final String SHARE_GET = "Bus301101";//分享接口
    public static final String SHAKE_INFO= "Bus301401";//获取活动当天信息
    public static final String SHAKE= "Bus301501";//活动摇一摇接口
    /**
     * This group has no descriptions on some entries. Each value still differs from its neighbours
     * only in the digits, and the digits are not computed anywhere here.
     */
    public static final String QUERY_GROUP_LIST = "Bus100501";
    public static final String QUERY_GROUP_HOME = "Bus100601";
    public static final String QUERY_GROUP_DYANMIC = "Bus100301";//社团动态
    public static final String QUERY_GROUP_SQUARE = "Bus100401";//社团广场
    /**
     * Several constants in this block share values with the later COMMUNITY_ block.
     * QUERY_GROUP_TOPICS matches COMMUNITY_COMMENT_LIST, ADD_QUIT_GROUP matches
     * COMMUNITY_ADD_QUIT, and ADD_TOPIC_COMMENT matches COMMUNITY_ADD_COMMENT. GROUP_USER_INFO
     * matches COMMUNITY_QUERY_PERSONINFO, and GROUP_ADD_PRAISE matches COMMUNITY_ADD_PRAISE.
     */
    public static final String QUERY_GROUP_TOPICS = "Bus101001";//社团话题
    public static final String ADD_QUIT_GROUP = "Bus101101";//加入或退出社团
    public static final String ADD_TOPIC_COMMENT = "Bus101301";//添加话题评论
    /**
     * Differs from COMMUNITY_POST_TOPIC only in the last digit, so the two are distinct strings
     * despite the similar meaning.
     */
    public static final String ADD_GROUP_TOPIC = "Bus101501";//发布社团话题
    public static final String GROUP_USER_DYNAMIC = "Bus100701";
    public static final String GROUP_USER_INFO = "Bus100901";
    public static final String GROUP_ADD_PRAISE = "Bus101201";
    public static final String COMMUNITY_EDIT = "Bus102701";//话题编辑
    public static final String COMMUNITY_GROUP_MEMBER = "Bus102901";//查看群成员
    public static final String COMMUNITY_TOPIC_DETAILS = "Bus102101";//查看话题详情
    public static final String STORE_CART_ADD_CART = "Bus400101";//添加购物车
    /**
     * Ordinary and points-mall cart actions use distinct literals. Each _SCORE constant is its own
     * code, not a suffix added to the plain one at run time.
     */
    public static final String STORE_CART_ADD_CART_SCORE = "Bus400601";//积分商城购物车
    //--------------------------------------------------购物车--------------------------------------------------
    public static final String STORE_CART_LIST = "Bus400202";//获取购物车列表
    public static final String STORE_CART_LIST_DELETE = "Bus400301";//删除购物车列表
    public static final String STORE_CART_LIST_SCORE = "Bus400701";//获取积分购物车列表
    public static final String STORE_CART_LIST_DELETE_SCORE = "Bus400801";//删除积分购物车列表
    public static final String STORE_CART_LIST_UPDATE_NUM = "Bus400401";//更新数量
    public static final String STORE_CART_LIST_UPDATE_NUM_SCORE = "Bus400901";//更新积分商城数量
    public static final String STORE_OUTLET_TOTAL_NUM = "Bus400501";//青岛门店总数
    //--------------------------------------------------结算界面--------------------------------------------------
    public static final String CONFIRM_ORDER_STORE_GET_LIST = "Bus500102";//青岛门店界面
    public static final String CONFIRM_ORDER_STORE_GET_LIST_SCORE = "Bus502001";//青岛门店界面
    public static final String CONFIRM_ORDER_STORE_GET_PAYNO = "Bus500202";//确认订单
    /**
     * Like the cart, checkout keeps separate _SCORE codes, so the plain and points-mall flows each
     * pick their own constant for the same step.
     */
    public static final String CONFIRM_ORDER_STORE_GET_PAYNO_SCORE = "Bus502101";//确认订单(积分商城)
    public static final String CONFIRM_ORDER_STORE_SHOPPING_CART = "Bus501001";//确认购物车
    public static final String CONFIRM_ORDER_OUTLET_DEFAULT = "Bus601301";//获取默认地址
    public static final String CONFIRM_ORDER_OUTLET_SURE = "Bus500401";//确认支付
    public static final String CONFIRM_ORDER_SCORE_SURE = "Bus500701";//积分确认支付
    public static final String MY_ORDER_LIST = "Bus500502";//订单列表
    public static final String MY_ORDER_LIST_DETAIL = "Bus500601";//订单列表详情
    public static final String MY_ORDER_LIST_CANCEL = "Bus501801";//订单列表取消
    public static final String MY_ORDER_LIST_DETAIL_SURE = "Bus500901";//订单确认
    public static final String PAY_METHOD = "Bus500301";//支付方式界面
    public static final String PAY_METHOD_A = "Bus500801";//获取积分支付方式
    public static final String PAY_ALL_INFO = "Bus501101";
    public static final String DISCOUNT_CODE = "Bus501201";//优惠码
    //--------------------------------------------------领奖--------------------------------------------------
    public static final String APPLY_EXCHANGED_LIST = "Bus501401";//兑奖界面
    public static final String APPLY_EXCHANGED_LIST_RECORD = "Bus501501";//未领奖界面和已领奖区分
    public static final String EXCHANGED_ORDER_PRODUCT = "Bus501301";//商品列表
    public static final String EXCHANGED_DETAIL_PRODUCT = "Bus501601";//商品出库详情
    public static final String EXCHANGED_DETAIL_ROAD_NUMBER = "Bus501701";//查询快递
    public static final String EXCHANGED_DETAIL_PRODUCT_CANCEL = "Bus502201";//商品出库详情取消按钮
    //--------------------------------------------------积分商城--------------------------------------------------
    public static final String Integral_MALL_CLASSIFY="Bus200102";//分类查询
    public static final String Integral_MALL_LIST="Bus200202";//分类商品列表查询
    public static final String GetProductIntegralList="Bus200203";//分类商品数据查询
    public static final String Integral_MALL_DETAIL="Bus200301";//首页积分商品数据获取
    public static final String EXCHANGE_RULE="Bus203501";//兑换规则
    //--------------------------------------------------エ商品列表接口--------------------------------------------------
    public static final String GetProductList="Bus201302";//商品列表数据获取
    public static final String GetProductDetail="Bus201401";//商品详情
    public static final String GetProductDetailBySku="Bus201501";//SKU信息
    public static final String GetBrand="Bus200601";//首页品牌推广数据获取
    public static final String GetRecommend="Bus201701";//首页爆款推荐数据获取
    public static final String GetIntegralAutoAdvert="Bus203301";//首页广告数据获取
    public static final String GetIntergalProductDetailBySku="Bus202801";//sku通过商品id获取积分
    public static final String CutPrice="Bus202201";//砍价提交
    public static final String EvaluationCheck="Bus202001";//检查评价
    public static final String EvaluationPublish="Bus202101";//发布评论
    //    商品筛选接口
    public static final String ProductFilter="Bus203001";//品牌查询
    public static final String GetAdvert="Bus200401";//首页广告数据获取
    //-----------------------------------------------------营销接口----------------------------------------
    public static final String GetQiangGou="Bus203001";//抢购数据

    /**
     * Differs from GetProductList only in the middle digits; the two are separate codes.
     */
    public static final String GetProductSreachList="Bus201602";//主题馆列表数据获取

    public static final String INTEGRAL_MALL_BRAND="Bus202401";//我的品牌
    public static final String INTEGRATION_EXCHANGE="Bus603002";//兑换积分
    public static final String INQUIRE_INTEGRATION="Bus602901";//查询积分
    public static final String PERSON_SCORE="Bus602902";//个人积分
    public static final String MY_SMS="Bus603201";//我的消息
    public static final String GetClassification="Bus201201";//精品推荐分类查询接口
   //品牌
    public static final String GetBrandDetails="Bus200701";//品牌详情
    public static final String GetBrandRecommend="Bus203201";//品牌推荐
    public static final String GetProductIntegralSreachList="Bus203401";//积分精品商品查询
    public static final String GetAutoAdvert="Bus203101";//品牌过渡
    //    商品主题馆
    public static final String THEME_GET = "Bus201801";//专题馆

    public static final String THEME_PAVILION_GET = "Bus201901";

    //    会员
    public static final String GET_VIP_INFO = "Bus602001";
    public static final String BIND_CARD_VERIFY_CARDNO = "Bus602401";
    public static final String CREATE_VIP_CARD = "Bus602202";
    public static final String BIND_CARD = "Bus602501";
    public static final String UNBIND_CARD = "Bus602701";
    public static final String UPGRADE_CARD = "Bus602601";
    public static final String RESTORE_VIP_CARD = "Bus602301";

//首页
    public static final String SECOND_KILL_AND_SHAKE="Bus101801";//摇一摇和秒杀
    public static final String MAIN_ADVERT = "Bus101901";//首页广告


    public static final String FLOOD_GUIDE = "Bus102001";//浮窗数据查询
    public static final String ADVERT_UP = "Bus103201";//外链和红包信息

    /**
     * Both special-sale codes appear only once in the class, unlike the Ent200801 and Ent200901
     * entries, which use a different prefix.
     */
    public static final String SPECIAL_SALE_GET="Bus200801";
    public static final String SPECIAL_SALE_LIST="Bus200901";

    public static final String INTEGRAL_MALL_SIGNIN="Bus202301";//每日签到
    public static final String INTEGRAL_ADVERT="Bus202901";//广告
    /**
     * Shares its value with URL_Bus200501 near the top of the class.
     */
    public static final String ALIVE_PRODUCT_BEST="Bus200501";
    public static final String INTEGRAL_MALL_SIGNINFO="Bus202701";//签到信息
    public static final String INTEGRAL_MALL_GOODS="Bus202601";//兑换

    public static final String INTEGRAL_MALL_EXABLE="Bus202501";//是否签到

    public static final String APP_SPREAD="Bus700202";//分享应用设置
    public static final String IS_APP_SPREAD="Bus700102";//是否分享
    public static final String UPLOAD_CRASH_FILE="Bus700501";//上传崩溃日志
    public static final String CHECK_UPDATE="Bus700401";//检查更新
    public static final String FEAD_BACK="Bus700301";//意见反馈


    /**
     * Same value as USER_UPDATA_INFO in the user block, so both names resolve to one code.
     */
    public static final String GROUP_USER_SETTING="Bus101401";//个人信息设置
    public static final String MAIN_ICON="Bus101701";//首页图标
    /**
     * Codes in this block sit beside near-identical ones elsewhere that differ only in the final
     * digits, such as Bus100402 here and Bus100401 for QUERY_GROUP_SQUARE. These are different
     * strings and are not interchangeable.
     */
    public static final String COMMUNITY_SQUARE_QUERY="Bus100402";//社区广场查询接口
    public static final String COMMUNITY_LIST_QUERY="Bus100502";//小组列表查询
    public static final String COMMUNITY_POST_TOPIC="Bus101502";//发布话题
    public static final String COMMUNITY_QUERY_PERSONINFO="Bus100901";//查看个人信息查询接口
    public static final String COMMUNITY_DETAILINFO_QUERY="Bus100802";//查看个人详细信息
    public static final String COMMUNITY_TOPIC_LIST="Bus100602";//话题列表查询接口
    public static final String COMMUNITY_COMMENT_LIST="Bus101001";//话题评论列表查询接口
    public static final String COMMUNITY_ADD_PRAISE="Bus101201";//点赞
    public static final String COMMUNITY_ADD_COMMENT="Bus101301";//评论
    /**
     * Differs from COMMUNITY_DETAILINFO_QUERY by one digit, so the two must not be swapped.
     */
    public static final String QUERY_GROUP_DETAILINFO="Bus100801";//社团详情
    public static final String COMMUNITY_DYNAMIC_JOINED="Bus100302";//关注社团动态
    public static final String COMMUNITY_DELETE_GROUP="Bus102601";//删除社团
    public static final String COMMUNITY_ADD_QUIT="Bus101101";//加入或退出社团详情接口
    public static final String COMMUNITY_CREATE="Bus102501";//创建话题
    public static final String COMMUNITY_UPORDELETE_TOPIC="Bus102401";//社区，删除话题
    /**
     * A single code not repeated anywhere else in the class, so changing it affects only
     * references to this name.
     */
    public static final String SECOND_KILL="Bus301303";//秒杀接口
}
