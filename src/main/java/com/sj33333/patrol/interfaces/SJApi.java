package com.sj33333.patrol.interfaces;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's backend, as Session.sjRetrofit (and sjRetrofit2 for checkUpdate) reaches it. Every
 * reply is the raw body, parsed by the caller; a failure answers non-2xx.
 */
public interface SJApi {

    @GET("api/tokenLogin")
    Call<String> tokenLogin(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("api/login")
    Call<String> login(@FieldMap Map<String, String> fields, @HeaderMap Map<String, String> headers);

    @POST("api/logout")
    Call<String> logout(@HeaderMap Map<String, String> headers);

    @GET("api/complaintsCount")
    Call<String> getComplaintsCount(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("api/punchClock")
    Call<String> punchClock(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("checkUpdate")
    Call<String> checkUpdate(@Query("version_code") String versionCode);

    @GET("api/search")
    Call<String> search(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("api/historyRecordTimes")
    Call<String> historyRecordTimes(@HeaderMap Map<String, String> headers, @Query("car_number") String carNumber);

    @GET("api/placeVerify/detail")
    Call<String> getPlaceVerifyId(@HeaderMap Map<String, String> headers, @Query("id") String id);

    @POST("api/placeVerify")
    Call<String> postPlaceVerify(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("api/placeTag")
    Call<String> getCheWeiTag(@HeaderMap Map<String, String> headers);

    @GET("api/placeVerify")
    Call<String> getPlaceVerify(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("api/image")
    Call<String> postImage(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @FormUrlEncoded
    @POST("api/parkPhoto")
    Call<String> editParkPhoto(@HeaderMap Map<String, String> headers, @Field("car_id") int carId, @Field("photo") String names);

    @FormUrlEncoded
    @POST("api/placeRemark")
    Call<String> editPlaceRemark(@HeaderMap Map<String, String> headers, @Field("lease_id") int leaseId, @Field("remark") String remark);

    @GET("api/parkinglotHistory")
    Call<String> getParkinglotHistory(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("api/inout")
    Call<String> getInAndOutList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("api/blacklist")
    Call<String> getBlackList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("api/illegal")
    Call<String> historyRecord(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * page and length 0 ask for every matching record at once; a null car_number is left out.
     */
    @GET("api/illegal/lock")
    Call<String> historyLockRecord(@HeaderMap Map<String, String> headers, @Query("page") int page, @Query("length") int length,
                                   @Query("car_number") String carNumber, @Query("is_unlock") int isUnlock);

    @GET("api/carReport")
    Call<String> carReport(@HeaderMap Map<String, String> headers, @Query("page") int page, @Query("length") int length);

    @GET("api/carReport")
    Call<String> carReport(@HeaderMap Map<String, String> headers, @Query("car_id") int carId);

    @GET("api/complaint")
    Call<String> complaintList(@HeaderMap Map<String, String> headers, @Query("page") int page, @Query("length") int length);

    @GET("api/complaint")
    Call<String> complaintListNew(@HeaderMap Map<String, String> headers, @Query("page") int page, @Query("length") int length,
                                  @Query("status") int status);

    @FormUrlEncoded
    @POST("api/complaint/status")
    Call<String> modifyStatus(@HeaderMap Map<String, String> headers, @Field("id") int id, @Field("status") int status);

    @GET("api/address")
    Call<String> address(@HeaderMap Map<String, String> headers, @Query("page") int page, @Query("length") int length,
                         @Query("key") String key);

    @GET("api/printData")
    Call<String> getPrintData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * What a new record offers: {"type": [String], "score": [{"title": String}], "deal_type":
     * [{"id": String, "name": String, "has_cost": "0"|"1", "option": [{"id": int, "name": String,
     * "need_remark": int (0 none, 1 amount, 2 text)}]}]}.
     */
    @GET("api/illegal/options")
    Call<String> getRecordOptions(@HeaderMap Map<String, String> headers);

    /**
     * A new record from a multipart form: car_number, type (names joined by ","), remark, lat, lng,
     * address, score (points taken, 0..100, optional), complaint_id (optional) and photo[] files;
     * answers the stored record as getRecord does (deal_status 0, new_is_lock -1). With
     * complaint_id that complaint gets deal_status 2 and this record's id as illegal_id. 400 when
     * car_number is empty, a type is unknown, score is out of range or the complaint already has a
     * record; 404 for an unknown complaint.
     */
    @POST("api/illegal/create")
    Call<String> createRecord(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * One record (404 if none), in the shape of HistoryRecordBean.ListBean: {"id": int,
     * "car_number", "type": [String], "remark", "create_time": long, "deal_status": int (0, 1),
     * "deal_type" ("" until dealt), "verify_status", "new_is_lock": int (-1, 1, 2), "photo": [url],
     * "lat", "lng", "address", "complaint_id": int, "deal_user" (who recorded it), "deal_name",
     * "deal_option", "mobile_remark", "deal_time": long (0 until dealt), "unlock_time": long (0),
     * "unlock_user", "unlock_remark", "score1" (points taken), "score2" (the plate's score
     * before), "now_score", "times": int (the plate's records), "in_black" ("1" blacklisted now),
     * "number_black" ("1" ever blacklisted), "qrcode_url"}; times in seconds, every other value a
     * String, never null.
     */
    @GET("api/illegal/detail")
    Call<String> getRecord(@HeaderMap Map<String, String> headers, @Query("id") int id);

    /**
     * Deals with a record: id, deal_type (the IllegalDealtype's name, or its id), option (the
     * option's id), remark (the amount or text the option needs) and status ("0" online, "1"
     * offline payment, where the type has a cost); answers the record as getRecord does, with
     * deal_status 1, deal_type "2" (cost, online), "3" with verify_status "2" (cost, offline) or
     * the type's id, deal_name, deal_option, mobile_remark = remark and deal_time; the
     * complaints with this record as illegal_id get deal_status 1. 400
     * when already dealt with, or the type, option, remark or status is missing or wrong.
     */
    @FormUrlEncoded
    @POST("api/illegal/deal")
    Call<String> dealRecord(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * Unlocks a record's vehicle: id and remark; answers the record as getRecord does, with
     * new_is_lock 2, unlock_time, unlock_user and unlock_remark. 400 when it is not locked.
     */
    @FormUrlEncoded
    @POST("api/illegal/unlock")
    Call<String> unlockRecord(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

    /**
     * A car with its owner and leases (404 if none): {"id": int, "car_number", "owner_id": int,
     * "brand", "color", "photo": [url], "illegal_times": int, "now_score", "owner": {"id": int,
     * "name", "mobile", "remark", "is_local": int} or null, "leases": [{"id": int, "place_id": int,
     * "car_id": int, "place_number", "position", "start_time": long, "finish_time": long,
     * "remark"}] (newest first)}.
     */
    @GET("api/car")
    Call<String> carInfo(@HeaderMap Map<String, String> headers, @Query("id") int id);

    /**
     * An owner with his cars (404 if none): {"id": int, "name", "mobile", "remark", "is_local":
     * int, "cars": [{"id": int, "car_number", "owner_id": int, "brand", "color", "photo": [url],
     * "illegal_times": int, "now_score"}]}.
     */
    @GET("api/owner")
    Call<String> ownerInfo(@HeaderMap Map<String, String> headers, @Query("id") int id);
}
