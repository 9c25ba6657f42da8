/*
 * Holds the server hosts and request paths used by the network layer. Most entries are paths meant
 * to be appended to the chosen host, as NetHelper.getFullUrl does. The version segment in a path
 * picks the server revision, so several constants reach one endpoint name at different versions. A
 * few entries are complete addresses used as they stand, some end in a query key that awaits a
 * value, and some are String.format templates. Interface fields are implicitly public static
 * final; initialised with literals, they are compile-time constants inlined into the classes that
 * use them.
 */
package com.selveno.fastdoor.iteration.net;

public interface ApiConstant {
    /**
     * HOST_ONLINE matches the default that NetHelper.getHostUrl returns when no host is stored. It
     * is the only https host; the others use plain http and can be passed to NetHelper.setHostUrl.
     */
    String HOST_ONLINE = "https://api.svc.example";
    String HOST_GRAY = "http://apitest.svc.example";
    String HOST_TEST_1 = "http://api1.svc.example";
    String HOST_TEST_2 = "http://api2.svc.example";
    String HOST_TEST_3 = "http://api3.svc.example";
    String HOST_TEST_4 = "http://api4.svc.example";
    String HOST_TEST_6 = "http://api6.svc.example";
    String HOST_TEST_2T = "http://api2t.svc.example";

    /**
     * Paths start with a slash because the hosts end without one, and joining them is plain string
     * concatenation.
     */
    String index = "/flow/v1_0/flow/index";

    /**
     * Login has its own revision, while login_out and logout_out sit under the /wp prefix rather
     * than /flow.
     */
    String login = "/flow/v1_1/user/login";//v1.1

    String login_out = "/wp/v1/user/login";

    String logout_out = "/wp/v1/user/unbind";

    //client

    String getUserOrderList_v15 = "/flow/v1_5/order/getUserOrderList";

    /**
     * Three revisions of the user order list are kept side by side (v1_0, v1_4 and v1_5), and a
     * caller picks one by choosing the constant.
     */
    String getUserOrderListNew = "/flow/v1_4/order/getUserOrderList";

    String getUserOrderList = "/flow/v1_0/order/getUserOrderList";
    String getMOrderList = "/flow/v1_0/order/getMOrderList";
    String getMOrderListP = "/flow/v1_0/order/getMOrderListP";
    String addErrandsOrder = "/flow/v1_0/order/addErrandsOrder";
    /**
     * The MUL variants and the addErrandsOrderX family differ here only in name and version
     * segment. What each one expects as a request body is set by the calling code.
     */
    String addErrandsOrderXMUL = "/flow/v1_0/order/addErrandsOrderMUL";//下单
    String addErrandsOrderXMULV1_1 = "/flow/v1_1/order/addErrandsOrderMUL";//下单
    String addErrandsOrderX = "/flow/v1_1/order/addErrandsOrderX";
    /**
     * one_key_order holds the same path as addErrandsOrderX, so both names reach the same
     * endpoint.
     */
    String one_key_order = "/flow/v1_1/order/addErrandsOrderX";
    String addErrandsOrderXNew = "/flow/v1_2/order/addErrandsOrderX";
    String addErrandsOrderXv13 = "/flow/v1_3/order/addErrandsOrderX";
    String addErrandsOrderIM = "/flow/v1_0/order/addErrandsOrderIM";
    String addPicture = "/flow/v1_0/order/addPicture";//添加订单图片
    String addOrderFee = "/flow/v1_0/order/addOrderFee";//下单批量加款项
    String addOrderFeev1_1 = "/flow/v1_1/order/addOrderFee";//下单批量加款项
    String addOrderExpense = "/flow/v1_0/order/addOrderExpense";//订单使用网点加款
    String goBuy = "/flow/v1_0/order/getBuyKW";//跑腿代购接口
    String goBuyBrand = "/flow/v1_0/order/getBuyBrand";//跑腿品牌代购接口
    String finishOrder = "/flow/v1_0/order/finishOrder";
    String finishOrderv1_1 = "/flow/v1_1/order/finishOrder";

    String remind = "/flow/v1_0/order/reminder";  //催代驾
    String doComment = "/flow/v1_0/comment/courier";  //评论服务人员
    String cancelOrder = "/flow/v1_0/order/cancelOrder";
    String cancelOrderNew = "/flow/v1_1/order/cancelOrder";

    String cancelOrderReason = "/flow/v1_0/order/toCancelOrder";

    String getUserService = "/flow/v1_0/service/getUserService";//获取用户名下 服务列表

    String optUserService = "/flow/v1_0/service/optUserService";//联系/取消/注销 经纪人接口

    String getNearbyServicers = "/flow/v1_0/service/getNearbyServicers";//根据城市获取城市内所有可用经纪人

    String grabData = "/flow/v1_0/courier/grabData";//抢单接口

    String getSMenu = "/flow/v1_1/service/getSMenu";//获取服务中二级服务

    String getServicePrice = "/flow/v1_0/price/getServicePrice";//获取服务价格表

    String getServicePriceMul = "/flow/v1_2/price/getPrice";//获取服务价格表

    /**
     * Payment calls use the /trade prefix instead of /flow, at revision v1_0 or v1_1.
     */
    String goPay = "/trade/v1_0/trade/cashier";//调起支付

    String goPayV1_1 = "/trade/v1_1/trade/cashier";

    String payStatus = "/trade/v1_0/trade/payStatus";

    String grabOrder = "/flow/v1_0/order/grabOrder";

    String grabOrderSet = "/flow/v1_0/order/grabOrderSet";

    String getKOrderList = "/flow/v1_0/order/getKOrderList";

    String modifyCustomerBasicInfo = "/flow/v1_0/customer/basicInfo";

    /**
     * geoQuery and checkAppUpdate sit under the /lbs prefix, separate from the /flow paths around
     * them.
     */
    String geoQuery = "/lbs/v1_0/location/geoQuery";//获取附近客户经理信息

    String getLocation = "/flow/v1_0/user/getLocation";

    String submitOrderCode = "/flow/v1_0/order/submitOrderCode";
    String submitOrderAccount = "/flow/v1_0/order/submitOrderAccount";
    String payInfo = "/flow/v1_0/order/payInfo";
    /**
     * payInfo and payInfo_v12 share the endpoint name and differ only in revision.
     */
    String payInfo_v12 = "/flow/v1_2/order/payInfo";

    String getCompletedOrder = "/flow/v1_0/order/getMonthOrdersX";
    String uploadContacts = "/flow/v1_0/user/contacts";




    //courier
    String getCourierOrderList = "/flow/v1_0/order/getCourierOrderListX";
    String getCourierStatus = "/flow/v1_0/courier/status";
    String completeFetch = "/flow/v1_0/order/finishFetchX";
    String checkCourierVersion = "/flow/v1_0/courier/checkVersion";

    String respIMOrder = "/flow/v1_0/order/respIMOrder";

    String shareOrderInfo = "/flow/v1_1/share/shareOrderInfo";


    /**
     * getCourierStatusX and getCourierStatus are distinct paths, not two revisions of one, since
     * only the last segment differs.
     */
    String getCourierStatusX = "/flow/v1_0/courier/statusX";
    String getAllCourierList = "/flow/v1_0/courier/getAllCourierList";

    String fillin = "/flow/v1_1/courier/fillin"; //体检表
    String getCourierInfo = "/flow/v1_0/courier/profile";
    String getCourierComment = "/flow/v1_0/courier/comment";
    String getCity = "/flow/v1_0/city/getCity";
    String getArea = "/flow/v1_0/city/getArea";
    String setCourierAbout = "/flow/v1_0/courier/about";
    String setCourierPageBackgroundPic = "/flow/v1_0/courier/backgroundPic";


    String getFee = "/flow/v1_0/assign/getFee";

    String posterPic = "/flow/v1_0/courier/posterPic";


    String getNoviceTask = "/flow/v1_0/user/novicetask";     //新手任务
    String getGeeTestVerifycode = "/flow/v1_0/user/verifycode";     //极验证验证码

    String getCitySkillList = "/flow/v1_0/city/getCitySkillList";     //获取城市技能列表
    String getSkillList = "/flow/v1_0/courier/getSkillList";     //获取用户技能
    String setSkill = "/flow/v1_0/courier/setSkill";     //设置用户技能

    String getProFile = "/flow/v1_2/user/profile";  //获取个人信息
    String easemobSPW = "/flow/v1_0/user/easemobSPW";  //环信登录密码




    String photoInfo = "/flow/v1_0/courier/photoInfo";     //账户认证图片信息
    String photoUpload = "/flow/v1_0/courier/photoUpload";

    String reviseAddress =  "/flow/v1_0/customer/reviseAddress";
    String getCustomerProfile = "/flow/v1_0/customer/profile"     ;  //用户资料
    String deleteAddress = "/flow/v1_0/customer/deleteAddress"          ;  //删除地址
    String addAddress = "/flow/v1_0/customer/addAddress"          ;  //添加地址
    String setDefaultAddress = "/flow/v1_0/customer/setDefaultAddress"          ;  //设置为默认地址
    String getAddressList = "/flow/v1_0/customer/getAddressList"          ;  //地址列表



    String geoUpdate = "/flow/v1_0/user/geoUpdate";

    String logout = "/flow/v1_0/user/logout";

    String getGroupList = "/flow/v1_0/group/getGroupList";
    String getGroupListNew = "/flow/v1_1/group/getGroupList";
    String getGroupInfo = "/flow/v1_1/group/getGroupInfo";

    String getMyInsurance = "/flow/v1_0/insurance/getMyInsurance";
    String getProduct = "/flow/v1_0/insurance/getProduct";
    String addInsurance = "/flow/v1_0/insurance/addInsurance";


    String hide_login = "/flow/v1_0/user/hide/login";   //后门登陆
    /**
     * Ends in an open query key, so the user id is appended right after it, as in invite + userId.
     */
    String invite = "/flow/view/invite?user_id=";
    String inviteCode = "/flow/v1_0/user/inviteCode";
    /**
     * invite_url and c_invite_url are complete addresses that take the invite code appended; they
     * are not host-relative.
     */
    String invite_url = "http://svc.example/invite_code.html?invite_code=";
    String c_invite_url = "http://svc.example/c_invite_code.html?invite_code=";
    String smscode = "/flow/v1_0/user/smscode"     ;
    String smscode_1 = "/flow/v1_1/user/smscode"     ;
    String smsCodev1_2 = "/flow/v1_2/user/smscode"     ;
    String getImageCode = "/flow/v1_2/user/smsimgcode"     ;     // 获取图片验证码
    String smsCodeW = "/flow/v1_1//user/smscodew";// 微信登录修改手机号接口
    String signup = "/flow/v1_0/user/signup"     ;
    String forgetPassword =    "/flow/v1_0/user/forgetPasswd";
    String resetPasswd = "/flow/v1_0/user/resetPasswd"     ;
    String getMyCouponList= "/flow/v1_0/coupon/getMyCouponList"     ;
    String merchantConfig = "/flow/v1_1/merchant/config"   ;//商家等信息


    String guide = "/flow/view/guide"        ;
    /**
     * faq, notice and agreement are complete addresses rather than paths, so they do not change
     * with the stored host.
     */
    String faq = "http://mp.weixin.qq.com/s?__biz=MzIxNDA5NzYyMg==&mid=400323618&idx=1&sn=7ea1fab66f2e5a07de633eb318eea17c#rd"            ;
    String notice = "http://mp.weixin.qq.com/s?__biz=MzIxODAzMzAzMA==&mid=100000469&idx=1&sn=5d4c3a98dc0455e67ae60df6a6336e07&chksm=17f1fc3c2086752a423ad49628259794cc54a82fe96ba4c66475319bc795c8342025d8da4ac2#rd"         ;
    String agreement = "http://mp.weixin.qq.com/s?__biz=MzIxNDA5NzYyMg==&mid=400322976&idx=1&sn=a5f219925e874aea2f9576fff2346144"        ;

    String recharge = "/flow/v1_0/user/recharge"   ;
    String rechargeRule = "/flow/v1_0/user/rechargerule"   ;
    String reward = "/flow/v1_0/user/reward";
    String priceRule =  "/flow/view/pricerule"     ;

    String getUserMenu = "/flow/v1_0/user/getUserMenu"     ;
    /**
     * Ends in '?', so query parameters are appended directly after it.
     */
    String followCount = "/flow/view/follow_count?"     ;

    /**
     * The /price prefix holds the pricing calls; getPrice_v1_1 adds an extra price segment before
     * getprice.
     */
    String checkPrice_v20 = "/price/v1_0/checkPrice";


    String getPriceLite_v20 = "/price/v1_0/getPriceLite"     ;

    String auxiliary_v20 = "/price/v1_0/auxiliary";
    String getAuxiliaryInfo = "/flow/v1_1/order/auxiliary";
    String getPriceRule_v20 = "/price/v1_0/getPriceRule";
    String getPricePublic_v20 = "/price/v1_0/getPricePublic";

    String getPrice_v1_0 = "/price/v1_0/getPrice"     ;

    String getPrice_v1_1 = "/price/v1_1/price/getprice"     ;


    /**
     * A host-relative page with courier_id left open for appending. courierPage just below is an
     * absolute prefix instead.
     */
    String shareCourierPage = "/flow/view/courier_home?courier_id=";  //接口+这里的html页
     String courierPage = "http://svc.example/sp/" ;

    /**
     * A String.format template with order id and sign as %s, and ship and courier ids as %d.
     * Example: format(commentOrder, "A1", 2, 3, "s") fills them in that order. A non-integer given
     * for a %d slot throws IllegalFormatConversionException.
     */
    String commentOrder ="/flow/view/comment?device=android&order_id=%s&ship_id=%d&courier_id=%d&sign=%s"   ;    //分享给用户用的
    /**
     * Takes the order id as a string, then the ship id as an integer.
     */
    String orderShare = "/flow/view/orderShare?order_id=%s&ship_id=%d"    ;    //这个也同样

    /**
     * The trailing slash lets an icon file name be appended directly.
     */
    String payChannelIconUrl = "/static_f/imgs/pay_icons/"     ;

    /**
     * Both placeholders are %s, so the user and service ids may be given as strings or numbers.
     */
    String serviceDetail = "/flow/view/serviceDetail?user_id=%s&service_id=%s"    ;
    String checkAppUpdate = "/lbs/v1_0/update/checkUpdate"     ;
    String app_upgrade = "/flow/v1_0/app/merchant_version";
    String getNearbyCourier = "/flow/v1_0/user/getNearbyCourier"     ;   // 附近服务人员列表
    String getServiceDetail = "/flow/v1_0/service/getServicersDetail"     ;   // 维修花名点击 详情
    String getServicersList = "/flow/v1_0/service/getServicersList"     ;    // 维修花名 首页点击列表
    String getBlackList ="/flow/v1_0/user/black";

    String getUserOrderDetail = "/flow/v1_1/order/getUserOrderDetail"   ;
    String getUserOrderDetail_v12 = "/flow/v1_2/order/getUserOrderDetail"   ;

    String paymentQRCode="/flow/v1_0/order/paymentQRcode"; // 获得线下付款二维码
    String getErrandsInfoPage = "/flow/v1_0/user/getErrandsInfoPage";// 获取取送的html页面
    String getSubServiceList ="/flow/v1_0/order/getSubServiceList";
    String getPayAccount = "/flow/v1_0/user/getPayAccount"     ;

    /**
     * getCommentList holds the same path as doComment.
     */
    String getCommentList = "/flow/v1_0/comment/courier";
    String getCommentOne = "/flow/v1_0/comment/courier/one";
    String commentCInfo = "/flow/v1_0/comment/courier/info";
    String commentTags = "/flow/v1_0/comment/tags";
    String getStatus = "/flow/v1_0/order/getStatus";
    String getOrderDetailX = "/flow/v1_0/order/getOrderDetailX";

    String getCustomerService = "/flow/v1_0/user/getCustomerService";

    String getCountInfo = "/flow/v1_0/user/getCountInfo";

    String getWDHistoryX ="/flow/v1_0/user/getWDHistoryX";
    String getWalletERec  ="/flow/v1_0/user/getWalletERec"; // 体现费用
    String applyWithdrawals ="/flow/v1_0/user/applyWithdrawals";//提现
    String getWalletBRec ="/flow/v1_0/user/getWalletBRec";  //提现明细
    String getWalletBRecV1 ="/flow/v1_1/user/getWalletBRec";  //提现明细
    String getWXTRec ="/flow/v1_0/user/getWXTRec";// 体现费用记录

    String bindingAccount =  "/flow/v1_0/user/bindingAccount";
    String bindOpenID = "/flow/v1_0/user/bindOpenID";
    String getBankList =  "/flow/v1_0/user/getBankList";
    String getWalletIRec = "/flow/v1_0/user/getWalletIRec";

    /**
     * The /wp paths cover binding to outside platforms and their orders, next to login_out and
     * logout_out.
     */
    String getOutAccountFlag = "/wp/v1/user/mybind"; //获取外部平台绑定状态
    String getOutAccountList = "/wp/v1/user/platform"; //获取外部平台列表


    String getWalletRecord = "/flow/v1_0/user/wallet/record"; //获取钱包记录
    String getWalletRecordDetail = "/flow/v1_0/user/wallet/record/detail"; //钱包记录详情
    /**
     * amount_time and getBalanceType hold the same path.
     */
    String amount_time = "/flow/v1_0/user/walletRecords";
    String getBalanceType = "/flow/v1_0/user/walletRecords";


    String getMyWalletX = "/flow/v1_0/user/getMyWalletX";

    String statusSwitch = "/flow/v1_0/user/statusSwitch";


    String getPicCode =   "/wp/v1/user/captcha";


    String getOutOrderDetail = "/wp/v1/order/detail";  // 第三方平台订单详情
    String getOutOrderList = "/wp/v1/order/list";

    String ignore_out = "/wp/v1/order/ignore";
    String phone_get_out = "/wp/v1/order/phone";


    /**
     * The /drd calls mix v1, v2 and v3 revisions, unlike the v1_0 style used under /flow.
     */
    String drdOrder = "/drd/v2/waybill/order";  // 提交代驾订单
    String drdCancelOrder = "/drd/v1/waybill/cancel_app";  //取消订单
    String drdPrepareOrder = "/drd/v2/waybill/prepare";    //代驾订单预算接口
    String drdOrderList = "/drd/v3/waybill/orderlist";  //  代驾订单列表接口
    String drdOrderDetail = "/drd/v3/waybill/ship_status";   // 代驾订单详情接口

    /**
     * Despite its drd name, this is a /flow path.
     */
    String drdGetCouponByCode = "/flow/v1_0/coupon/couponCode"; // 代驾优惠券码


    String advertisement = "/flow/v1_0/user/advertisement";  // 广告图接口


    String  account_cancel = "/flow/v1_0/user/account_cancel";

    String  account_cancel_agreement = "/flow/view/user_cancel_agreement";

    String  account_cancel_notice = "/flow/view/courier_cancel_agreement";

    /**
     * A complete address on its own host, independent of the host stored through NetHelper.
     */
    String log = "http://cb.svc.example/app/exp";


    String billRecordSearch = "/flow/v1_0/user/record_search";

    String baidu_address_parser = "/flow/v1_1/user/bd_address";

    //~ 官网  legal&&policy
    String OFFICIAL_WEBSITE = "http://www.svc.example";
    String courier_agreement = "http://mp.weixin.qq.com/s?__biz=MzIxNDA5NzYyMg==&mid=400323289&idx=1&sn=f6d1a626ceb1d21cb96643307d0568fc#rd";
    /**
     * A complete address on the online host's domain, so a host change made through NetHelper does
     * not affect it.
     */
    String privacy = "http://api.svc.example/flow/view/privacy_user";

}
