/*
 * Builds every backend endpoint URL the app calls and holds a few shared key-name strings. Most
 * endpoint fields are built by joining getBaseUrl() with a path. These fields are computed once,
 * in declaration order, when the class is first loaded. After that they are plain static strings,
 * so changing what getBaseUrl returns does not update them. The login, logout and
 * verification-code URLs are taken whole from Config instead. The H5 page URLs are full literals
 * that do not depend on the base URL.
 */
package com.syrator.forest2.util;

import com.syrator.forest2.AppApplication;

public class API {

    public static final String MSGCONTENT = "msgContent";
    public static final String MSGSTATE = "msgState";
    private static final String TAG = API.class.getName();
    /**
     * Runs once, when API is first loaded, so reading any endpoint field also calls
     * AppApplication.getInstance() at that moment.
     */
    private static final AppApplication application = AppApplication.getInstance();
    // 版本
    public static String VERSION = getBaseUrl() + "/user/getBestNewVersion";
    /**
     * These three come from complete Config URLs rather than the base URL plus a path, so they use
     * a different root path from the api/iv1.0 endpoints.
     */
    public static String LOGIN = getLogin();
    public static String LOGOUT = getLogout();
    public static String IDENTIFYING_CODE = getIdentifyingCode();
    // 用户
    public static String USER_REGISTER = getBaseUrl() + "/user/employeeRegister";
    public static String USER_INFO = getBaseUrl() + "/user/getUserByAccount";
    public static String USER_VIP = getBaseUrl() + "/user/getUserLevelpower";
    public static String USER_INFO_MODIFY = getBaseUrl() + "/user/updateUser";
    public static String ACCOUNT_USEFUL = getBaseUrl() + "/user/validAccount";
    public static String MODIFY_PSW = getBaseUrl() + "/user/updatePass";
    public static String FORGET_PSW = getBaseUrl() + "/user/forgetPassword";
    // 关注
    public static String ATTENTION_PRODUCT = getBaseUrl() + "/userfollow/getMyfollowProduct";
    public static String ATTENTION_PLANT = getBaseUrl() + "/userfollow/getBreedTrain";
    public static String ATTENTION_COLLECT = getBaseUrl() + "/userfollow/getFllowCrowfunding";
    public static String ATTENTION_CAMPAGIN = getBaseUrl() + "/userfollow/getFollowTrain";
    /**
     * Adding a follow is an update-style path, and checking follow status is a separate read path.
     */
    public static String ATTENTION_ADD = getBaseUrl() + "/userfollow/updateAddFollow";
    public static String ATTENTION_SEARCH = getBaseUrl() + "/userfollow/checkFollowStatus";
    // 消息
    public static String USER_GIFT = getBaseUrl() + "/usergift/findGift";
    public static String USER_MESSAGE = getBaseUrl() + "/message/getMessage";
    public static String USER_MESSAGE_DETAIL = getBaseUrl() + "/message/readMessage";
    public static String DELETE_MESSAGE_DETAIL = getBaseUrl() + "/message/deleteMessage";
    // 公告
    public static String ADVERTISEMENT = getBaseUrl() + "/announcement/getAdvertisement";
    public static String ADVERTISEMENT_PRODUCT = getBaseUrl() + "/advertisement/getAdvertisementConnectProduct";
    public static String ANNOUNCEMENT = getBaseUrl() + "/announcement/getAnnouncement";
    // 首页广告
    public static String BARRAGE_ADVERTISEMENT = getBaseUrl() + "/advertisement/getBarrageAdvertisement";
    // 首页，行
    public static String SYSTRAVEL_RECOMMEND = getBaseUrl() + "/systravel/getRecommendList";
    public static String SYSTRAVEL_RECOMMEND_DETAIL = getBaseUrl() + "/systravel/getParticulars";
    public static String USERTRAVELS_LIST = getBaseUrl() + "/usertravels/getList";
    public static String USERTRAVELS_ADD = getBaseUrl() + "/usertravels/addUserTravels";
    public static String USERTRAVELS_DETAIL = getBaseUrl() + "/usertravels/getDetails";
    // 首页，养
    public static String FOREST_BREED = getBaseUrl() + "/breed/getRecommendBreeds";
    public static String FOREST_BREED_SEARCH = getBaseUrl() + "/breed/getBreeds";
    public static String FOREST_BREED_DETAIL = getBaseUrl() + "/breed/getBreedDetail";
    public static String FOREST_BREED_ORDER = getBaseUrl() + "/breedorder/addBreedOrder";
    public static String PRE_SALE_ORDER = getBaseUrl() + "/product/getRemommentPreSaleOrder";
    public static String PRE_SALE_ORDER_SEARCH = getBaseUrl() + "/product/getPreSaleOrder";
    // 首页，种
    public static String CAMPAGIN_LIST = getBaseUrl() + "/train/getTrainList";
    public static String CAMPAGIN_SEARCH = getBaseUrl() + "/train/getBy";
    public static String CAMPAGIN_TYPE = getBaseUrl() + "/train/getTrainType";
    public static String CAMPAGIN_DETAIL = getBaseUrl() + "/train/getTrainDetail";
    public static String CAMPAGIN_JOIN_INFO = getBaseUrl() + "/train/getInfoForJoin";
    public static String CAMPAGIN_JOIN = getBaseUrl() + "/train/updateJoin";
    // 首页，游
    public static String TRAVEL_SEARCH = getBaseUrl() + "/travelsall/getNote";
    public static String TRAVEL_SEARCH_ME = getBaseUrl() + "/travelsall/getNoteMe";
    public static String MODIFY_TRAVEL_DAY = getBaseUrl() + "/travelsall/updateDay";
    /**
     * Resolves to the same path as TRAVEL_SEARCH_ME, so both names reach the same endpoint.
     */
    public static String TRAVEL_SEARCH_MINE = getBaseUrl() + "/travelsall/getNoteMe";
    public static String TRAVEL_DETAIL = getBaseUrl() + "/travelsall/getNoteDetails";
    public static String TRAVEL_TITLE_PUBLISH = getBaseUrl() + "/travelsall/updateNoteTravel";
    public static String TRAVEL_DAY_PUBLISH = getBaseUrl() + "/travelsall/updateNoteSchedule";
    public static String TRAVEL_DAY_DELETE = getBaseUrl() + "/travelsall/updateDelTravelSchedule";
    public static String TRAVEL_PUBLISH = getBaseUrl() + "/travelsall/updateTravels";
    public static String TRAVEL_ADD = getBaseUrl() + "/travelsall/addTravels";
    // 部落
    public static String TRIBE_REMOMMENT = getBaseUrl() + "/group/getRemommentGroup";
    public static String TRIBE_SEARCH = getBaseUrl() + "/group/getGroups";
    public static String TRIBE_DEATIL = getBaseUrl() + "/group/getGroupDetail";
    // 部落，帖子
    public static String TOPIC_SEARCH = getBaseUrl() + "/grouptopic/getGrouptopic";
    public static String TOPIC_PUBLISH = getBaseUrl() + "/grouptopic/addGrouptopic";
    public static String TOPIC_COMMENT = getBaseUrl() + "/topicComment/getGrouptopicComment";
    public static String TOPIC_ADD = getBaseUrl() + "/topicComment/addTpoicComment";
    public static String TOPIC_LIKE = getBaseUrl() + "/grouptopic/topicClickLike";
    public static String MY_TRIBE = getBaseUrl() + "/group/getGroupsOnPersonal";
    // 众筹
    public static String COLLECT_RECOMMAND = getBaseUrl() + "/crowfunding/getRecommendCrowfundings";
    public static String COLLECT_SEARCH = getBaseUrl() + "/crowfunding/getCrowfundings";
    public static String COLLECT_TYPE = getBaseUrl() + "/crowfunding/getCrowfundingType";
    public static String COLLECT_DETAIL = getBaseUrl() + "/crowfunding/getCrowfundingDetail";
    public static String COLLECT_DETAIL_LIKE = getBaseUrl() + "/crowfunding/crowfundingClickLike";
    // 众筹，评论
    public static String COLLECT_COMMENT_SEARCH = getBaseUrl() + "/crowfundingcomment/getCrowfundingcomment";
    public static String COLLECT_COMMENT_ADD = getBaseUrl() + "/crowfundingcomment/addCrowfundingcomment";
    // 商城
    public static String MALL_SEARCH = getBaseUrl() + "/product/getProducts";
    public static String MALL_PRODUCT_TYPE = getBaseUrl() + "/productType/getProductType";
    /**
     * Unlike the neighbouring endpoints, this one ends with a slash, so a path segment is expected
     * to be appended before the request is sent.
     */
    public static String MALL_PRODUCT_DETAIL = getBaseUrl() + "/product/getProductDetail/";
    public static String MALL_PRODUCT_COMMMENT = getBaseUrl() + "/producteva/getProductEva";
    public static String PRODUCT_BUY = getBaseUrl() + "/product/addProductOrder";
    public static String PRODUCT_CHECK = getBaseUrl() + "/product/orderCheckedProduct";
    // 意见
    public static String SUGGESTION = getBaseUrl() + "/useropinions/updateJoin";
    // 城市玩乐
    public static String HOTEL = getBaseUrl() + "/hotelroom/getRoomList";
    /**
     * Sits under the travelsall path like the ticket endpoints, not under spots like SPOT_HEALTH.
     */
    public static String SPOT = getBaseUrl() + "/travelsall/getRecommendList";
    public static String SPOT_HEALTH = getBaseUrl() + "/spots/getSpotLeisure";
    public static String FOOD = getBaseUrl() + "/cate/getCateList";
    public static String SPOT_DETAIL = getBaseUrl() + "/travelsall/getSpotsDetails";
    public static String TICKET_DETAIL = getBaseUrl() + "/travelsall/getTicketDetails";
    public static String TICKET_RESERVE = getBaseUrl() + "/travelsall/reserveTicket";
    public static String TICKET_COMMENT = getBaseUrl() + "/travelsall/getSpotsComment";
    public static String HOTEL_DETAIL = getBaseUrl() + "/hotelroom/getRoonDetail";
    public static String HOTEL_COMMENT = getBaseUrl() + "/hotelroom/getComment";
    public static String HOTEL_ROOM = getBaseUrl() + "/hotelroom/getRoomType";
    public static String HOTEL_ROOM_ORDER = getBaseUrl() + "/hotelroom/hotelroomOrder";
    public static String RESTAURANT_DETAIL = getBaseUrl() + "/cate/getCateDetails";
    public static String RESTAURANT_COMMENT = getBaseUrl() + "/cate/getComment";
    public static String RESTAURANT_ORDER = getBaseUrl() + "/cate/addOrderItem";

    // 地址管理
    public static String ADDRESS_SEARCH = getBaseUrl() + "/useraddress/getMyAddress";
    public static String ADD_ADDRESS = getBaseUrl() + "/useraddress/addandUpdateUserAddress";
    public static String DELETE_ADDRESS = getBaseUrl() + "/useraddress/deleteAddress";
    public static String ADDRESS_DEFAULT = getBaseUrl() + "/useraddress/updateDefaultAddress";

    public static String INFO_TYPE = getBaseUrl() + "/info/getInfoType";
    public static String INFO = getBaseUrl() + "/info/getInfo";

    public static String SPOT_THEME = getBaseUrl() + "/spots/getThemetour";
    public static String SPOT_THEME_PRODUCT = getBaseUrl() + "/spots/getThemetourConnentProduct";
    public static String SPOT_MAN = getBaseUrl() + "/spots/getArtisan";
    public static String MAN_PRODUCT = getBaseUrl() + "/spots/getArtisanConnentProduct";

    public static String MY_ORDER = getBaseUrl() + "/product/getMyOrderList";
    public static String ORDER_DETAIL = getBaseUrl() + "/product/getOrder";
    public static String CANCEL_NO_PAY_ORDER = getBaseUrl() + "/order/cancelOrderNopay";
    public static String CONFIRM_ORDER = getBaseUrl() + "/order/confirmReciverGood";
    public static String RETURN_MONEY = getBaseUrl() + "/order/cancelOrderOnPay";
    public static String COMMENT_PRODUCT = getBaseUrl() + "/order/commentGood";
    public static String DELETE_ORDER = getBaseUrl() + "/order/DelOrder";
    public static String ORDER_NUM = getBaseUrl() + "/order/getOrderNum";

    public static String KEY = getBaseUrl() + "/payAlipay/getPrivateKey";

    // 首页，畅销商品排行榜
    public static String BEST_SALE = getBaseUrl() + "/product/getProductByViewOrSales";

    public static String SEARCH = getBaseUrl() + "/user/userSearch";

    // h5
    public static String BREED = "http://www.backend-service.example/ecology.web/h5/findBreedDetail/";
    public static String THEME = "http://www.backend-service.example/ecology.web/h5/getThemetour/";
    public static String MAN = "http://www.backend-service.example/ecology.web/h5/getArtisan/";
    /**
     * Holds exactly the same URL as BREED, so both open the same page.
     */
    public static String COLLECT = "http://www.backend-service.example/ecology.web/h5/findBreedDetail/";
    public static String PRODUCT = "http://www.backend-service.example/ecology.web/h5/getProductDetail/";
    public static String HELP = "http://www.backend-service.example/ecology.web/h5/findHeepFeedBack/";
    public static String ABOUT_US = "http://www.backend-service.example/ecology.web/h5/findAboutMe/";
    public static String SPOT_DETAIL_H5 = "http://www.backend-service.example/ecology.web/h5/findSpotsInfo/";
    public static String HOTEL_DETAIL_H5 = "http://www.backend-service.example/ecology.web/h5/findHotelroomInfo/";
    public static String HOTEL_ROOM_H5 = "http://www.backend-service.example/ecology.web/h5/findHotelroomDetail/";
    public static String RESTAURANT_DETAIL_H5 = "http://www.backend-service.example/ecology.web/h5/findCate/";
    public static String RESTAURANT_FOOD_H5 = "http://www.backend-service.example/ecology.web/h5/findCateDetail/";
    public static String INFO_H5 = "http://www.backend-service.example/ecology.web/h5/getInfoDetail/";
    public static String CAMPAGIN_H5 = "http://www.backend-service.example/ecology.web/h5/findTrain/";
    public static String ADVERTISEMENT_H5 = "http://www.backend-service.example/ecology.web/h5/getAdvertisementDetail/";

    /**
     * Unlike the endpoint fields, these key names are final and are inlined wherever they are
     * used.
     */
    public static final String RETURNVALUE = "returnValue";
    public static final String ORDER = "order";
    public static final String BY = "by";
    public static final String PAGENO = "pageNo";
    public static final String PAGESIZE = "pageSize";

    /**
     * Config.BASE_URL2 is a compile-time constant, so it is already valid while API's static
     * fields are being initialised, whatever order the two classes load in. Config.BASE_URL1
     * currently holds the same string.
     */
    public static String getBaseUrl() {
        return Config.BASE_URL2;
    }

    /**
     * Returns the Config constant unchanged. The same holds for getLogout and getIdentifyingCode.
     */
    public static String getLogin() {
        return Config.USER_LOGIN;
    }

    public static String getLogout() {
        return Config.USER_LOGOUT;
    }

    public static String getIdentifyingCode() {
        return Config.IDENTIFYING_CODE;
    }

}
