/*
 * Calls a remote API to check a player's sign-in signature and whether the server's current time
 * falls inside a legal-holiday window. Two private helpers carry the transport: each request gets
 * its own Volley queue, and the response envelope is unwrapped. Its data field is URL-decoded and
 * parsed to JSON, and the outcome is handed to a BaseResponseListener. The public methods build a
 * URL or a JSON body, call a helper, and map the decoded JSON to typed responses for a
 * BaseBizResponseListener, turning every lower-level failure into code 500. checkUnderageSafe
 * chains getServerInfo and then checkLegalHoliday, and reduces all results to one boolean.
 */
package com.dalnezo.player;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalnezo.common.utils.DateUtils;
import com.dalnezo.common.utils.LogUtil;
import com.dalnezo.common.utils.MD5Util;
import com.dalnezo.common.utils.SDKUtils;
import com.dalnezo.common.utils.StringUtils;
import com.dalnezo.sdk.api.BaseBizResponseListener;
import com.dalnezo.sdk.api.BaseResponse;
import com.dalnezo.sdk.api.BaseResponseListener;
import com.dalnezo.sdk.api.CheckLegalHolidayResponse;
import com.dalnezo.sdk.api.CheckPlayerSignResponse;
import com.dalnezo.sdk.api.ServerInfoResponse;
import com.dalnezo.sdk.api.UnderageSafeListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields besides the singleton, so calls share nothing but the singleton itself; each
 * request carries its own queue and listener.
 */
public class PlayerManager {

    private PlayerManager() {
    }

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance never
     * returns null and no second instance can be made.
     */
    private static final PlayerManager instance = new PlayerManager();

    /**
     * Builds a new RequestQueue on every call and stops it once the answer is delivered. Volley
     * delivers the callbacks on the main thread, so listeners must not block.
     */
    private void sendGetRequest(Context context, String url, BaseResponseListener listener) {
        // A fresh queue per request: both callbacks stop it, and without that stop the dispatcher
        // threads started for each queue would stay alive after the answer.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The queue is stopped before any parsing, so it is released even when a
                        // later step throws or the listener fails.
                        requestQueue.stop();
                        LogUtil.i("C7SDK@PlayerManager", response);
                        // Only a parsed envelope with code 200 and non-blank data reaches
                        // onSuccess; every other outcome goes to onFailure, a decode or JSON
                        // error with the exception message.
                        BaseResponse apiResponse = BaseResponse.createAPIResult(response);
                        if (apiResponse != null) {
                            if (apiResponse.getCode() == 200) {
                                try {
                                    if (StringUtils.isNotBlank(apiResponse.getData())) {
                                        // The data field carries URL-encoded JSON: for example
                                        // "%7B%22isHoliday%22%3Atrue%7D" decodes to
                                        // {"isHoliday":true}; a bad escape throws and is caught
                                        // below.
                                        String dataJsonString = URLDecoder.decode(apiResponse.getData(), "utf-8");
                                        LogUtil.i("C7SDK@PlayerManager", dataJsonString);
                                        if (StringUtils.isNotBlank(dataJsonString)) {
                                            // Throws JSONException if the decoded text is not a
                                            // JSON object (an array, say), which the catch turns
                                            // into onFailure with the exception's message.
                                            JSONObject dataJson = new JSONObject(dataJsonString);
                                            LogUtil.i("C7SDK@PlayerManager", "Api Response data=" + dataJson.toString());
                                            listener.onSuccess(dataJson);
                                        } else {
                                            listener.onFailure("data is null");
                                        }
                                    } else {
                                        listener.onFailure("data is null");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(e.getMessage());
                                }
                            } else {
                                listener.onFailure(apiResponse.getMessage());
                            }
                        } else {
                            listener.onFailure("apiResponse is null");
                        }
                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                LogUtil.e("C7SDK@PlayerManager", "onErrorResponse: " + error.getMessage());
                // Transport failures reach the listener through the same onFailure path as
                // envelope errors, so callers cannot tell the two apart except by the message.
                listener.onFailure(error.getMessage());
            }
        }
        );
        // Returns at once; the listener is called later on Volley's delivery thread, never before
        // this method returns.
        requestQueue.add(stringRequest);
    }

    public static PlayerManager getInstance() {
        return instance;
    }

    /**
     * 查询是否是节假日
     */
    public void checkLegalHoliday(Context context, String mCurrentDate,
                                  BaseBizResponseListener<CheckLegalHolidayResponse> mBizResponseListener) {

        StringBuilder sbUrl = new StringBuilder();
        // Builds base + "/" + hashed package + "/" + date; the date is appended as given, so it
        // must already be in the form the server expects, which checkUnderageSafe gets from
        // getServerInfo.
        sbUrl.append("https://api.example/adview-api/fcm/checkLegalHoliday/");
        // The package name goes through MD5Util.getMD5String, so the server sees that digest
        // rather than the raw package name.
        sbUrl.append(MD5Util.getMD5String(SDKUtils.getPackageName(context)));
        sbUrl.append("/");
        sbUrl.append(mCurrentDate);
        sendGetRequest(context, sbUrl.toString(), new BaseResponseListener() {
            @Override
            public void onFailure(String errorMsg) {
                // Every failure from sendGetRequest, whether network, envelope or decoding,
                // surfaces here as code 500 with its message.
                mBizResponseListener.onFailure(500, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A missing isHoliday reads as false, so an incomplete answer counts as a
                    // normal day; missing times become empty strings.
                    boolean isHoliday = data.optBoolean("isHoliday", false);
                    String legalBeginTime = data.optString("legalBeginTime", "");
                    String legalEndTime = data.optString("legalEndTime", "");
                    CheckLegalHolidayResponse holidayResult = new CheckLegalHolidayResponse();
                    holidayResult.setHoliday(isHoliday);
                    holidayResult.setLegalBeginTime(legalBeginTime);
                    holidayResult.setLegalEndTime(legalEndTime);
                    mBizResponseListener.onSuccess(holidayResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBizResponseListener.onFailure(500, e.getMessage());
                }
            }
        });
    }

    /**
     * 校验玩家签名
     */
    public void checkPlayerSign(Context context, PlayerInfo playerInfo,
                                BaseBizResponseListener<CheckPlayerSignResponse> mBizResponseListener) {
        // Fails synchronously with code 400 before any network call when there is no player to
        // check.
        if (playerInfo == null) {
            mBizResponseListener.onFailure(400, "playerInfo is null");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's org.json, put with a null value removes the key, so null player
            // fields are left out of the body rather than sent as null.
            jsonObject.put("apkName", SDKUtils.getPackageName(context));
            jsonObject.put("displayName", playerInfo.getDisplayName());
            // Level is sent as a string, not a number.
            jsonObject.put("level", String.valueOf(playerInfo.getLevel()));
            jsonObject.put("playerId", playerInfo.getPlayerId());
            jsonObject.put("playerSign", playerInfo.getPlayerSign());
            jsonObject.put("signTs", playerInfo.getSignTs());
            jsonObject.put("openId", playerInfo.getOpenId());
            jsonObject.put("unionId", playerInfo.getUnionId());
            jsonObject.put("accessToken", playerInfo.getAccessToken());
            jsonObject.put("openIdSign", playerInfo.getOpenIdSign());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON object becomes the POST body of sendPostRequest.
        sendPostRequest(context, "https://api.example/adview-api/fcm/checkHwPlayerSign", jsonObject,
                new BaseResponseListener() {
                    @Override
                    public void onFailure(String errorMsg) {
                        mBizResponseListener.onFailure(500, errorMsg);
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            // A missing rtnCode becomes "-1"; the response is passed on without
                            // checking the code, so judging rtnCode and rtnSign is left to the
                            // caller.
                            String rtnCode = data.optString("rtnCode", "-1");
                            String ts = data.optString("ts", "");
                            String rtnSign = data.optString("rtnSign", "");
                            mBizResponseListener.onSuccess(new CheckPlayerSignResponse(rtnCode, ts, rtnSign));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mBizResponseListener.onFailure(500, e.getMessage());
                        }
                    }
                });
    }


    /**
     * 是否国家法定假日
     */
    public void checkUnderageSafe(Context context, UnderageSafeListener mUnderageSafeListener) {

        // Chain: fetch server time, then ask whether that server date is a holiday, then test the
        // window; every failure at any step ends in onEnableSafe(false).
        getServerInfo(context, new BaseBizResponseListener<ServerInfoResponse>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                mUnderageSafeListener.onEnableSafe(false);
            }

            @Override
            public void onSuccess(ServerInfoResponse response) {
                // The server's date, not the device clock, decides which day is checked.
                checkLegalHoliday(context, response.getServerDate(), new BaseBizResponseListener<CheckLegalHolidayResponse>() {
                    @Override
                    public void onSuccess(CheckLegalHolidayResponse holidayResult) {
                        try {
                            if (holidayResult.isHoliday()) {
                                long currentTime = response.getServerTimestamp();
                                // Joins date and time, e.g. legalBeginTime "08:00:00" becomes
                                // "<serverDate> 08:00:00", parsed with the matching pattern below.
                                String legalBeginTime = response.getServerDate() + " " + holidayResult.getLegalBeginTime();
                                String legalEndTime = response.getServerDate() + " " + holidayResult.getLegalEndTime();
                                // getTime is in milliseconds; dividing by 1000 gives seconds, so
                                // serverTimestamp is compared as seconds since the epoch.
                                long beginTime = DateUtils.str2Date(legalBeginTime, "yyyy-MM-dd HH:mm:ss").getTime() / 1000;
                                long endTime = DateUtils.str2Date(legalEndTime, "yyyy-MM-dd HH:mm:ss").getTime() / 1000;
                                LogUtil.i("C7SDK@PlayerManager", "isHoliday=" + holidayResult.isHoliday() + ", " +
                                        "currentTime=" + currentTime + ", " +
                                        "beginTime=" + beginTime + ", " +
                                        "endTime=" + endTime);
                                // Bounds are inclusive: with beginTime 1000 and endTime 2000,
                                // currentTime 2000 enables safe mode and 2001 does not; a missing
                                // timestamp (-1) never does.
                                if (currentTime >= beginTime && currentTime <= endTime) {
                                    mUnderageSafeListener.onEnableSafe(true);
                                } else {
                                    mUnderageSafeListener.onEnableSafe(false);
                                }
                            } else {
                                mUnderageSafeListener.onEnableSafe(false);
                            }
                        } catch (Exception e) {
                            // Any exception here, for instance from parsing an empty time string,
                            // falls back to false.
                            e.printStackTrace();
                            mUnderageSafeListener.onEnableSafe(false);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        mUnderageSafeListener.onEnableSafe(false);
                    }
                });
            }
        });
    }

    /**
     * 查询系统服务器时间
     */
    public void getServerInfo(Context context, BaseBizResponseListener<ServerInfoResponse> mBizResponseListener) {
        StringBuilder sbUrl = new StringBuilder();
        // Same base and hashed package as the holiday check, but with no date segment.
        sbUrl.append("https://api.example/adview-api/fcm/getSystemInfo/");
        sbUrl.append(MD5Util.getMD5String(SDKUtils.getPackageName(context)));
        sendGetRequest(context, sbUrl.toString(), new BaseResponseListener() {
            @Override
            public void onFailure(String errorMsg) {
                mBizResponseListener.onFailure(500, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    String serverDate = data.optString("serverDate", "");
                    String serverDateTime = data.optString("serverDateTime", "");
                    // Defaults to -1 when absent, which checkUnderageSafe then treats as outside
                    // any window.
                    long serverTimestamp = data.optLong("serverTimestamp", -1);

                    ServerInfoResponse response = new ServerInfoResponse();
                    response.setServerDate(serverDate);
                    response.setServerDateTime(serverDateTime);
                    response.setServerTimestamp(serverTimestamp);
                    mBizResponseListener.onSuccess(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    mBizResponseListener.onFailure(500, e.getMessage());
                }

            }
        });
    }

    /**
     * As on the GET path, every outcome here calls the listener exactly once: success, blank
     * data, non-200 code, missing envelope, or transport error.
     */
    private void sendPostRequest(Context context, String url, JSONObject jsonRequest, BaseResponseListener listener) {
        // One queue per request, stopped in both callbacks, as on the GET path.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest httpRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        // Here Volley has already parsed the body as JSON, so the envelope is
                        // built from a JSONObject instead of a string; a body that is not JSON
                        // goes to the error listener.
                        BaseResponse apiResponse = BaseResponse.createAPIResult(response);
                        if (apiResponse != null) {
                            if (apiResponse.getCode() == 200) {
                                try {

                                    if (StringUtils.isNotBlank(apiResponse.getData())) {
                                        String dataJsonString = URLDecoder.decode(apiResponse.getData(), "utf-8");
                                        LogUtil.i("C7SDK@PlayerManager", dataJsonString);
                                        if (StringUtils.isNotBlank(dataJsonString)) {
                                            JSONObject dataJson = new JSONObject(dataJsonString);
                                            LogUtil.i("C7SDK@PlayerManager", "Api Response data=" + dataJson.toString());
                                            listener.onSuccess(dataJson);
                                        } else {
                                            listener.onFailure("data is null");
                                        }
                                    } else {
                                        listener.onFailure("data is null");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onFailure(e.getMessage());
                                }
                            } else {
                                listener.onFailure(apiResponse.getMessage());
                            }
                        } else {
                            listener.onFailure("apiResponse is null");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                LogUtil.e("C7SDK@PlayerManager", "onErrorResponse: " + error.getMessage());
                listener.onFailure(error.getMessage());
            }
        }) {
            // Overrides the request headers so the server is asked for JSON and told the body is
            // UTF-8 JSON.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }

        };
        // Queued asynchronously; the result arrives through one of the two listeners above.
        requestQueue.add(httpRequest);
    }

}
