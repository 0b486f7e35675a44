/*
 * Defines the server endpoints as strings joined from one base URL and a path. The base and every
 * endpoint are fixed when the class is first loaded, so the service.url property must be set
 * before then; later changes have no effect. Several entries are prefixes that callers complete by
 * appending an id or a query. Those ending in a slash take a path segment, and OFFICESCREEN ends
 * in search? so parameters follow directly.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.constant;

/**
 * Some entries share the same string: OFFICESEARCH with ESTATEDETAILS, and GETDISTRICT with
 * GETBUSINESECIRCLE and GETRECOMMENDDATA. Those requests differ only in what the caller appends.
 */
public class URLConstant {

	//服务器URL (system property service.url points it at another service)
	public static final String SERVICE_URL =  System.getProperty("service.url", "https://api.rental.example/");
	
	//城市信息
	public static final String CITYDATA = SERVICE_URL + "/rentapi/region/city";
	//写字楼搜索
	public static final String OFFICESEARCH = SERVICE_URL + "/rentapi/estates/app/" ;
	//写字楼筛选
	public static final String OFFICESCREEN = SERVICE_URL + "/rentapi/estates/app/"+"search?";
    //写字楼内的房源列表
    public static final String ESTATEHOUSELIST = SERVICE_URL + "/rentapi/estates/apphouse/" ;
	//写字楼详情
	public static final String ESTATEDETAILS = SERVICE_URL + "/rentapi/estates/app/" ;
	//房源详情
	public static final String HOUSEDETAILS = SERVICE_URL + "/rentapi/estate/app/house/" ;
	//房源预约
	public static final String APPOINTMENT = SERVICE_URL + "/rentapi/house/app/order" ;
	//收藏房源
	public static final String DETERMINECOLLECTION = SERVICE_URL + "/rentapi/house/collect" ;
	//取消收藏房源
	public static final String CANCELCOLLECTION = SERVICE_URL + "/rentapi/house/uncollect" ;
	//委托找房
	public static final String FINDROOM = SERVICE_URL + "/rentapi/house/app/delegation" ;
	
	//地图找房搜索
	public static final String MAPSCREEN = SERVICE_URL + "/rentapi/estate/map/search";
	//地图找房 房屋
	public static final String MAPHOUSE = SERVICE_URL +  "/rentapi/estate/map/house" ;
	//地图房源列表
	public static final String MAPHOUSELIST = SERVICE_URL +  "/rentapi/estate/maphouse/" ;
	
	//查询地铁接口
	public static final String METROSTATION =  SERVICE_URL +"/rentapi/estate/subway/";
	//城市搜索
	public static final String GETCITYID =  SERVICE_URL + "/rentapi/region/city/name";
	//区域接口
	public static final String GETDISTRICT =  SERVICE_URL + "/rentapi/region/";
	//商圈接口
	public static final String GETBUSINESECIRCLE =  SERVICE_URL + "/rentapi/region/";
	//推荐列表接口
	public static final String GETRECOMMENDDATA =  SERVICE_URL + "/rentapi/region/";
	
	//房源实勘接口
	public static final String REALINVESTMENT = SERVICE_URL + "/rentapi/house/app/releases";
	//意见反馈接口
	public static final String FEEDBACK = SERVICE_URL + "/rentapi/house/suggestion";
	//版本更新URL
	public static final String VERSIONUPDATE = SERVICE_URL + "/rentapi/appVersion";
	//获取验证码URL
	public static final String GETVALIDATECODE = SERVICE_URL + "/rentapi/validateCodes";
	//登录URL
	public static final String LONGIN = SERVICE_URL + "/rentapi/users/login";
	//常用电话
	public static final String HOTMOBILE = SERVICE_URL + "/rentapi/hotTel";
	//查询收藏列表
	public static final String FAVORITESLIST = SERVICE_URL + "/rentapi/house/myCollect/";
	
}
