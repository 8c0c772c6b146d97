/*
 * Holds the app's shared codes: preference keys, search parameter names and sort flags, category
 * and filter identifiers with their display labels, order, payment, coupon and activation status
 * codes, and request codes, plus a few lookup helpers. The filter identifiers and labels are
 * served as paired lists (getAdvId with getAdvName, and so on); each list is built on its first
 * call, kept in a static field and returned as the same instance afterwards, so position i in an
 * id list matches position i in its name list. getRole turns a permission tag into its label
 * through a map filled on first use. getOrderActiveStatusName and getSubOrderActiveStatusName turn
 * activation codes into display text.
 */
package com.valvalio.easybuy.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量
 */
public class Constants {

	// 获取加密秘钥的key
	public static final String PASSWORD_CRYPT_KEY = "MAPP_DESKEY";
	public static final String ENCRYPTKEY="YOUR_KEY";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String REGION_PROVINCE = "PROVINCE";
	public static final String REGION_CITY = "CITY";
	public static final String REGION_AREA = "AREA";
	public static final String ISSAVE = "is_save_2";
	public static final String IS_AUTO_LOGIN = "is_auto_login";
	public static final String CATCHE_DIR_PATH = "/easybuy/cache";
	public static final String CATCHE_DOWNLOAD_PATH = "/easybuy/download";

	/**
	 * 12358, 12359 (REQUEST_WEB_VIEW) and 12360 (REQUEST_SCAN_LOGIN) are distinct so a result
	 * handler can tell which request came back; a new request code should not reuse any of them.
	 */
	public static final int REQUEST_LOGIN = 12358;
	public static final int FROM_PREORDER = 1;

	public static final int REQUEST_WEB_VIEW = 12359;

	public static final String SEARCH_KEY_FILTER = "filters";

	public static final String SEARCH_KEY_SUBFILTER = "sub_filters";

	public static final String SEARCH_SORT_ORDER = "sort_order";

	public static final String SEARCH_PARAM_BRANDID = "fq_brandId";

	public static final String SEARCH_PARAM_SHOPID = "fq_shopId";

	public static final String SEARCH_PARAM_PROPLIST = "fq_propList";

	public static final String SEARCH_PARAM_KEY = "fq_searchKey";

	public static final String SEARCH_PARAM_CATID = "fq_catList";

	public static final String SEARCH_PARAM_IF_APP_PRICE = "inAppPrice";

	public static final String SEARCH_PARAM_INSTOCK = "instock";

	public static final String SEARCH_PARAM_PRICE_LOW = "range_gdsPriceLow";

	public static final String SEARCH_PARAM_PRICE_HIGH = "range_gdsPriceHigh";

	/**
	 * Each sort criterion has an ascending flag and a descending flag one higher (1/2, 3/4, 5/6,
	 * 7/8, 11/12); 9 and 10 are not defined here.
	 */
	public static final String SORT_COMPREHENSIVE_ASC_FLAG = "1";

	public static final String SORT_COMPREHENSIVE_DESC_FLAG = "2";

	public static final String SORT_GDSPRICE_ASC_FLAG = "3";

	public static final String SORT_GDSPRICE_DESC_FLAG = "4";

	public static final String SORT_GDSSALE_ASC_FLAG = "5";

	public static final String SORT_GDSSALE_DESC_FLAG = "6";

	public static final String SORT_SHELVETIME_ASC_FLAG = "7";

	public static final String SORT_SHELVETIME_DESC_FLAG = "8";

	public static final String SORT_APPPRICE_ASC_FLAG = "11";

	public static final String SORT_APPPRICE_DESC_FLAG = "12";

	// 搜索类型
	public static final String SEARCH_TYPE_GOODS = "1";

	public static final String SEARCH_TYPE_SHOP = "2";

	// 商品类型搜索条件
	public static final String PRODUCT_CATID_MOBILE = "100";  //手机

	public static final String PRODUCT_CATID_NETCARD = "2";   //上网卡

	public static final String PRODUCT_CATID_PACKAGE = "400"; //套包模块

	public static final String PRODUCT_CATID_ATTACHMENT = "3";//配件

	public static final String PRODUCT_CATID_WYB = "800";

	// pv_ID 类型
	public static final String COOPERATION_TYPE = "COOPERATION";
	public static final String COOPERATION_TYPE_NAME = "供货商";
	// 手机标签
	public static final String PRODUCT_PHONE_STARS = "-100";//畅玩

	public static final String PRODUCT_PHONE_THOUNDS = "-200";//金币

	public static final String PRODUCT_PHONE_POINTS = "-300"; //积分

	public static final String PRODUCT_PHONE_TOOLS = "-400";//工具

	//手机查询条件
	public static final String MOBILE_BRAND = "MOBILE_BRAND";//品牌

	public static final String MOBILE_BRAND_NAME = "品牌";//品牌

	/**
	 * PRICE_RANGE is shared by the phone, attachment, net card and phone-package filter lists, so
	 * changing it affects all four.
	 */
	public static final String PRICE_RANGE = "PRICE_RANGE";
	public static final String PRICE_RANGE_NAME = "价格区间";

	public static final String SCREEN_SIZE = "SCREEN_SIZE";
	public static final String SCREEN_SIZE_NAME = "屏幕尺寸";

	public static final String MEM = "MEM";
	public static final String MEM_NAME = "内存";

	public static final String CPU_NUM = "CPU_NUM";
	public static final String CPU_NUM_NAME = "CPU数量";

	public static final String CPU_FREQ = "CPU_FREQ";
	public static final String CPU_FREQ_NAME = "CPU频率";

	public static final String OS = "OS";
	public static final String OS_NAME = "操作系统";

	// 手机套餐条件
	public static final String PHONE_PACKAGES = "PHONE_PACKAGES";
	public static final String PHONE_PACKAGES_NAME = "套包类型";

	public static final String PHONE_PACKAGE_BRAND = "PHONE_PACKAGE_BRAND";
	public static final String PHONE_PACKAGE_BRAND_NAME = "品牌";

	//上网卡查询条件
	public static final String NET_CARD_PACKAGES = "NET_CARD_PACKAGES";
	public static final String NET_CARD_PACKAGES_NAME = "套餐类型";

	public static final String NET_CARD_BRAND = "NET_CARD_BRAND";
	public static final String NET_CARD_BRAND_NAME = "上网卡品牌";

	public static final String NET_CARD_PAL = "NET_CARD_PAL";
	public static final String NET_CARD_PAL_NAME = "特点";

	// 卡包查询条件
	public static final String CARD_PACKAGE_HEADER = "CARD_PACKAGE_HEADER";
	public static final String CARD_PACKAGE_HEADER_NAME = "号码段";

	public static final String CARD_PACKAGE_COUNT = "CARD_PACKAGE_COUNT";
	public static final String CARD_PACKAGE_COUNT_NAME = "号码数量";

	public static final String CARD_PACKAGE_FILT = "CARD_PACKAGE_FILT";
	public static final String CARD_PACKAGE_FILT_NAME = "卡包规则";

	// 配件查询条件
	public static final String ATTACHMENT_BRAND = "ATTACHMENT_BRAND";
	public static final String ATTACHMENT_BRAND_NAME = "配件品牌";

	public static final String ATTACHMENT_TYPE = "ATTACHMENT_TYPE";
	public static final String ATTACHMENT_TYPE_NAME = "配件类型";

	public static final String ATTACHMENT_APPLY = "ATTACHMENT_APPLY";
	public static final String ATTACHMENT_APPLY_NAME = "适用类型";

	//无忧保查询条件
	public static final String AUTO_FOCUS = "AUTO_FOCUS";
	public static final String AUTO_FOCUS_NAME = "自动对焦";

	//人群订单 订单状态
	public static final String ORDER_CROWD_STATUS_DINGJIN_WAITPAY="01";//定金待付款
	public static final String ORDER_CROWD_STATUS_DINGJIN_PAYED="02";//定金已付款
	public static final String ORDER_CROWD_STATUS_WEIKUAN_WAITPAY="03";//尾款待例缴
	//人群订单 订单类型
	public static final String ORDER_CROWD_TYPE_DINGJIN="1";//定金订单
	public static final String ORDER_CROWD_TYPE_WEIKUAN="2";//尾款订单
	// 允许评价标识
	public static final String ORDER_COMMENT_YES = "1";
	// 积分标识
	public static final String DATATYPE_POINTINFO = "POINTINFO";
	// 积分规则标识
	public static final String DATATYPE_POINTRULES = "POINTRULES";
	// 账户信息标识
	public static final String DATATYPE_ACCOUNTINFO = "ACCOUNTINFO";
	// 话费余额标识
	public static final String DATATYPE_USERINFO = "USERINFO";

	// 营业员编码类型
	public static final String STAFF_TYPE_10 = "10"; // 总部

	public static final String STAFF_TYPE_20 = "20"; // 资金平台

	public static final String STAFF_TYPE_30 = "30"; // 地市代理商

	public static final String STAFF_TYPE_40 = "40";

	public static final String STAFF_TYPE_50 = "50";

	// 营销代理商等级

	public static final String STAFF_LEVEL_01 = "01";

	public static final String STAFF_LEVEL_02 = "02";

	public static final String STAFF_LEVEL_03 = "03";

	public static final String STAFF_LEVEL_04 = "04";

	public static final String STAFF_LEVEL_05 = "05";

	// 权限管理
	private static final String PROVRIGHT = "@ProvRight"; // 省级工号

	private static final String PROVRIGHT_NAME = "省级工号";

	private static final String EPARCHYRIGHT = "@EparchyRight"; // 地市工号

	private static final String EPARCHYRIGHT_NAME = "地市工号";

	private static final String CHNLRIGHT = "@ChnlRight";// 渠道经理

	private static final String CHNLRIGHT_NAME = "渠道经理";

	public static final String ORDERRIGHT = "@OrderRight"; // 渠道商

	public static final String ORDERRIGHT_NAME = "渠道商";

	private static final String AGENTRIGHT = "@AgentRight";// 国代商

	private static final String AGENTRIGHT_NAME = "国代商";

	private static final String EPARCHYAGENT = "@EparchyAgent";// 地包

	private static final String EPARCHYAGENT_NAME = "地包商";

	private static final String PLATFORMRIGHT = "@PlatFormRight";// 资金平台

	private static final String PLATFORMRIGHT_NAME = "资金平台";

	/**
	 * Stays null until the first getRole call fills it; later calls reuse the same map.
	 */
	private static Map<String, String> rightMap;
	// 获取权限
	public static String getRole(String key) {
		// The map is filled only once, so the seven put calls below run on the first call alone.
		if (rightMap == null) {
			rightMap = new HashMap<String, String>();
			// 省级工号
			rightMap.put(PROVRIGHT, PROVRIGHT_NAME);
			// 地市工号
			rightMap.put(EPARCHYRIGHT, EPARCHYRIGHT_NAME);
			// 渠道经理
			rightMap.put(CHNLRIGHT, CHNLRIGHT_NAME);
			// 渠道商
			rightMap.put(ORDERRIGHT, ORDERRIGHT_NAME);
			// 国代商
			rightMap.put(AGENTRIGHT, AGENTRIGHT_NAME);
			//资金平台
			rightMap.put(PLATFORMRIGHT, PLATFORMRIGHT_NAME);
			// 营销地包商
			rightMap.put(EPARCHYAGENT, EPARCHYAGENT_NAME);
		}
		return rightMap.get(key);
	}

	// 订单状态
	public static final String ORDER_STATUS = "ORDER_STATUS";

	// 待付款状态
	public static final String ORDER_STATUS_WAITPAY = "01";

	// 代发货
	public static final String ORDER_STATUS_WAITSEND = "02";

	// 待激活
	public static final String ORDER_STATUS_WAIT_EXPRESS_ID = "03";

	// 已发货
	public static final String ORDER_STATUS_SENDING = "04";

	// 部分发货
	public static final String ORDER_STATUS_SENDING_PART = "05";

	// 待收货
	public static final String ORDER_STATUS_RECEIVE = "06";


	// 取消订单
	public static final String ORDER_STATUS_CANCEL = "99";


	// 支付状态
	public static final String PAY_STATUS = "PAY_STATUS";

	/**
	 * PAY_STATUS_NOT and PAY_STATUS_PAY are the two values defined for the PAY_STATUS field.
	 */
	public static final String PAY_STATUS_NOT = "0";// 未支付

	public static final String PAY_STATUS_PAY = "1";// 已支付


	// 订单类型
	public static final String ORDER_TYPE = "ORDER_TYPE";

	public static final String ORDER_TYPE_WYB = "85";

	// 展示会订单
	public static final String ORDER_TYPE_FAIR = "20";



	// 消息类型： 1 物流提醒
	public static final String MESSAGE_TYPE_EXPRESS = "1";

	/**
	 * Payment types are ints, unlike most codes here, so they are compared with == rather than as
	 * strings.
	 */
	public static final int  PAY_TYPE_OFFLINE=1;
	public static final int PAY_TYPE_CASHIER=2;
	//预订单支付类型 0自己消化，1大客户消化 3继保
	public static final String PREORDER_BUY_TYPE_ZICAI="00";
	public static final String PREORDER_BUY_TYPE_DKXD="01";
	public static final String PREORDER_BUY_TYPE_BH="03";

	/**
	 * Each of these ten lists stays null until its getter first runs; a getter returns the cached
	 * list itself, so a caller that adds to or removes from it changes what every later caller
	 * sees.
	 */
	private static ArrayList<String> adv_id;
	private static ArrayList<String> adv_name;
	private static ArrayList<String> adv_att_id;
	private static ArrayList<String> adv_att_name;
	private static ArrayList<String> adv_net_id;
	private static ArrayList<String> adv_net_name;
	private static ArrayList<String> adv_pp_id;
	private static ArrayList<String> adv_pp_name;
	private static ArrayList<String> card_adv_id;
	private static ArrayList<String> card_adv_name;
	// 手机标识 id：

	public static ArrayList<String> getAdvId() {
		if (adv_id == null) {
			adv_id = new ArrayList<String>();
			adv_id.add(MOBILE_BRAND);
			adv_id.add(PRICE_RANGE);
			adv_id.add(SCREEN_SIZE);
			adv_id.add(COOPERATION_TYPE);
		}
		return adv_id;
	}

	// 手机标识 name
	public static ArrayList<String> getAdvName() {
		if (adv_name == null) {
			adv_name = new ArrayList<String>();
			adv_name.add(MOBILE_BRAND_NAME);
			adv_name.add(PRICE_RANGE_NAME);
			adv_name.add(SCREEN_SIZE_NAME);
			adv_name.add(COOPERATION_TYPE_NAME);
		}
		return adv_name;
	}
	//配件标识 Id
	public static ArrayList<String> getAdvAttId() {
		if (adv_att_id == null) {
			adv_att_id = new ArrayList<String>();
			adv_att_id.add(ATTACHMENT_BRAND);
			adv_att_id.add(ATTACHMENT_TYPE);
			adv_att_id.add(PRICE_RANGE);
			adv_att_id.add(ATTACHMENT_APPLY);
			adv_att_id.add(COOPERATION_TYPE);
		}
		return adv_att_id;
	}
	//配件标识 Name
	public static ArrayList<String> getAdvAttName() {
		if (adv_att_name == null) {
			adv_att_name = new ArrayList<String>();
			adv_att_name.add(ATTACHMENT_BRAND_NAME);
			adv_att_name.add(ATTACHMENT_TYPE_NAME);
			adv_att_name.add(PRICE_RANGE_NAME);
			adv_att_name.add(ATTACHMENT_APPLY_NAME);
			adv_att_name.add(COOPERATION_TYPE_NAME);
		}
		return adv_att_name;
	}
	//上网卡标识 Id
	public static ArrayList<String> getAdvNetId() {
		if (adv_net_id == null) {
			adv_net_id = new ArrayList<String>();
			adv_net_id.add(NET_CARD_PACKAGES);
			adv_net_id.add(NET_CARD_BRAND);
			adv_net_id.add(NET_CARD_PAL);
			adv_net_id.add(PRICE_RANGE);
		}
		return adv_net_id;
	}
	//上网卡标识 Name
	public static ArrayList<String> getAdvNetName() {
		if (adv_net_name == null) {
			adv_net_name = new ArrayList<String>();
			adv_net_name.add(NET_CARD_PACKAGES_NAME);
			adv_net_name.add(NET_CARD_BRAND_NAME);
			adv_net_name.add(NET_CARD_PAL_NAME);
			adv_net_name.add(PRICE_RANGE_NAME);
		}
		return adv_net_name;
	}
	//手机套包标识id
	public static ArrayList<String> getAdvppId() {
		if (adv_pp_id == null) {
			adv_pp_id = new ArrayList<String>();
			adv_pp_id.add(PHONE_PACKAGE_BRAND);
			adv_pp_id.add(PRICE_RANGE);
			adv_pp_id.add(PHONE_PACKAGES);
			adv_pp_id.add(COOPERATION_TYPE);
		}
		return adv_pp_id;
	}
	//手机套包标识Name
	public static ArrayList<String> getAdvppName() {
		if (adv_pp_name == null) {
			adv_pp_name = new ArrayList<String>();
			adv_pp_name.add(PHONE_PACKAGE_BRAND_NAME);
			adv_pp_name.add(PRICE_RANGE_NAME);
			adv_pp_name.add(PHONE_PACKAGES_NAME);
			adv_pp_name.add(COOPERATION_TYPE_NAME);
		}
		return adv_pp_name;
	}

	//卡包标识 id
	public static ArrayList<String> getCardAdvId() {
		if (card_adv_id == null) {
			card_adv_id = new ArrayList<String>();
			card_adv_id.add(CARD_PACKAGE_FILT);
			card_adv_id.add(CARD_PACKAGE_HEADER);
			card_adv_id.add(CARD_PACKAGE_COUNT);
			card_adv_id.add(CARD_PACKAGE_TYPE);
		}
		return card_adv_id;
	}
	//卡包标识 Name
	public static ArrayList<String> getCardAdvName() {
		if (card_adv_name == null) {
			card_adv_name = new ArrayList<String>();
			card_adv_name.add(CARD_PACKAGE_FILT_NAME);
			card_adv_name.add(CARD_PACKAGE_HEADER_NAME);
			card_adv_name.add(CARD_PACKAGE_COUNT_NAME);
			card_adv_name.add(CARD_PACKAGE_TYPE_NAME);
		}
		return card_adv_name;
	}

	public static final String CARD_PACKAGE_TYPE = "CARD_PACKAGE_TYPE";
	public static final String CARD_PACKAGE_TYPE_NAME = "卡包类型";

	/**
	 * Three card package codes, "0" to "2"; only "0" and "1" are also used as activation codes
	 * below, under separate names.
	 */
	public static final String CARD_PACKAGE_PT = "0";//普通卡包

	public static final String CARD_PACKAGE_HD = "1";//活动卡包

	public static final String CARD_PACKAGE_JF = "2";//积分管理变更卡包

	public static final String CARD_TYPE_COMBINATION = "04";

	/**
	 * Verification code types: "11" changes the password, "12" registers and "21" changes the
	 * bound phone.
	 */
	public static final String VERIFY_CODE_TYPE_CHANGE_PW="11";//修改密码

	public static final String VERIFY_CODE_TYPE_CHANGE_BIND_PHONE="21";// 变更绑定手机
	public static final String VERIFY_CODE_TYPE_REGIST="12";//注册
	/**
	 * Unlike their neighbours these four coupon statuses are not final, so they are not
	 * compile-time constants and cannot be used as switch case labels.
	 */
	public static String COUPON_STATUS_UNUSE="0";
	public static String COUPON_STATUS_USED="1";
	public static String COUPON_STATUS_LOCK="2";
	public static String COUPON_STATUS_INVALID="3";

	public static final String COUPON_TYPE_DEPOSIT = "01";
	public static final String COUPON_TYPE_HONGBAO = "02";
	public static final String COUPON_TYPE_SHOP = "03";

	public static final String ACCOUNTBOOK_JBJE = "06";
	public static final String ACCOUNTBOOK_FLJE = "07";
	public static final String ACCOUNTBOOK_HYFL = "08";
	
	/**
	 * Order query types run "01" to "04": physical, virtual, crowdfunding and offline store
	 * orders.
	 */
	public static final String ORDER_QUERY_TYPE_REAL="01";//实物
	public static final String ORDER_QUERY_TYPE_VIRTUAL="02";//虚拟品
	public static final String ORDER_QUERY_TYPE_CROWD="03";//众筹订单
	public static final String ORDER_QUERY_TYPE_STORE="04";//线下（门店）订单

	/*** 订单激活状态      0：未激活；1：部分激活；2：全部激活 */
	public static final String ORDER_ACTIVE_STATUS_NO="0";
	public static final String ORDER_ACTIVE_STATUS_PART="1";
	public static final String ORDER_ACTIVE_STATUS_YES="2";
	/*** 子订单激活状态    0：未激活；1已激活   */
	public static final String ORDER_SUB_ACTIVE_STATUS_NO="0";
	public static final String ORDER_SUB_ACTIVE_STATUS_YES="1";
	/*** 子订单状态    0200：已出票（线下）   */
	public static final String ORDER_SUBSTATUS_OFFLINE="0200";
	/**
	 * A text code, unlike the numeric codes above, so it cannot collide with a numeric response
	 * code.
	 */
	public static final String RSP_CODE_NETWORK_ERROR="network_error";
	public static final String BadgerNumCount = "badger_num_count";

	public static final String Authority="com.valvalio.easybuy.fileprovider";

	/** 同意用户协议 **/
	public static final String AGREE_PROTOCOL = "agree_protocol";
	/**
	 * Shares the value 100 with PERMISSION_REQUEST_ALL, so check which of the two a handler is
	 * meant to receive before comparing against 100.
	 */
	public static final int PROTOCOL = 100;//协议同意请求码

	//动态权限申请
	public static final int PERMISSION_REQUEST_ALL = 100;
	public static final int PERMISSION_REQUEST_STORAGE = 101;

	/**
	 * Home tab positions run 0 to 4 with no gaps, so they can be used directly as indexes.
	 */
	public static final int HOME_PAGE_HOME = 0;
	public static final int HOME_PAGE_HOT = 1;
	public static final int HOME_PAGE_DISCOVERY = 2;
	public static final int HOME_PAGE_CART_OR_REPORT = 3;
	public static final int HOME_PAGE_MY = 4;

	public static final int REQUEST_SCAN_LOGIN = 12360;

	/**
	 * Address operation codes: 0 adds, 1 sets the default, 2 deletes.
	 */
	public static final int LOCATION_OPERA_ADD = 0;
	public static final int LOCATION_OPERA_DEFAULT = 1;
	public static final int LOCATION_OPERA_DEL = 2;

	/**
	 * Replaces actName with activation text only when templetId is one of the shipping-stage
	 * statuses "02" to "06"; for "01", "99", null or any other value the caller's actName is
	 * returned unchanged. For example, ("04", x, "1") gives "部分激活", while ("01", x, "1") gives x.
	 */
	public static String getOrderActiveStatusName(String templetId,String actName,String orderActiveStatus) {
		// A switch on a null String throws NullPointerException, so null becomes "", which then
		// falls through to the default "未激活".
		orderActiveStatus = orderActiveStatus!=null?orderActiveStatus:"";
		// TextUtils.equals treats two nulls as equal and one null as unequal, so a null templetId
		// matches none of these statuses.
		if(TextUtils.equals(Constants.ORDER_STATUS_WAITSEND,templetId)
				|| TextUtils.equals(Constants.ORDER_STATUS_WAIT_EXPRESS_ID,templetId)
				|| TextUtils.equals(Constants.ORDER_STATUS_SENDING,templetId)
				|| TextUtils.equals(Constants.ORDER_STATUS_SENDING_PART,templetId)
				|| TextUtils.equals(Constants.ORDER_STATUS_RECEIVE,templetId)){
			// Only "2" and "1" have their own text; "0", "" and any unknown code all show as not
			// activated.
			switch (orderActiveStatus) {
			case Constants.ORDER_ACTIVE_STATUS_YES:
				actName = "全部激活";
				break;
			case Constants.ORDER_ACTIVE_STATUS_PART:
				actName = "部分激活";
				break;
			case Constants.ORDER_ACTIVE_STATUS_NO:
			default:
				actName = "未激活";
				break;
			}
		}
		return actName;
	}

	/**
	 * Only "1" yields "已激活"; "0", null, "" and any other value keep the starting "未激活".
	 */
	public static String getSubOrderActiveStatusName(String subOrderActiveStatus) {
		// The same null guard as above, because a switch on a null String would throw.
		subOrderActiveStatus = subOrderActiveStatus!=null?subOrderActiveStatus:"";
		String activeName = "未激活";
		switch (subOrderActiveStatus){
			case Constants.ORDER_SUB_ACTIVE_STATUS_NO:
				activeName = "未激活";
				break;
			case Constants.ORDER_SUB_ACTIVE_STATUS_YES:
				activeName = "已激活";
				break;
		}
		return activeName;
	}
}
