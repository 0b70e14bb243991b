/*
 * Holds the string constants used to build network requests: base addresses and endpoint names.
 * The base addresses are joined from domain or domain1 with a fixed scheme, host prefix and path,
 * so editing one domain value moves every address built on it. Most Action_ values are bare
 * endpoint names with no slash. A few are paths that start with a slash, and one of those carries
 * a query string.
 */
package mall.hicar.com.hicar.getdata;

public class GetDataConfing {

	/**
	 * A fixed package-style string that is not built from domain, so it stays the same when the
	 * domains change.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";

	/**
	 * The plain-HTTP addresses below put "api." or "m." in front of domain, while domain1 is used
	 * as the whole host of the HTTPS addresses.
	 */
	public static final String domain = "autoshop.example";
	public static final String domain1 = "gw.open.autoshop.example";
	/**
	 * These are static final Strings joined only from constants, so they are compile-time
	 * constants that Java copies into every class using them. After editing a domain, those
	 * classes need recompiling too.
	 */
	public static final String device_ip = "http://api." + domain + "/stat";
	public static final String ip = "http://api." + domain + "/api";
	/**
	 * The same API base as ip with one more path segment appended. found_ip1 does the same on the
	 * HTTPS host.
	 */
	public static final String found_ip = "http://api." + domain + "/api/v3.3.0";
	/**
	 * The GetDataConfing prefix names the same field as a bare domain1 would, so ip1 and found_ip1
	 * resolve exactly like the other addresses.
	 */
	public static final String ip1 = "https://" + GetDataConfing.domain1 + "/api";
	public static final String found_ip1 = "https://" + GetDataConfing.domain1 + "/api/v3.3.0";

	/**
	 * Sits on the same api host as ip, with an upload path in place of the API path.
	 */
	public static final String image_url_ip = "http://api." + domain + "/upload";

	/**
	 * Host only, with no path and no trailing slash, so anything appended to it must begin with a
	 * slash.
	 */
	public static final String url_ip = "http://m." + domain;

	/**
	 * Holds just a slash, while most names below have none.
	 */
	public static final String Action_Basic = "/";
	/**
	 * The endpoint names from here down are bare identifiers, grouped by feature, with no slash or
	 * query string.
	 */
	public static final String Action_Get_Adversity_Info = "appStartAd";
	public static final String Action_Home_Card_List = "cardList";
	public static final String Action_Home_Wash_Car_CreateOrder = "carWashConfirm";
	public static final String Action_Home_Wash_Car_Shop = "carWash";
	public static final String Action_Shop_List = "getServicePoint";
	public static final String Action_City_List = "getCityList";

	public static final String Action_Select_Keep = "searchItem";
	public static final String Action_Get_Shop_Info = "getServicePointInfo";

	public static final String Action_Date_List = "getAppointmentTime";
	public static final String Action_Appointment = "getServicePointAppointment";

	public static final String Action_Location_Info = "uploadLocation";
	public static final String Action_Device_Info = "uploadDeviceInfo";

	public static final String Action_Save_User_Info = "saveUserInfo";
	public static final String Action_Send_Code = "sendCheckCode";

	public static final String Action_Login_Verify = "mobileLogin";
	public static final String Action_Login_Verify_Image = "getAppVerifyCode";

	public static final String Action_Car_Brand_List = "getCarBrandList";
	public static final String Action_Car_Series_List = "getCarSeriesListNew";
	public static final String Action_Car_Style_List = "getCarStyleListNew";//获取车的车型列表

	public static final String Action_UserCar_Info = "saveUserCar";
	public static final String Action_Delete_UserCar = "deleteUserCar";
	public static final String Action_UserCar_List = "getUserCarList";

	public static final String Action_User_Address_List = "getUserAddressList";
	public static final String Action_Update_User_Address = "saveUserAddress";
	public static final String Action_Delete_User_Address = "deleteUserAddress";

	public static final String Action_Found_User_Order = "getOrderCommentList";//发现页列表

	/**
	 * Creating and cancelling an order are separate endpoint names, and the spelling "Cancal" in
	 * the constant name stays as it is.
	 */
	public static final String Action_Create_Order = "backgroundCreateOrder";
	public static final String Action_Cancal_Order = "cancelOrder";

	public static final String Action_Get_Activity_List = "getActivityList";

	public static final String Action_Mine_Index = "memberIndex";
	public static final String Action_System_Msg_Info = "getUserSystemMsg";

	public static final String Action_UserOrder_List = "getUserOrderList";
	public static final String Action_UserOrder_Info = "getUserOrderInfo";

	public static final String Action_Get_Service_List = "getItemList";
	public static final String Action_Get_Keep_List = "getServiceManual";

	public static final String Action_Test_Report_Info = "getUserCarCheckReportList";

	public static final String Action_Car_Meal_List = "getCarMealList";
	public static final String Action_Order_Confirm = "appOrderConfirm";
	public static final String Action_Wash_Car_CreateOrder = "createCarWashOrder";

	public static final String Action_Get_Order_Track = "getOrderTrack";
	public static final String Action_Add_Car_Konwledge = "addKnowledgeReadLikeNum";

	public static final String Action_User_FeedBack = "userFeedback";

	public static final String Action_User_Coupon_List = "getUserCouponList";
	public static final String Action_Coupon_Exchange_Info = "bindCouponCode";

	public static final String Action_Card_Year_Info = "appYearCard";
	public static final String Action_Card_Year_Order_Info = "createYearCardOrder";
	public static final String Action_Bind_Member_Card = "bindMemberCard";
	public static final String Action_Member_Card_Info = "getUserCardList";
	public static final String Action_Member_Card_Info_Info = "getUserCardInfo";
	public static final String Action_Get_Comment_Tag = "getCommentTag";
	public static final String Action_Order_Comment = "orderComment";
	public static final String Action_Get_User_Report = "getUserCheckReport";//查询爱车体检报告
	public static final String Action_Get_System_Config = "getSystemConfig";
	public static final String Action_App_Version_Check = "appVersionCheck";
	public static final String Action_City_District_List = "cityDistrictTownList";

	public static final String Action_App_Index = "appIndex";
	/**
	 * These three start with a slash and carry a full path, unlike the bare names around them.
	 * Action_About_Us already contains a query string, so any further parameter has to be joined
	 * with "&".
	 */
	public static final String Action_common_question = "/app.php/site/qa";
	public static final String Action_About_Us = "/app.php/site/about?v=3.3.2";
	public static final String Action_service_promise = "/app.php/site/promise";
	public static final String Action_homepage_found = "appDiscover";
	public static final String Action_create_order_show = "orderItemChoose";
	/**
	 * The plain and "New" item-choice endpoints are kept as two separate constants, like the car
	 * series and style lists.
	 */
	public static final String Action_create_order_show1 = "orderItemChooseNew";
	public static final String Action_order_pay = "orderPay";
	public static final String Action_car_need_list = "appSaler";
	public static final String Action_car_need_commit = "salerServiceCommit";
	/**
	 * The query page and the search endpoint for this feature are two distinct names.
	 */
	public static final String Action_wz_select = "appBreakRules";
	public static final String Action_wz_select_show = "searchBreakRules";

	public static final String Action_Yue_Data = "getUserBalance";//获取用户的账户余额

}
