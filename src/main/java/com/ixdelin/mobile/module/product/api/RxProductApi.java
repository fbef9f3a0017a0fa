/*
 * Declares the endpoints the product module calls, and Retrofit builds each request from its
 * annotations: @Path arguments fill the placeholders, @Query arguments become query parameters,
 * and the @Body argument is serialized by the configured converter. Typed models come back where a
 * reply has a fixed shape, ResponseBody where the caller reads the raw reply, and List<JsonObject>
 * where the caller reads loosely typed objects. Every path resolves against the base URL of the
 * Retrofit instance, except the one that begins with a slash. Member-scoped calls put the member
 * id in the path, while shopCart paths carry no member id.
 */
package com.ixdelin.mobile.module.product.api;

import com.google.gson.JsonObject;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.Freight;
import com.ixdelin.mobile.module.common.models.GroupRule;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductType;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.product.models.ActiveBlock;
import com.ixdelin.mobile.module.product.models.BannerResponse;
import com.ixdelin.mobile.module.product.models.BlockResult;
import com.ixdelin.mobile.module.product.models.CalcCartData;
import com.ixdelin.mobile.module.product.models.CartBatchData;
import com.ixdelin.mobile.module.product.models.CartBlock;
import com.ixdelin.mobile.module.product.models.CartCheckedData;
import com.ixdelin.mobile.module.product.models.CartProductCountData;
import com.ixdelin.mobile.module.product.models.CartProductItem;
import com.ixdelin.mobile.module.product.models.DeliveryPoint;
import com.ixdelin.mobile.module.product.models.FreightPost;
import com.ixdelin.mobile.module.product.models.Gift;
import com.ixdelin.mobile.module.product.models.GroupPurchase;
import com.ixdelin.mobile.module.product.models.HomeArea;
import com.ixdelin.mobile.module.product.models.MemberVoucher;
import com.ixdelin.mobile.module.product.models.Order;
import com.ixdelin.mobile.module.product.models.OrderFastRegister;
import com.ixdelin.mobile.module.product.models.OrderFastRegisterResponse;
import com.ixdelin.mobile.module.product.models.OrderFee;
import com.ixdelin.mobile.module.product.models.PackageProducts;
import com.ixdelin.mobile.module.product.models.PostedProduct;
import com.ixdelin.mobile.module.product.models.ProductArea;
import com.ixdelin.mobile.module.product.models.ProductCalcData;
import com.ixdelin.mobile.module.product.models.ProductTag;
import com.ixdelin.mobile.module.product.models.Promotion;
import com.ixdelin.mobile.module.product.models.PromotionResult;
import com.ixdelin.mobile.module.product.models.Quick;
import com.ixdelin.mobile.module.product.models.Receipt;
import com.ixdelin.mobile.module.product.models.RegionAgentOrder;
import com.ixdelin.mobile.module.product.models.ReqArea;
import com.ixdelin.mobile.module.product.models.ReqOrderFee;
import com.ixdelin.mobile.module.product.models.SearchHotKey;
import com.ixdelin.mobile.module.product.models.VipDiscount;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service for product, cart, order, voucher and home-page calls. Every call returns the
 * reactive type Flowable, so nothing is sent until it is subscribed.
 */
public interface RxProductApi {

    /**
     * Sends only where and limit, with no skip or order. The where value is inserted as given
     * because encoded = true, so the caller must pass it already URL-encoded.
     */
    @GET("products/client")
    Flowable<MaxResponse<Product>> getProductList(@Query(value = "where", encoded = true) String queryMap, @Query("limit") int number);

    /**
     * The paged form of the same endpoint: with pages of 20, the third page is requested as skip
     * 40, limit 20.
     */
    @GET("products/client")
    Flowable<MaxResponse<Product>> getProductList(@Query(value = "where", encoded = true) String queryMap, @Query("skip") int skip, @Query("limit") int number, @Query("order") String order);

    @GET("products/hot/client")
    Flowable<MaxResponse<Product>> getHotProducts();

    @GET("banner/getBanner")
    Flowable<List<NewBanner>> getBannerList(@Query(value = "where", encoded = true) String queryMap);

    /**
     * Retrofit URL-encodes catalogId as a single path segment, so a slash inside the value becomes
     * %2F and does not split the path.
     */
    @GET("banner/catalog/client/{catalogId}")
    Flowable<List<NewBanner>> getCatalogBannerList(@Path("catalogId") String catalogId);

    @GET("category/client")
    Flowable<MaxResponse<ProductType>> getCategoryList(@Query("skip") int skip, @Query("limit") int number, @Query(value = "where", encoded = true) String queryMap, @Query("order") String order);

    /**
     * Takes the same parameters as getCategoryList but targets the category/client/all path.
     */
    @GET("category/client/all")
    Flowable<MaxResponse<ProductType>> getAllCategoryList(@Query("skip") int skip, @Query("limit") int number, @Query(value = "where", encoded = true) String queryMap, @Query("order") String order);

    /**
     * The int id fills the path, and productNum travels as a query parameter next to the paging
     * ones.
     */
    @GET("category/{id}/secondary")
    Flowable<MaxResponse<SecondCategory>> getSecondCategoryList(@Path("id") int id, @Query(value = "where", encoded = true) String queryMap, @Query("skip") int skip, @Query("limit") int number, @Query("productNum") int productNum, @Query("order") String order);

    /**
     * tagNames is URL-encoded by Retrofit, unlike where. Retrofit leaves out any query parameter
     * whose value is null, so passing a null tagNames or where drops that parameter entirely.
     */
    @GET("category/{categoryId}/simpleProducts/client")
    Flowable<MaxResponse<Product>> getProductListByCategoryId(@Path("categoryId") int categoryId, @Query(value = "tagNames") String tagNames, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query("order") String order);

    @GET("products/client/{productId}")
    Flowable<Product> getProduct(@Path("productId") String productId);

    @GET("mems/{memid}/favor")
    Flowable<FavorList> getFavors(@Path("memid") String memid, @Query(value = "where", encoded = true) String queryMap);

    /**
     * The member id goes in the path and the FavorPost goes in the request body.
     */
    @POST("mems/{memid}/favor")
    Flowable<FavorAddResponse> addFavor(@Body FavorPost post, @Path("memid") String memid);

    /**
     * The batch form of addFavor, which sends the whole list in one request body.
     */
    @POST("mems/{memid}/favor/batch")
    Flowable<FavorAddResponse> addFavors(@Body List<FavorPost> list, @Path("memid") String memid);

    /**
     * Both ids are path segments; the reply is returned raw.
     */
    @DELETE("mems/{memid}/favor/{productid}")
    Flowable<ResponseBody> deleteFavor(@Path("memid") String memid, @Path("productid") String productid);

    @GET("freight/template/{objectId}")
    Flowable<Freight> getFreightTemplate(@Path("objectId") String objectId);

    // comment
    @POST("products/comment")
    Flowable<ResponseBody> postComment(@Body List<Comment> comment);

    /**
     * The product id fills the path, and filtering, paging and ordering go in the query.
     */
    @GET("products/{id}/comment")
    Flowable<MaxResponse<Comment>> getCommentList(@Path("id") String id, @Query(value = "where", encoded = true) String queryMap, @Query("skip") int skip, @Query("limit") int number, @Query("order") String order);

    /**
     * type is an int path segment, and the caller parses the raw reply to get the count.
     */
    @GET("products/{id}/comment/{type}")
    Flowable<ResponseBody> getCommentNum(@Path("id") String id, @Path("type") int type);

    //cart
    @POST("shopCart/add/client")//加入购物车
    Flowable<ResponseBody> addProductToCart(@Body List<PostedProduct> postedProductList);

    /**
     * Takes the same PostedProduct list as addProductToCart but posts it to the gift path.
     */
    @POST("shopCart/addGift/client")//添加赠品
    Flowable<ResponseBody> addGiftToCart(@Body List<PostedProduct> postedProductList);

    /**
     * Shares the CartBatchData body type with batchUpdateCartCheck; only the path tells the two
     * updates apart.
     */
    @PUT("shopCart/batch/client")//批量修改商品数量
    Flowable<ResponseBody> batchUpdateCartNum(@Body CartBatchData cartBatchData);

    @PUT("shopCart/batchChecked/client")//批量传递购物车商品是否选择
    Flowable<ResponseBody> batchUpdateCartCheck(@Body CartBatchData cartCheckBatchData);

    /**
     * Sends a list of per-product counts in one PUT body.
     */
    @PUT("shopCart/synchronizedShopCart/client")//同步商品数量
    Flowable<ResponseBody> synchronizeCartProductCount(@Body List<CartProductCountData> cartProductCountList);

    /**
     * Every argument is part of the path: updateCart("a1", 2, x) sends PUT shopCart/a1/2/x/client.
     */
    @PUT("shopCart/{objectId}/{number}/{addOrSubtract}/client")//增加或者减少购物车产品
    Flowable<ResponseBody> updateCart(@Path("objectId") String objectId, @Path("number") int number, @Path("addOrSubtract") String addOrSubtract);

    @PUT("shopCart/checked/client")//购物车中商品是否选择
    Flowable<ResponseBody> updateCartCheckStatus(@Body CartCheckedData checkedData);

    /**
     * Retrofit writes the boolean as text, so passing true sends PUT
     * shopCart/checkedAll/true/client.
     */
    @PUT("shopCart/checkedAll/{checked}/client")//购物车中商品是否全部选择
    Flowable<ResponseBody> updateCartCheckAllStatus(@Path("checked") boolean checked);

    /**
     * specialOfferId picks the offer through the path, the body lists the cart items to price, and
     * the reply is a single BlockResult.
     */
    @POST("shopCart/calculation/{specialOfferId}/client")//购物车单品金额计算服务
    Flowable<BlockResult> calcCartItemPrice(@Path("specialOfferId") String specialOfferId, @Body List<CartProductItem> cartGoodsItemList);

    /**
     * Prices the whole cart from a list of CalcCartData and returns a list of BlockResult, unlike
     * the single result of calcCartItemPrice.
     */
    @POST("shopCart/calculationAll/client")//整购物车金额计算服务
    Flowable<List<BlockResult>> calcCartAll(@Body List<CalcCartData> calcCartData);

    //deliveryPoint
    @GET("deliveryPoint/client")
    Flowable<MaxResponse<DeliveryPoint>> getDeliveryPointList(@Query("skip") int skip, @Query("limit") int number, @Query("addressId") String addressId, @Query(value = "where", encoded = true) String queryMap, @Query("order") String order);

    //会员
    @POST("mems")
    Flowable<ResponseBody> registerOrLogin(@Body RequestBody user);

    /**
     * Takes a prebuilt RequestBody, so the caller sets both its content and its media type.
     */
    @POST("mems/sendSms")
    Flowable<ResponseBody> sendSms(@Body RequestBody body);


    //group purchase
    @GET("orderGroups/{productId}")
    Flowable<MaxResponse<GroupPurchase>> getGroupInfo(@Path("productId") String productId, @Query("limit") int number, @Query("order") String order);

    /**
     * productId and groupId are ints here, whereas getGroupInfo takes productId as a String.
     */
    @GET("orderGroups/{productId}/{groupId}")
    Flowable<GroupPurchase> getGroupPurchase(@Path("productId") int product, @Path("groupId") int group);

    /**
     * Builds the same GET request as getGroupPurchase, with the same path and argument types.
     */
    @GET("orderGroups/{productId}/{groupId}")
    Flowable<GroupPurchase> getGroupInfoById(@Path("productId") int product, @Path("groupId") int group);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, which drops any path
     * segments in the base URL.
     */
    @GET("/products/group/{productId}/rule")
    Flowable<GroupRule> getGroupRule(@Path("productId") String productId);

    //订单
    @POST("mems/{memid}/orders")
    Flowable<Order> postOrder(@Path("memid") String memid, @Body Order order);
    /**
     * Sends the same Order body type as postOrder, but to the groupOrders path.
     */
    @POST("mems/{memid}/groupOrders")
    Flowable<Order> postGroupOrder(@Path("memid") String memid, @Body Order order);
    /**
     * Returns a MaxResponse page of the member's orders, with filtering, paging and ordering taken
     * from the query.
     */
    @GET("mems/{memid}/orders")
    Flowable<MaxResponse<Order>> getOrderList(@Path("memid") String memid, @Query("skip") int skip, @Query("limit") int number, @Query("order") String order, @Query(value = "where", encoded = true) String queryMap);

    @GET("mems/{memid}/orders/{orderId}")
    Flowable<Order> getOrder(@Path("memid") String memid, @Path("orderId") String orderId);

    /**
     * status is written into the path: updateOrderStatus("m", "o", 3) sends PUT mems/m/orders/o/3.
     */
    @PUT("mems/{memid}/orders/{orderId}/{status}")
    Flowable<ResponseBody> updateOrderStatus(@Path("memid") String memid, @Path("orderId") String orderId, @Path("status") int status);

    /**
     * The body is a caller-built RequestBody, so its fields and media type are chosen outside this
     * interface.
     */
    @PUT("mems/{memid}/orders/{orderId}")
    Flowable<ResponseBody> updateOrder(@Path("memid") String memid, @Path("orderId") String orderId, @Body RequestBody body);

    /**
     * Carries no member id; the whole Order goes in the body.
     */
    @POST("orders/refresh/customAttr")
    Flowable<ResponseBody> updateCustomAttr(@Body Order order);

    @DELETE("mems/{memid}/orders/{orderId}")
    Flowable<ResponseBody> delOrder(@Path("memid") String memid, @Path("orderId") String orderId);

    /**
     * Three path ids locate one item of one order of one member, and the caller-built body carries
     * the remark.
     */
    @PUT("mems/{memberId}/orders/{orderId}/remarkItem/{orderItemId}")
    Flowable<ResponseBody> updateOrderItemRemark(@Path(value = "memberId") String memberId, @Path(value = "orderId") String orderId, @Path(value = "orderItemId") String orderItemId, @Body RequestBody option);

    /**
     * Returns a PromotionResult wrapper instead of the MaxResponse page used by most list calls.
     */
    @GET("product/marketing/promotionProduct/{specialOfferObjectId}/client")
    Flowable<PromotionResult> getProductListForPromotion(@Path(value = "specialOfferObjectId") String specialOfferObjectId, @Query(value = "tagNames") String tagNames, @Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int limit, @Query(value = "order") String order);

    //礼品
    @GET("product/marketing/promotionItem/giveaway/{specialOfferObjectId}/client")
    Flowable<List<Gift>> getGiftProductsByPromotionId(@Path(value = "specialOfferObjectId") String specialOfferObjectId);

    /**
     * Looks up gifts by POSTing a ProductCalcData body and returns the same Gift list type as
     * getGiftProductsByPromotionId.
     */
    @POST("product/marketing/promotionProduct/queryItemsByProduct/client")
    Flowable<List<Gift>> getGiftProductsByProductDetail(@Body ProductCalcData productCalcData);


    //广场ab两区
    @PUT("home/recommendArea/findRecommendAreaClient")
    Flowable<List<JsonObject>> getHomeAreaList(@Body List<ReqArea> reqAreaList);

    //vip折扣
    @GET("product/marketing/discountItem/queryByProductId/{productId}/client")
    Flowable<List<VipDiscount>> getVipDiscountList(@Path("productId") String productId);

    //套餐
    @GET("product/marketing/activityPackageChildren/{productId}/{limit}/client")
    Flowable<List<PackageProducts>> getPackageProductsList(@Path(value = "productId") String productId, @Path(value = "limit") int limit);


    //获取推荐类别
    @GET("recommendArea/findRecommendAreaAndProduct/client")
    Flowable<MaxResponse<ProductArea>> getProductAreaList(@Query(value = "where", encoded = true) String queryMap);

    /**
     * productSkip and productLimit page the products inside the one area that the path names.
     */
    @GET("recommendArea/findRecommendAreaAndProductByRecommendArea/client/{recommendArea}")
    Flowable<ProductArea> getProductArea(@Path(value = "recommendArea") String recommendArea, @Query(value = "where", encoded = true) String queryMap, @Query(value = "productSkip") int productSkip, @Query(value = "productLimit") int productLimit);


    /**
     * Uses only query parameters; pageSize fills limit.
     */
    @GET("recommendArea/findRecommendAreaProduct/client")
    Flowable<MaxResponse<Product>> getProductListForArea(@Query(value = "skip") int skip, @Query(value = "limit") int pageSize, @Query(value = "tagNames") String tagNames, @Query(value = "where", encoded = true) String queryMap, @Query(value = "order") String order);

    /**
     * The area comes from the path, with paging and ordering in the query.
     */
    @GET("home/recommendArea/findRecommendAreaProduct/{recommendArea}/client")
    Flowable<MaxResponse<Product>> getProductListFromHome(@Path(value = "recommendArea") String recommendArea, @Query(value = "skip") int skip, @Query(value = "limit") int pageSize, @Query(value = "where", encoded = true) String queryMap, @Query(value = "order") String order);

    @GET("home/recommendArea/getHomeRollAdvertising")
    Flowable<List<NewBanner>> getRollAdvertArea();

    /**
     * newAppFlag is sent as the text true or false.
     */
    @GET("home/recommendArea/getHomeAllRecommendArea")
    Flowable<HomeArea> getHomeArea(@Query(value = "newAppFlag") boolean newAppFlag);

    @GET("products/hot/words")
    Flowable<SearchHotKey> getProductsHotTag();

    /**
     * Sends a FreightPost and returns the fee reply raw, for the caller to parse.
     */
    @POST("freight/template/calc_fee")
    Flowable<ResponseBody> calcFee(@Body FreightPost post);

    /**
     * Sends one request holding every ReqOrderFee entry and gets back a single OrderFee.
     */
    @POST("orders/calc_fee/{memId}")
    Flowable<OrderFee> calOrderFee(@Path(value = "memId") String memId, @Body List<ReqOrderFee> reqOrderFeeList);

    //voucher
    @GET("voucher/findVoucherOfProductAndMemberId")
    Flowable<MaxResponse<Voucher>> getProductVoucherList(@Query("productId") String productId, @Query("skip") int skip, @Query("limit") int number, @Query(value = "where", encoded = true) String where, @Query("order") String order);

    /**
     * The caller builds the request body, so the voucher fields and media type are set outside
     * this interface.
     */
    @POST("voucher/getVoucher")
    Flowable<ResponseBody> receiveVoucher(@Body RequestBody requestBody);

    /**
     * Takes no arguments and returns the invoice settings as a Receipt.
     */
    @GET("settings/invoice")
    Flowable<Receipt> getReceipt();

    /**
     * Uses POST with a caller-built body even though it reads a voucher list, returned as a
     * MaxResponse page.
     */
    @POST("voucher/findMemberVoucherForPayNew")
    Flowable<MaxResponse<MemberVoucher>> getVoucherListForPay(@Body RequestBody requestBody);

    /**
     * The member id goes in the path and the verification data in a raw RequestBody.
     */
    @POST("mems/{memberId}/verifyAnonymous")
    Flowable<ResponseBody> verifyAnonymous(@Path(value = "memberId") String memberId, @Body RequestBody verifyBody);

    /**
     * Sends an OrderFastRegister body and returns a typed OrderFastRegisterResponse.
     */
    @POST("mems/create/member/order")
    Flowable<OrderFastRegisterResponse> postFastRegisterOrder(@Body OrderFastRegister orderFased);

    /**
     * Like the other where parameters, where is sent as given, so it must already be URL-encoded.
     */
    @GET("region/agent/client")
    Flowable<MaxResponse<RegionAgentOrder>> getRegionAgentOrder(@Query(value = "where", encoded = true) String where, @Query("skip") int skip, @Query("limit") int pageSize, @Query("order") String order);

    @GET("quick/getQuick")
    Flowable<List<Quick>> getQuickList();

    /**
     * Returns the raw body, which the caller parses to read the cart count.
     */
    @GET("shopCart/items/client")
    Flowable<ResponseBody> getCartNum();

    @GET("shopCart/client")
    Flowable<List<CartBlock>> getCartProducts();

    /**
     * Targets the same products/client path as getProductList, with where, skip, limit and order.
     */
    @GET("products/client")
    Flowable<MaxResponse<Product>> searchProductList(@Query(value = "where", encoded = true) String where, @Query(value = "skip") int skip, @Query(value = "limit") int pageSize, @Query(value = "order") String order);

    /**
     * A POST with the cart item object ids as a JSON list in the body, rather than a DELETE with
     * ids in the path.
     */
    @POST("shopCart/delete/client")//删除购物车中的购物项
    Flowable<ResponseBody> deleteCartProducts(@Body List<String> objectIds);

    /**
     * id is a String here, whereas getSecondCategoryList takes an int id, and the reply is one
     * SecondCategory.
     */
    @GET("category/{id}/secondaryAndThird")
    Flowable<SecondCategory> getSecondaryAndThird(@Path(value = "id") String id);

    @GET("products/category/client")
    Flowable<BannerResponse> getBanner(@Query(value = "where", encoded = true) String where, @Query(value = "skip") int skip, @Query(value = "limit") int limit, @Query(value = "order") String order);

    @GET("products/tags")
    Flowable<MaxResponse<ProductTag>> getProductTag(@Query("skip") int skip, @Query("limit") int number);

    /**
     * categoryId and level go out as query parameters with the paging, tag and where values.
     */
    @GET("products/client/get/tag/multi")
    Flowable<MaxResponse<Product>> getProductsByTag(@Query(value = "where", encoded = true) String where, @Query(value = "categoryId") String categoryId, @Query(value = "level") int level, @Query(value = "skip") int skip, @Query(value = "limit") int limit, @Query(value = "tagNames") String tagNames, @Query("order") String order);

    /**
     * liveId fills the path, and filtering, paging and ordering go in the query.
     */
    @GET("live/hosts/{liveId}/products/client")
    Flowable<MaxResponse<Product>> getProductListByLiveId(@Path("liveId") String liveId, @Query(value = "where", encoded = true) String where, @Query(value = "skip") int skip, @Query(value = "limit") int limit, @Query(value = "order") String order);

    /**
     * Returns a plain list of Promotion, while the /new path at getActiveByProductId returns one
     * ActiveBlock.
     */
    @GET("product/marketing/promotionItem/{productId}/client")
    Flowable<List<Promotion>> getPromotionByProductId(@Path(value = "productId") String productId);

    /**
     * Posts a caller-built body to the exchange path and returns the reply raw.
     */
    @POST("exchangeCode/exchange")
    Flowable<ResponseBody> voucherExchange(@Body RequestBody requestBody);

    @GET("product/marketing/promotionItem/{productId}/client/new")
    Flowable<ActiveBlock> getActiveByProductId(@Path(value = "productId") String productId);
}
