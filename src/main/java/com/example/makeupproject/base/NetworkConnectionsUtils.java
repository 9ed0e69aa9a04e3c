/*
 * Collects server endpoint URLs as public static strings, each made by appending a fixed path to
 * the base address in HEADER. The base is looked up from the makeup.server system property, with a
 * built-in default, and every URL field is concatenated during that same class initialization. The
 * class has no methods and sends no requests; other code reads a field and uses the string as the
 * target address.
 */
package com.example.makeupproject.base;

public class NetworkConnectionsUtils {
    /**
     * System.getProperty runs only when the class initializes, so makeup.server must be set before
     * any field here is first touched; setting it later changes neither HEADER nor any URL. The
     * value must end in a slash because the appended paths start without one: a base of X/ gives
     * version as X/coushu/1.0/app/others/version, while X alone would give
     * Xcoushu/1.0/app/others/version.
     */
    public static final String HEADER=System.getProperty("makeup.server", "http://203.0.113.10:8080/");

    /**
     * Unlike HEADER these fields are not final, so any class can reassign a single URL at run
     * time; the concatenation here only supplies its starting value.
     */
    public static String version =HEADER+"coushu/1.0/app/others/version";

    /**
     * The field named login holds the appregister path and mobLogin holds getphone, so match
     * routes by the path text rather than by the field name.
     */
    public static String login=HEADER+"coushu/1.0/app/user/appregister";
    public static String wechatlogin=HEADER+"coushu/1.0/app/user/wechatlogin";
    public static String mobLogin=HEADER+"coushu/1.0/app/user/getphone";

    public static String geUserInfo=HEADER+"coushu/1.0/app/user/getuserinfo";
    public static String updataUserInfo=HEADER+"coushu/1.0/app/user/updateuserinfo";
    public static String checkphone=HEADER+"coushu/1.0/app/user/checkphone";

    public static String geticons =HEADER+"coushu/1.0/app/others/geticons";
    public static String getproductcategory =HEADER+"coushu/1.0/app/others/getproductcategory";
    public static String getcategorybyid =HEADER+"coushu/1.0/app/others/getcategorybyid";
    public static String getproductcategorytwoinfo =HEADER+"coushu/1.0/app/others/getproductcategorytwoinfo";
    public static String getproductbycasone =HEADER+"coushu/1.0/app/others/getproductbycasone";
    public static String getproductspecs =HEADER+"coushu/1.0/app/others/getproductspecs";
    public static String getspecsbyid =HEADER+"coushu/1.0/app/others/getspecsbyid";

    public static String getproducts =HEADER+"coushu/1.0/app/products/getproducts";
    public static String getproductdetail =HEADER+"coushu/1.0/app/products/getproductdetail";
    public static String searchproductlist =HEADER+"coushu/1.0/app/products/searchproductlist";
    public static String searchproductbycas =HEADER+"coushu/1.0/app/products/searchproductbycas";
    public static String productstatus =HEADER+"coushu/1.0/app/products/productstatus";
    public static String getbanner =HEADER+"coushu/1.0/app/products/getbanner";
    public static String getcounts =HEADER+"coushu/1.0/app/products/getcounts";
    public static String saveproduct =HEADER+"coushu/1.0/app/products/saveproduct";
    public static String deleteproduct =HEADER+"coushu/1.0/app/products/deleteproduct";

    public static String savecollection =HEADER+"coushu/1.0/app/collection/savecollection";
    public static String collectionList =HEADER+"coushu/1.0/app/collection/list";
    public static String deleteCollection =HEADER+"coushu/1.0/app/collection/deleteCollection";

    public static String savefollow =HEADER+"coushu/1.0/app/follow/savefollow";
    public static String getfollows =HEADER+"coushu/1.0/app/follow/getfollows";
    public static String deletefollow =HEADER+"coushu/1.0/app/follow/deletefollow";

    public static String addressList =HEADER+"coushu/1.0/app/address/list";
    public static String addressAdd =HEADER+"coushu/1.0/app/address/add";
    public static String addressEdit =HEADER+"coushu/1.0/app/address/edit";
    public static String addressDel =HEADER+"coushu/1.0/app/address/delete";

    public static String saveorder =HEADER+"coushu/1.0/app/order/saveorder";
    public static String updateordertype =HEADER+"coushu/1.0/app/order/updateordertype";
    public static String getmyorder =HEADER+"coushu/1.0/app/order/getmyorder";
    public static String getorder =HEADER+"coushu/1.0/app/order/getorder";
    public static String getorderdetail =HEADER+"coushu/1.0/app/order/getorderdetail";

    /**
     * submitOrder and wxSubmitOrder both end in the create action and differ only in the parent
     * segment, zfb or wx.
     */
    public static String submitOrder =HEADER+"coushu/1.0/app/zfb/create";//zfb
    public static String wxSubmitOrder =HEADER+"coushu/1.0/app/wx/create";//vx

    public static String getwaitevaluate =HEADER+"coushu/1.0/app/evaluate/getwaitevaluate";
    public static String getevals =HEADER+"coushu/1.0/app/evaluate/getevals";
    public static String saveval =HEADER+"coushu/1.0/app/evaluate/saveval";

    public static String getshareslist =HEADER+"coushu/1.0/app/others/getshareslist";
    public static String getuuid =HEADER+"coushu/1.0/app/others/getuuid";
    public static String getuserinfobyphone =HEADER+"coushu/1.0/app/user/getuserinfobyphone";

    /**
     * Shop-side routes sit under the myshop segment; addapp below uses coushu/extension/ without
     * the 1.0/app part.
     */
    public static String getshophome =HEADER+"coushu/1.0/app/myshop/getshophome";
    public static String getmyshoporder =HEADER+"coushu/1.0/app/myshop/getmyshoporder";
    public static String getmyshoporderdetail =HEADER+"coushu/1.0/app/myshop/getmyshoporderdetail";
    public static String getmyshopproductlist =HEADER+"coushu/1.0/app/myshop/getmyshopproductlist";
    public static String queryshopprolist =HEADER+"coushu/1.0/app/myshop/queryshopprolist";
    public static String productstatuscount =HEADER+"coushu/1.0/app/myshop/productstatuscount";
    public static String addapp =HEADER+"coushu/extension/pmsExtensionOrder/addapp";

   //app 商家端
    public static String dataanalysis =HEADER+"coushu/1.0/app/statistics/dataanalysis";//数据分析
    /**
     * Ends in getproductdetail like the products route above, but under myshop, so the two fields
     * are different URLs despite the shared last segment.
     */
    public static String getshopproductdetail =HEADER+"coushu/1.0/app/myshop/getproductdetail";//商家产品详情
    public static String getshopproductlist =HEADER+"coushu/1.0/app/myshop/getshopproductlist";//分类商品列表(运营中带分页)

    public static String comment =HEADER+"coushu/1.0/app/others/comment";//意见反馈
    public static String querytrack =HEADER+"coushu/1.0/app/kd/querytrack";//物流轨迹
    /**
     * These three browsing-history paths use coushu/record/pmsProductRecord/ and carry no 1.0
     * segment.
     */
    public static String delBrowsingHistory=HEADER+"coushu/record/pmsProductRecord/deleteBatch";//批量删除浏览记录
    public static String browsingHistoryList=HEADER+"coushu/record/pmsProductRecord/applist";//浏览记录
    public static String addBrowsingHistory=HEADER+"coushu/record/pmsProductRecord/add";//添加浏览记录
    public static String getshopprolist=HEADER+"coushu/1.0/app/myshop/getshopprolist";//获取商品的数量统计


    public static String updateproduct=HEADER+"coushu/1.0/app/myshop/updateproduct";//附加寄卖

    /**
     * wxCreate and zfbCreate use the 1.0.3 segment and extension-prefixed directories, so they are
     * different URLs from the wx/create and zfb/create paths above.
     */
    public static String wxCreate=HEADER+"coushu/1.0.3/app/extensionwx/create";//获取下单微信支付

    public static String zfbCreate=HEADER+"coushu/1.0.3/app/extensionzfb/create";//获取下单支付宝支付

    public static String loadingproduct=HEADER+"coushu/1.0/app/myshop/loadingproduct";//加载产品表单中数据
    /**
     * Appended as written, so the resulting URL contains the coushu segment twice.
     */
    public static String logisticsList =HEADER+"coushu/coushu/pmsExpress/listexp";
}
