/*
 * Collects the app's shared string constants in static fields: the nested Key class gives text
 * names for stored values, and the outer class lists server request paths. Nothing here performs a
 * lookup or a request; other code reads these fields and uses their text. Every path except the
 * agreement link is a relative path starting with /flow and carries no host. Some paths end in ?
 * or in a query name followed by =, such as user_id= or order_id=, so callers append parameters or
 * an id right after the text.
 */
package com.selveno.fastdoor.confige;

import com.core.BaseConfig;

/**
 * Extends BaseConfig, so anything BaseConfig declares can also be reached through Confige; this
 * class adds only static fields and no methods.
 */
public class Confige extends BaseConfig {

	/**
	 * 自定义Key
	 */
	public static class Key {
		/**
		 * Key fields are public static and not final, so one copy is shared across the app and any
		 * assignment changes the key that every later reader uses. A lookup matches the string
		 * value, not the field name, so renaming a field changes nothing, but editing a value cuts
		 * it off from anything kept under the old text.
		 */
		public static String key_isfirst = "isfirst";
		/**
		 * key_lat and key_lng have different texts from user_lat, user_lng, supplier_lat and
		 * supplier_lng, so each coordinate pair sits under its own keys and setting one pair never
		 * changes another.
		 */
		public static String key_lat = "lat";
		public static String key_lng = "lng";
		/**
		 * city and district differ from location_city and location_district below, which gives two
		 * separate sets of place keys.
		 */
		public static String city = "city";
		public static String district = "district";
		public static String fromlogin = "fromlogin";
		public static String user_id = "user_id";
		public static String mobile = "mobile";
		public static String pwd = "pwd";
		public static String invite_code = "invite_code";
		/**
		 * The value differs from the field name: this key is stored as amount_sum_f, so a value
		 * written under the plain text amount_sum would not match it.
		 */
		public static String amount_sum = "amount_sum_f";
		public static String courier_status = "courier_status";
		public static String count = "count";
		public static String clientId = "clientId";
		public static String url = "url";
		/**
		 * The supplier_ keys form one group for name, position, mobile and address, with
		 * supplier_category further down; each detail has its own text key.
		 */
		public static String supplier_name = "supplier_name";
		public static String supplier_lat = "supplier_lat";
		public static String supplier_lng = "supplier_lng";
		public static String supplier_mobile = "supplier_mobile";
		public static String supplier_addr = "supplier_addr";
		public static String pay_channel = "pay_channel";
		public static String supplier_category = "supplier_category";
		public static String group_id = "group_id";
		public static String identity = "identity";
		/**
		 * first_splash and key_isfirst are different texts, so a flag kept under one is not seen
		 * when the other is read.
		 */
		public static String first_splash = "first_splash";
		/**
		 * The user_ keys from here through user_merchant_status hold one user detail each. No two
		 * Key fields in this class share a text, so no key's value can overwrite another's.
		 */
		public static String user_province = "user_province";
		public static String user_gender = "user_gender";
		public static String user_area = "user_area";
		public static String user_addr = "user_addr";
		public static String user_tel = "user_tel";
		public static String user_nickname = "user_nickname";
		public static String user_lat = "user_lat";
		public static String user_lng = "user_lng";
		public static String user_merchant_status = "user_merchant_status";
		public static String location_district = "location_district";
		public static String location_city = "location_city";
		/**
		 * head_path and head_portrait_url are two different keys, so reading one never returns the
		 * value kept under the other.
		 */
		public static String head_path = "head_path";
		public static String head_portrait_url = "head_portrait_url";
		public static String fillin_flag = "fillin_flag"; // 是否填写资料
		public static String courier_bg_pic_url = "courier_bg_pic_url"; // 骑手个人主页
	}

	/**
	 * 接口路径配置
	 */
	public static String getOrderList = "/flow/v1_0/order/getMOrderList";
	// ->返回order_id字段
	public static String grabOrder = "/flow/v1_0/order/grabOrder";
	/**
	 * grabOrderSet differs from grabOrder only by the Set suffix, so swapping the two fields sends
	 * the request to a different endpoint.
	 */
	public static String grabOrderSet = "/flow/v1_0/order/grabOrderSet";
	/**
	 * getOrderDetail targets getOrderDetailX, while getOrderDetailnew below targets
	 * getOrderSetDetail, so the two similarly named fields hold different paths.
	 */
	public static String getOrderDetail = "/flow/v1_0/order/getOrderDetailX";
	// ->新版订单详情接口
	public static String getOrderDetailnew = "/flow/v1_0/order/getOrderSetDetail";
	// 获取等待取货的订单
	public static String getPendingOrder = "/flow/v1_0/order/getCourierOrderListX";
	// 获取已完成的订单 rider_id ,page_size,page_number
	public static String getCompletedOrder = "/flow/v1_0/order/getMonthOrdersX";
	// 完成取货接口
	public static String completeFetch = "/flow/v1_0/order/finishFetchX";
	// 完成取货上传小票 参数：user_id; order_id; covering_price; service_fee; image
	public static String uploadReceipt = "/flow/v1_0/order/uploadReceipt?";
	// 完成订单 user_id order_id price_covered longitude latitude
	public static String completeOrder = "/flow/v1_0/order/finishOrder";
	// 注册 mobile pwd smscode
	public static String signup = "/flow/v1_0/user/signup";
	// 获取短信验证码：mobile
	public static String smscode = "/flow/v1_0/user/smscode";
	// 骑手填写信息 user_id head_path authen_path sex(true false )real_name(用户姓名) mobile(手机号)
	// backup_mobile(备用手机号)id_number(身份证号)emergency_tel(紧急联系人)emergency_mobile(紧急联系人手机号)
	// device_type;device_uid;device_name;device_os_version
	public static String fillin = "/flow/v1_1/courier/fillin?";
	// 登录 mobile pwd
	public static String login = "/flow/v1_1/user/login";
	// 登出 user_id
	public static String logout = "/flow/v1_0/user/logout";
	// 用户更新地理位置 user_id lat lng
	public static String geoUpdate = "/flow/v1_0/user/geoUpdate";
	// 首页获取骑手今日数据 user_id type longitude latitude
	public static String getCountInfo = "/flow/v1_0/user/getCountInfo";
	// 用户获取历史订单 user_id status:[0已取消 1等待分配 2等待抢 3等待取货 4配送中 5已完成] page_size
	// page_number
	public static String getUserOrderList = "/flow/v1_0/order/getUserOrderList";
	// 指定距离 user_id longitude latitude distance
	public static String assign_c = "/flow/view/assign_c?user_id=";

	// 评分提交取货 user_id unit_price order_id longitude latitude
	public static String comment = "/flow/view/comment?order_id=";
	// 指定成功
	public static String assign_ok = "/flow/view/result_c";
	// 指定失败
	public static String assign_fail = "/flow/view/failed_c";
	// 用户获取订单明细 user_id order_id
	public static String getUserOrderDetail = "/flow/v1_0/order/getUserOrderDetail";
	// 获取附近骑手 user_id longitude latitude
	public static String getNearbyCourier = "/flow/v1_0/user/getNearbyCourier";
	// 获取banner
	public static String getHotBanner = "/flow/v1_0/order/getHotBanner";
	// 取消等待支付的订单
	public static String cancelOrder = "/flow/v1_0/order/cancelOrder";
	// 完成取货、强制取货
	public static String completeFetchNP = "/flow/v1_0/order/completeFetchNP";
	// 注册协议
	public static String guide = "/flow/view/guide";
	// 获取余额
	public static String getMyWallet = "/flow/v1_0/user/getMyWallet";
	// 获取明细
	public static String getMyBill = "/flow/v1_0/user/getMyBill";
	// 申请提现
	public static String applyWithdrawals = "/flow/v1_0/user/applyWithdrawals";
	// 绑定支付账号 user_id(骑手id) pay_id(支付账号) real_name(收款人姓名)、pay_pwd(支付宝账号密码或微信（账号|昵称）)
	// type(1支付宝 2微信)
	public static String bindingAccount = "/flow/v1_0/user/bindingAccount";
	// 获取支付账户
	public static String getPayAccount = "/flow/v1_0/user/getPayAccount";
	// 获取区域列表
	public static String getAreaList = "/flow/v1_0/user/getAreaList";
	// 提交骑手账户数据
	public static String submitServiceInfo = "/flow/v1_0/user/submitServiceInfo";
	// 获取骑手账户数据
	public static String getServiceInfo = "/flow/v1_0/user/getServiceInfo";
	// 上/下班
	public static String statusSwitch = "/flow/v1_0/user/statusSwitch";
	// 获取提交记录
	public static String getWDHistory = "/flow/v1_0/user/getWDHistory";
	// 后台找回密码传递verifycode 的相同用find
	public static String retrievePasswd = "/flow/v1_0/user/retrievePasswd";
	// 最后找回密码修改密码，这里共用重置的接口resetPasswd 字段 user_id password(new)
	public static String resetPasswd = "/flow/v1_0/user/resetPasswd";
	// 订单码提交(蹭饭通用)
	public static String submitOrderAccount = "/flow/v1_0/order/submitOrderAccount";
	// 点击附近的商户发布的蹭饭订单接口
	// 参数：user_id ; order_set_id;courier_attitude 骑手态度
	public static String addErrandsOrder = "/flow/v1_0/order/addErrandsOrder";
	// 点击附近的商户，获取具体服务费信息
	// 参数：user_id;order_set_id;longitude;latitude
	public static String getFee = "/flow/v1_0/assign/getFee";
	// 获取附近可用骑手信息
	// 参数：longitude;latitude;tags; amount(订单金额) ;=>增加订单金额字段
	public static String getNearbyCourierNew = "/flow/v1_0/user/getNearbyCourier";
	// 获取采购群列表 ：参数：page_size page_number group_id
	public static String getGroupList = "/flow/v1_0/group/getGroupList";
	// 获取优惠券列表：user_id [商户id] status 状态[1,2]
	public static String getMyCouponList = "/flow/v1_0/coupon/getMyCouponList";
	// 获取我的专属二维码，字段user_id ，direction[1幸运] 1:骑手
	public static String getShareInfo = "/flow/v1_0/share/getShareInfo";
	// 收益奖励明细 可直接用bill
	public static String getCharges = "/flow/v1_0/pay/getCharges";
	// 骑手收入账单明细 user_id page_size( *16 )page_number
	public static String getIncomeHistory = "/flow/v1_0/user/getIncomeHistory";
	// 骑手提现账单明细 user_id page_size( *16 )page_number
	public static String getWDHistoryX = "/flow/v1_0/user/getWDHistoryX";

	// 获取商家详情
	public static String getMerchantDetail = "/flow/v1_0/merchant/getMerchantDetail";

	// 验证短信验证码
	public static String checkVerifycode = "/flow/v1_0/user/checkVerifycode";
	// 注册
	public static String signup_v2 = "/flow/v1_1/user/signup";

	// 获取省
	public static String getProvince = "/flow/v1_0/city/getProvince";
	// 获取市
	public static String getCity = "/flow/v1_0/city/getCity";
	// 获取区
	public static String getArea = "/flow/v1_0/city/getArea";
	// 协议
	public static String agreement = "http://mp.weixin.qq.com/s?__biz=MzIxNDA5NzYyMg==&mid=400322976&idx=1&sn=a5f219925e874aea2f9576fff2346144";
	// 一键回复订单送达，效果等同扫描订单送达码 order_id code
	public static String submitOrderCode = "/flow/v1_0/order/submitOrderCode";

	// 获取骑手标签列表
	public static String getSkillList = "/flow/v1_0/courier/getSkillList";
	// 获取骑手个人信息
	public static String getCourierInfo = "/flow/v1_0/courier/profile";
	// 修改用户介绍
	public static String setCourierAbout = "/flow/v1_0/courier/about";
	// 获取评论列表
	public static String getCourierComment = "/flow/v1_0/courier/comment";
	// 修改用户标签
	public static String setSkill = "/flow/v1_0/courier/setSkill";
	// 修改用户背景图
	public static String setCourierPageBackgroundPic = "/flow/v1_0/courier/backgroundPic";
	// 骑手个人主页分享链接
	public static String shareCourierPage = "/flow/view/courier_home?courier_id=";
	// 获取骑手状态
	public static String getCourierStatus = "/flow/v1_0/courier/status";

}
