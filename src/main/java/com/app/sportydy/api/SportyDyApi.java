/*
 * Declares the app's backend HTTP endpoints as a Retrofit service interface. It covers accounts
 * and login, the shop (goods, cart, orders, addresses, invoices, coupons, contestants), flights,
 * hotels, topics, welfare, footprints, payment and version checks. Retrofit builds each request
 * from the method's annotations: the path, the verb, and where each argument goes (query string,
 * form field or a body serialized by the configured converter). Each method returns an RxJava 2
 * Observable, so nothing is sent until a caller subscribes, and each new subscription sends a new
 * request. Every method adds the same static header, base_type: HTTPS_ADDRESS_SPORT. The interface
 * holds no state and imposes no call order.
 */
package com.app.sportydy.api;

import com.app.sportydy.function.home.bean.ActivityInfoData;
import com.app.sportydy.function.home.bean.BannerInfoData;
import com.app.sportydy.function.home.bean.BillDetailsData;
import com.app.sportydy.function.home.bean.ClearFootData;
import com.app.sportydy.function.home.bean.CouponGoodListData;
import com.app.sportydy.function.home.bean.CouponListData;
import com.app.sportydy.function.home.bean.ExpressInfoData;
import com.app.sportydy.function.home.bean.GoodRecommendData;
import com.app.sportydy.function.home.bean.GoodSuggestData;
import com.app.sportydy.function.home.bean.HomeConfigData;
import com.app.sportydy.function.home.bean.HomeGoodData;
import com.app.sportydy.function.home.bean.MatchInfoData;
import com.app.sportydy.function.home.bean.ProductItemListData;
import com.app.sportydy.function.home.bean.ProductListData;
import com.app.sportydy.function.home.bean.SearchGoodData;
import com.app.sportydy.function.home.bean.UserInfoData;
import com.app.sportydy.function.home.bean.UserOrderNumData;
import com.app.sportydy.function.home.bean.VersionCheckData;
import com.app.sportydy.function.hotel.bean.HotelCityData;
import com.app.sportydy.function.hotel.bean.HotelDetailData;
import com.app.sportydy.function.hotel.bean.HotelDetailQueryParams;
import com.app.sportydy.function.hotel.bean.HotelFacilityData;
import com.app.sportydy.function.hotel.bean.HotelListData;
import com.app.sportydy.function.hotel.bean.HotelQueryParams;
import com.app.sportydy.function.hotel.bean.OrderCreateParams;
import com.app.sportydy.function.hotel.bean.RecommendHotelData;
import com.app.sportydy.function.hotel.bean.RoomInfoData;
import com.app.sportydy.function.news.bean.FootPrintData;
import com.app.sportydy.function.news.bean.TopicCategoryData;
import com.app.sportydy.function.news.bean.TopicInfoData;
import com.app.sportydy.function.order.bean.ChangeDetailData;
import com.app.sportydy.function.order.bean.ChangeFlightData;
import com.app.sportydy.function.order.bean.FlightOrderDetailsData;
import com.app.sportydy.function.order.bean.FlightOrderListData;
import com.app.sportydy.function.order.bean.HotelOrderCancelResponse;
import com.app.sportydy.function.order.bean.HotelOrderDetailsData;
import com.app.sportydy.function.order.bean.HotelOrderReponse;
import com.app.sportydy.function.order.bean.HotelRefundData;
import com.app.sportydy.function.order.bean.InvoiceInfoData;
import com.app.sportydy.function.order.bean.InvoicePayData;
import com.app.sportydy.function.order.bean.RefundDetailData;
import com.app.sportydy.function.shopping.bean.AddCartParams;
import com.app.sportydy.function.shopping.bean.AddContestantData;
import com.app.sportydy.function.shopping.bean.AddressParams;
import com.app.sportydy.function.shopping.bean.AddressResponce;
import com.app.sportydy.function.shopping.bean.BrandResponce;
import com.app.sportydy.function.shopping.bean.CartListData;
import com.app.sportydy.function.shopping.bean.CategoryListData;
import com.app.sportydy.function.shopping.bean.CityResponce;
import com.app.sportydy.function.shopping.bean.ContestantDefaultData;
import com.app.sportydy.function.shopping.bean.DeleteAddressParams;
import com.app.sportydy.function.shopping.bean.GolfCityData;
import com.app.sportydy.function.shopping.bean.GolfSearchData;
import com.app.sportydy.function.shopping.bean.MemberOrderDetails;
import com.app.sportydy.function.shopping.bean.OperationData;
import com.app.sportydy.function.shopping.bean.OrderCommitResponce;
import com.app.sportydy.function.shopping.bean.OrderDetailResponce;
import com.app.sportydy.function.shopping.bean.OrderParam;
import com.app.sportydy.function.shopping.bean.OrderParams;
import com.app.sportydy.function.shopping.bean.OrderPayInfoData;
import com.app.sportydy.function.shopping.bean.ProductDetailBean;
import com.app.sportydy.function.shopping.bean.ShopOrderListData;
import com.app.sportydy.function.shopping.bean.SimpleResponce;
import com.app.sportydy.function.ticket.bean.BoarderInfoData;
import com.app.sportydy.function.ticket.bean.CreateOrderData;
import com.app.sportydy.function.ticket.bean.FlightCityData;
import com.app.sportydy.function.ticket.bean.FlightDetailData;
import com.app.sportydy.function.ticket.bean.ForthBackDetailData;
import com.app.sportydy.function.ticket.bean.InsuranceData;
import com.app.sportydy.function.ticket.bean.PlaneRuleData;
import com.app.sportydy.function.ticket.bean.RecommendFlightData;
import com.app.sportydy.function.ticket.bean.RecommendLowPriceData;
import com.app.sportydy.function.ticket.bean.ResultData;
import com.app.sportydy.function.ticket.bean.UserAccountData;
import com.app.sportydy.function.ticket.bean.request.CreateTicketRequest;
import com.app.sportydy.function.ticket.bean.request.TicketSelectRequest;
import com.app.sportydy.function.ticket.bean.responses.LoginInfoData;
import com.app.sportydy.function.ticket.bean.responses.TicketSelectResponse;
import com.app.sportydy.function.welfare.bean.WelfareData;
import com.app.sportydy.function.welfare.bean.WelfareDetailData;
import com.app.sportydy.payment.bean.PayInfoData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SportyDyApi {

    /**
     * 账号短信
     *
     * @param mobile
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @GET("api/user/useraccount/sms")
    Observable<ResultData> sendAccountSms(@Query(value = "mobile") String mobile);

    /**
     * 账号修改密码
     *
     * @param params
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/user/useraccount/updatepwd")
    Observable<ResultData> updatePassword(@Body Map<String, Object> params);

    /**
     * 用户手机号码登录
     * @param mobile
     * @param iCode
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @FormUrlEncoded
    @POST("api/user/mobile_login")
    Observable<LoginInfoData> loginByMobile(@Field("mobile") String mobile, @Field("code") String iCode);

    /**
     * Token登录
     */
    @FormUrlEncoded
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/user/token_login")
    Observable<LoginInfoData> loginByToken(@Field("token") String token);

    /**
     * 发送登录验证码
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/user/send_login_sms")
    Observable<ResultData> sendLoginSms(@Field("mobile") String mobile);

    /**
     * 用户信息修改
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/user/userinfo/update")
    Observable<ResultData> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * 查询用户信息
     *
     * @return
     */
    @GET("api/user/userinfo/select")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<UserInfoData> getUserInfo(@Query("needVipProcess") int needVipProcess);

    /**
     * 获取用户账单详情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("api/pay/user/record")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<BillDetailsData> getBillRecords(@FieldMap Map<String, Object> params);

    /**
     * 获取首页配置
     *
     * @return
     */
    @GET("api/shop/home/config")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HomeConfigData> getHomeConfig();

    /**
     * 首页banner图
     *
     * @return
     */
    @GET("api/shop/home/adlist")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<BannerInfoData> getBannerList(@Query("position") Integer position);

    /**
     * 首页推荐商品
     *
     * @return
     */
    @GET("api/shop/home/indexGoods")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HomeGoodData> getIndexGoods();

    /**
     * 用户清除足迹
     *
     * @return
     */
    @POST("api/shop/footprint/clean")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ClearFootData> clearFootprint();

    /**
     * 热门搜索推荐词
     *
     * @return
     */
    @GET("api/shop/home/search/recommendWords")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<GoodSuggestData> getRecommendWords();

    /**
     * 热门搜索推荐商品
     *
     * @return
     */
    @GET("api/shop/goods/searchRecommend")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<GoodRecommendData> getSearchRecommend();

    /**
     * 获取用户订单数量
     *
     * @return
     */
    @GET("api/shop/order/getUserOrderNum")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<UserOrderNumData> getUserOrderCount();

    /**
     * The OrderParams object is passed whole to the converter as the request body. calendarSubmit,
     * matchSubmit and travelSubmit below share this parameter type and the OrderCommitResponce
     * result, so on the client side only the path tells these four submissions apart.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/submit")
    Observable<OrderCommitResponce> submitOrder(@Body OrderParams params);

    /**
     * The whole list is serialized into one request body, so all TicketSelectRequest entries go
     * out in a single call rather than one request each.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/select")
    Observable<TicketSelectResponse> selectFlightTickets(@Body List<TicketSelectRequest> list);

    /**
     * The untyped Map body is sent with its keys as given, so callers must use the server's field
     * names. Nothing here checks keys or value types.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/passenger/add")
    Observable<ResultData> addFlightPassenger(@Body Map<String, Object> params);

    /**
     * Uses the same untyped Map body as the add call. Which passenger is changed depends on the
     * keys the caller puts in the map, since no id parameter is declared separately.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/passenger/update")
    Observable<ResultData> updateFlightPassenger(@Body Map<String, Object> params);

    /**
     * The int is form-encoded as decimal text: 42 becomes passengerId=42 in the request body.
     * Because the parameter is a primitive, it can never be null and is never left out.
     */
    @FormUrlEncoded
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/passenger/delete")
    Observable<ResultData> deleteFlightPassenger(@Field("passengerId") int passengerId);

    /**
     * A form POST used for a read. userId travels in the form body rather than the URL, and the
     * reply is typed as BoarderInfoData.
     */
    @FormUrlEncoded
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/passenger/list")
    Observable<BoarderInfoData> getFlightPassengers(@Field("userId") int userId);

    /**
     * 查询机票改签列表
     * @param params
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/changelist")
    Observable<ChangeFlightData> getFlightChangeList(@Body Map<String, Object> params);

    /**
     * Returns the generic ResultData that the SMS, password and passenger calls also use. Details
     * of a change are read separately through getFlightChangeDetail, keyed by orderId.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/change/create")
    Observable<ResultData> createFlightChange(@Body Map<String, Object> params);

    /**
     * A null orderId is dropped from the query string by Retrofit, so the request then goes out
     * with no order id at all.
     */
    @GET("api/ticket/flight/change/detail")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ChangeDetailData> getFlightChangeDetail(@Query("orderId") String orderId);

    /**
     * 用户预订
     * @param params
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/order/create")
    Observable<CreateOrderData> createFlightOrder(@Body CreateTicketRequest params);

    /**
     * 机票订单列表
     * @param params
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/order/list")
    Observable<FlightOrderListData> getFlightOrderList(@Body Map<String, Object> params);

    /**
     * 支付配置
     * @param params
     * @return
     */
    @FormUrlEncoded
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/pay/mobile/createOrder")
    Observable<PayInfoData> createPayOrder(@FieldMap Map<String, Object> params);

    /**
     * 用户账户信息
     * @param userId
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/pay/user/account")
    Observable<UserAccountData> getUserAccount(@Query("userId") int userId);

    /**
     * Same body and result types as submitOrder. Only the calendarSubmit path differs.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/calendarSubmit")
    Observable<OrderCommitResponce> submitCalendarOrder(@Body OrderParams params);

    @POST("api/shop/order/matchSubmit")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<OrderCommitResponce> submitMatchOrder(@Body OrderParams params);

    /**
     * Same body and result types as submitOrder, sent to travelSubmit.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/travelSubmit")
    Observable<OrderCommitResponce> submitTravelOrder(@Body OrderParams params);


    /**
     * Takes OrderParam (singular), not the OrderParams used by the submit calls. The two type
     * names differ by one letter, so check the import when adding or changing an order action.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/confirm")
    Observable<SimpleResponce> confirmOrder(@Body OrderParam params);

    /**
     * Shares OrderParam and SimpleResponce with confirm, refund and delete. Only the path selects
     * which action the server performs.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/cancel")
    Observable<SimpleResponce> cancelOrder(@Body OrderParam params);

    /**
     * Uses the same OrderParam body as cancel and confirm, whereas undoing a refund and adding a
     * refund message take untyped Maps instead.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/refund")
    Observable<SimpleResponce> refundOrder(@Body OrderParam params);

    /**
     * Untyped Map body. Keys must match what the server expects for refundUndo, since no typed
     * parameter object guards them.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/refundUndo")
    Observable<SimpleResponce> undoRefund(@Body Map<String, Object> params);

    /**
     * Untyped Map body, like refundUndo. The result is the shared SimpleResponce type.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/addRefundMsg")
    Observable<SimpleResponce> addRefundMessage(@Body Map<String, Object> params);

    /**
     * Same OrderParam body as confirm and cancel, sent to the delete path.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/order/delete")
    Observable<SimpleResponce> deleteOrder(@Body OrderParam params);

    /**
     * A POST with no parameters. Retrofit supplies an empty request body because OkHttp rejects a
     * POST that has none.
     */
    @POST("api/ticket/insurance/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<InsuranceData> getInsuranceList();

    /**
     * Shares AddCartParams and SimpleResponce with addToCart. The fastadd path is the only
     * difference on the client side.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/cart/fastadd")
    Observable<SimpleResponce> fastAddToCart(@Body AddCartParams params);
    /**
     * Same parameter and result types as fastAddToCart. Unlike update, delete and checked, it does
     * not return the cart contents.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/cart/add")
    Observable<SimpleResponce> addToCart(@Body AddCartParams params);

    /**
     * A null userId is left out of the query string by Retrofit rather than sent as empty.
     */
    @GET("api/shop/cart/index")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<CartListData> getCart(@Query("userId") String userId);

    /**
     * Returns CartListData, the same type getCart returns, so the reply can be read as a cart
     * listing without a separate getCart call.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/cart/update")
    Observable<CartListData> updateCart(@Body AddCartParams params);

    /**
     * Like update, it takes AddCartParams and returns CartListData. Which items are removed is
     * carried inside the params object.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/cart/delete")
    Observable<CartListData> deleteFromCart(@Body AddCartParams params);

    /**
     * Untyped Map body with a String key type. It returns OperationData, the same type as
     * checkoutCart.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/cart/setGoodsCoupon")
    Observable<OperationData> setCartGoodsCoupon(@Body Map<String ,Object> params);

    /**
     * Uses AddCartParams to carry the checked state and returns CartListData, matching update and
     * delete.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/cart/checked")
    Observable<CartListData> checkCartItems(@Body AddCartParams params);

    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/cart/checkout")
    Observable<OperationData> checkoutCart(@QueryMap Map<String ,String> params);

    /**
     * QueryMap values are Objects turned into text by Retrofit's string conversion, so an Integer
     * 2 under key page is sent as page=2. A null key or value in the map throws before the request
     * is made.
     */
    @GET("api/shop/order/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ShopOrderListData> getShopOrderList(@QueryMap Map<String ,Object> params);

    /**
     * Sends the id under the query key orderId. A null id is omitted from the URL.
     */
    @GET("api/shop/order/detail")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<OrderDetailResponce> getOrderDetail(@Query("orderId") String id);

    /**
     * The query key is plural but the parameter is a single String, sent as one orderIds value. No
     * list form is declared here.
     */
    @GET("api/shop/order/orderPayInfo")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<OrderPayInfoData> getOrderPayInfo(@Query("orderIds") String id);

    /**
     * Reads the express trace for one order id, sent under key orderId.
     */
    @GET("api/shop/order/expressTrace")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ExpressInfoData> getExpressTrace(@Query("orderId") String id);

    /**
     * userId is sent as a String query value and is omitted when null.
     */
    @GET("api/shop/address/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<AddressResponce> getAddressList(@Query("userId") String userId);

    /**
     * Untyped Map body. The reply type is InvoicePayData, not the SimpleResponce that most shop
     * writes return.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/invoice/create")
    Observable<InvoicePayData> createInvoice(@Body Map<String , Object> params);

    /**
     * No parameters. Which invoice is last is decided entirely by the server for the request's
     * session.
     */
    @GET("api/shop/invoice/last")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<InvoiceInfoData> getLastInvoice();

    /**
     * Untyped Map body. It returns AddContestantData, the same type as updateContestant.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/contestant/add")
    Observable<AddContestantData> addContestant(@Body Map<String , Object> params);

    /**
     * Same Map body and AddContestantData result as addContestant, sent to the update path.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/shop/contestant/update")
    Observable<AddContestantData> updateContestant(@Body Map<String , Object> params);

    /**
     * userId is a String query value, omitted by Retrofit when null.
     */
    @GET("api/shop/contestant/default")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ContestantDefaultData> getDefaultContestant(@Query("userId") String userId);

    /**
     * Retrofit URL-encodes keyword, so spaces and non-ASCII text can be passed raw. A null keyword
     * removes the parameter, while page and limit are primitives and are always sent.
     */
    @GET("api/shop/goods/search")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<SearchGoodData> searchGoods(@Query("keyword") String keyword
                                        , @Query("page") int page
                                        , @Query("limit") int limit);

    /**
     * Filters are passed as a QueryMap. Each value is converted to text, and a null key or value
     * throws IllegalArgumentException.
     */
    @GET("api/shop/goods/golfSearch")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<GolfSearchData> searchGolf(@QueryMap Map<String ,Object> params);

    /**
     * page and limit are always sent. categoryId is dropped from the URL when null, so a null
     * requests topics without a category filter in the query.
     */
    @GET("api/shop/topic/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ActivityInfoData> getTopicList(@Query("page") int page
                                            , @Query("limit") int limit
                                            , @Query("categoryId") String categoryId);


    /**
     * topicType is sent from the String parameter named type. A null value leaves the key out.
     */
    @GET("api/shop/topic/categorys")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<TopicCategoryData> getTopicCategories(@Query("topicType") String type);

    /**
     * Paging here uses the key size, unlike the limit key in getTopicList. Both numbers are passed
     * through from the caller unchanged.
     */
    @GET("api/shop/topicInformation/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<TopicInfoData> getTopicInfoList(@Query("categoryId") String id
                                            , @Query("page") int page
                                            , @Query("size") int size);

    /**
     * Paging uses page and limit, both primitives and always present in the query.
     */
    @GET("api/shop/home/hotlist")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ProductListData> getHotProducts(@Query("page") int page
                                             , @Query("limit") int limit);

    /**
     * Same page and limit paging as the hot list, returning MatchInfoData.
     */
    @GET("api/shop/home/recommendMatch")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<MatchInfoData> getRecommendMatches(@Query("page") int page
                                                , @Query("limit") int limit);

    /**
     * Coupon filters go in a QueryMap. Values are converted to text, and a null entry throws
     * IllegalArgumentException.
     */
    @GET("api/shop/userCoupon/getUserCouponList")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<CouponListData> getUserCoupons(@QueryMap Map<String ,Object> params);

    /**
     * The path starts with '/', so Retrofit resolves it against the host root and drops any path
     * prefix in the base URL. Relative paths such as the shop calls keep that prefix, so both
     * styles hit the same server only when the base URL has no path.
     */
    @POST("/api/ticket/hotel/search")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelListData> searchHotels(@Body HotelQueryParams params);

    /**
     * A POST with four String queries and no body. pageNo and pageSize are Strings rather than
     * ints, so the caller formats the numbers, and any null among the four is left out.
     */
    @POST("/api/ticket/hotel/booking/search")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelOrderReponse> searchHotelBookings(@Query("status") String status
                                                    ,@Query("sort") String sort
                                                    ,@Query("pageNo") String pageNo
                                                    ,@Query("pageSize") String pageSize);

    /**
     * Root-relative path like the other hotel calls. hotelId comes from the parameter named id.
     */
    @GET("/api/ticket/hotel/facilities")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelFacilityData> getHotelFacilities(@Query("hotelId") String id);

    /**
     * The HotelDetailQueryParams object is serialized whole by the converter as the body.
     */
    @POST("/api/ticket/hotel/detail")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelDetailData> getHotelDetail(@Body HotelDetailQueryParams params);

    /**
     * A POST with only query parameters, hotelId and roomId, so Retrofit sends an empty body.
     */
    @POST("/api/ticket/hotel/room/detail")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<RoomInfoData> getRoomDetail(@Query("hotelId") String hotelId
                                        ,@Query("roomId") String roomId);

    /**
     * A POST with no parameters. Retrofit adds an empty body, and the path is root-relative.
     */
    @POST("/api/ticket/hotel/getCityList")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelCityData> getHotelCities();

    /**
     * Relative path, so any base URL path prefix applies, unlike the hotel and recommend
     * endpoints.
     */
    @GET("api/shop/goods/golfCitys")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<GolfCityData> getGolfCities();

    /**
     * Relative path, whereas the recommend and lowPrice flight calls just below use root-relative
     * paths.
     */
    @GET("api/ticket/flight/city/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<FlightCityData> getFlightCities();

    /**
     * Root-relative path with no parameters.
     */
    @GET("/api/ticket/recommend/flightList")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<RecommendFlightData> getRecommendFlights();

    /**
     * Root-relative path with no parameters, returning RecommendHotelData.
     */
    @GET("/api/ticket/recommend/hotelList")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<RecommendHotelData> getRecommendHotels();

    /**
     * cityCode is a single String query value, omitted when null.
     */
    @GET("/api/ticket/flight/lowPrice")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<RecommendLowPriceData> getFlightLowPrice(@Query("cityCode") String cityCode);

    /**
     * The user coupon id goes out under key ucId.
     */
    @GET("api/shop/userCoupon/getCouponGoodsList")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<CouponGoodListData> getCouponGoods(@Query("ucId") String ucId);

    /**
     * A null id is omitted, so the request then carries no id query at all.
     */
    @GET("api/shop/catalog/current")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<CategoryListData> getCurrentCatalog(@Query("id") String id);

    /**
     * Brand id is sent under query key id.
     */
    @GET("api/shop/brand/detail")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<BrandResponce> getBrandDetail(@Query("id") String id);

    /**
     * Goods id is sent under query key id. The reply type is ProductDetailBean.
     */
    @GET("api/shop/goods/detail")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ProductDetailBean> getProductDetail(@Query("id") String id);

    /**
     * Listing filters go in a QueryMap with Object values, converted to text. A null entry throws
     * IllegalArgumentException.
     */
    @GET("api/shop/goods/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<ProductItemListData> getGoodsList(@QueryMap Map<String ,Object> params);

    /**
     * page and limit are primitives and always sent.
     */
    @GET("api/shop/welfare/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<WelfareData> getWelfareList(@Query("page") int page
                                        ,@Query("limit") int limit);

    /**
     * id is an int here, unlike the String ids used by the goods and brand detail calls.
     */
    @GET("api/shop/welfare/detail")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<WelfareDetailData> getWelfareDetail(@Query("id") int id);

    /**
     * Paging uses the key size, as getTopicInfoList does, rather than limit.
     */
    @GET("api/shop/footprint/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<FootPrintData> getFootprintList(@Query("page") int page
                                        ,@Query("size") int size);

    /**
     * The parameter parentId is sent under the key pid. A null value drops it, leaving the request
     * without a parent filter.
     */
    @GET("api/shop/region/list")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<CityResponce> getRegions(@Query("pid") String parentId);

    /**
     * The AddressParams body is serialized by the converter. Add and edit both go through this one
     * save path.
     */
    @POST("api/shop/address/save")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<SimpleResponce> saveAddress(@Body AddressParams params);

    /**
     * Uses its own DeleteAddressParams body type rather than AddressParams.
     */
    @POST("api/shop/address/delete")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<SimpleResponce> deleteAddress(@Body DeleteAddressParams params);

    /**
     * Untyped Map body. The reply is MemberOrderDetails, not the OrderCommitResponce that other
     * submit calls return.
     */
    @POST("api/shop/order/addCreditSubmit")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<MemberOrderDetails> submitCreditOrder(@Body Map<String ,Object> params);

    /**
     * Identifies the booking by query key hotelOrderSn, while the other booking calls use orderNo.
     */
    @POST("/api/ticket/hotel/booking/delete")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelOrderCancelResponse> deleteHotelBooking(@Query("hotelOrderSn") String orderNo);

    /**
     * A POST with only the orderNo query, so the body is empty. It shares HotelOrderCancelResponse
     * with delete and payConfirmCancel.
     */
    @POST("/api/ticket/hotel/booking/notPayCancel")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelOrderCancelResponse> cancelUnpaidHotelBooking(@Query("orderNo") String id);

    /**
     * Returns HotelRefundData, unlike the other cancel paths, which return
     * HotelOrderCancelResponse.
     */
    @POST("/api/ticket/hotel/booking/payCancel")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelRefundData> cancelHotelPayment(@Query("orderNo") String id);

    @POST("/api/ticket/hotel/booking/payConfirmCancel")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @FormUrlEncoded
    Observable<HotelOrderCancelResponse> cancelHotelPayConfirm(@FieldMap Map<String ,Object> params);

    /**
     * A POST carrying only the orderNo query, with an empty body. It returns
     * HotelOrderDetailsData, the same type as confirmHotelBooking.
     */
    @POST("/api/ticket/hotel/booking/details")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelOrderDetailsData> getHotelBookingDetails(@Query("orderNo") String id);

    /**
     * 机票订单详情
     * @param outOrderNo
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @GET("api/ticket/flight/order/detail")
    Observable<FlightOrderDetailsData> getFlightOrderDetail(@Query("outOrderNo") String outOrderNo);

    /**
     * 确认酒店预订
     * @param params
     * @return
     */
    @POST("/api/ticket/hotel/booking/confirm")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<HotelOrderDetailsData> confirmHotelBooking(@Body OrderCreateParams params);

    /**
     * 查询机票退款详情
     * @param outOrderNo
     * @return
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @GET("api/ticket/flight/order/refund/detail")
    Observable<RefundDetailData> getFlightRefundDetail(@Query("outOrderNo") String outOrderNo);

    /**
     * A GET that sends no body. outOrderNo is its only input and travels in the URL.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @GET("api/ticket/flight/order/delete")
    Observable<ResultData> deleteFlightOrder(@Query("outOrderNo") String outOrderNo);

    /**
     * Returns CreateOrderData, the same type as createFlightOrder, so payment data for an existing
     * order arrives in the shape of a freshly created one. The key is mergeOutOrderNo, not
     * outOrderNo.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @GET("api/ticket/flight/order/payment/data/select")
    Observable<CreateOrderData> getPaymentData(@Query("mergeOutOrderNo") String outNo);

    /**
     * A GET with outOrderNo in the URL and no body, returning the generic ResultData.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @GET("api/ticket/flight/order/cancel")
    Observable<ResultData> cancelFlightOrder(@Query("outOrderNo") String outOrderNo);

    /**
     * Untyped Map body. Its keys must match what the server expects for one flight's detail.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/detail")
    Observable<FlightDetailData> getFlightDetail(@Body Map<String, Object> param);

    /**
     * A List of Maps serialized into one body, so all entries go out in a single request,
     * returning ForthBackDetailData.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/roundTripDetail")
    Observable<ForthBackDetailData> getRoundTripDetail(@Body List<Map<String, Object>> param);

    /**
     * Untyped Map body, returning PlaneRuleData.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/getModifyAndRefundStipulate")
    Observable<PlaneRuleData> getModifyRefundRules(@Body Map<String, Object> param);

    /**
     * Untyped Map body. The generic ResultData reply carries no typed refund details, which come
     * from getFlightRefundDetail.
     */
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    @POST("api/ticket/flight/refund/apply")
    Observable<ResultData> applyFlightRefund(@Body Map<String, Object> param);

    /**
     * versionNo is sent as a String query value and is omitted when null.
     */
    @GET("api/shop/version/check")
    @Headers({"base_type: HTTPS_ADDRESS_SPORT"})
    Observable<VersionCheckData> checkVersion(@Query("versionNo") String versionNo);

}
