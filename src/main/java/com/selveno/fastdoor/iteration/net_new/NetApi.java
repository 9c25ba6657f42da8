/*
 * Calls the server for the courier app in two ways. JSON calls put a request bean into a
 * BaseFDTask along with the endpoint, the reply class and a task name, and the task hands the
 * parsed reply to the handler. The other calls fill loopj RequestParams that start with the user
 * id and post them through ApiHttpClient to an AsyncHttpResponseHandler. Signup alone calls
 * HttpUtils itself, sending either a multipart upload with the fields in the query string or a
 * JSON post. The user id and the courier position are read from App.pref at call time.
 */
package com.selveno.fastdoor.iteration.net_new;

import android.text.TextUtils;

import com.core.httpclient.HttpResult;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.task.AsyncTaskHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.base.DefaultAgentTask;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDAsyncHandler;
import com.selveno.fastdoor.iteration.base.BaseFDTask;
import com.selveno.fastdoor.iteration.net.ApiConstant;
import com.selveno.fastdoor.iteration.net.GetAreaRep;
import com.selveno.fastdoor.iteration.net.GetAreaReq;
import com.selveno.fastdoor.iteration.net.GetCityRep;
import com.selveno.fastdoor.iteration.net.GetCityReq;
import com.selveno.fastdoor.iteration.net.GetProvinceRep;
import com.selveno.fastdoor.iteration.net.GetProvinceReq;
import com.selveno.fastdoor.iteration.net.GetSkillListRep;
import com.selveno.fastdoor.iteration.net.GetSkillListReq;
import com.selveno.fastdoor.iteration.net.RegReq_v2;
import com.selveno.fastdoor.iteration.net.RegRes_v2;
import com.selveno.fastdoor.iteration.net.SubmitOrderCodeRep;
import com.selveno.fastdoor.iteration.net.SubmitOrderCodeReq;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Requests of the new iteration: JSON tasks (BaseFDTask) and loopj calls through ApiHttpClient.
 */
public class NetApi {

    private NetApi() {
    }

    /**
     * Falls back to 0 when no login has stored an id, and that 0 is still sent as user_id.
     */
    private static int userId() {
        return App.pref.getInt(Confige.Key.user_id, 0);
    }

    // ---------------------------------------------------------------------------------------------
    // account

    /**
     * Signs up with the profile fields as query parameters and the head image as part
     * "head_pic" (JSON body when there is no image). Like the other uploads it keeps the session
     * cookie of the reply, which the caller then saves.
     */
    public static void signup_v2(RegReq_v2 req, File headFile,
                                 AsyncTaskHandler<Void, Void, RegRes_v2> handler) {
        new SignupTask(req, headFile).execute(handler);
    }

    private static class SignupTask extends DefaultAgentTask<RegRes_v2> {
        private final RegReq_v2 req;
        private final File head;

        SignupTask(RegReq_v2 req, File head) {
            // The endpoint is the base URL stored under Confige.Key.url joined with the signup
            // path, read when the task is built. The url and mGson used below come from
            // DefaultAgentTask.
            super(App.pref.getString(Confige.Key.url, "") + Confige.signup_v2, RegRes_v2.class);
            this.req = req;
            this.head = head;
        }

        @Override
        protected RegRes_v2 doInBackground(Void... params) {
            try {
                String res;
                // The upload is chosen only when a head file was given and exists on disk.
                // Otherwise the bean itself becomes the JSON body and no picture is sent.
                if (head != null && head.exists()) {
                    // In the upload path the profile fields travel in the query string built by
                    // query, since the multipart part carries only the image.
                    res = HttpUtils.postFile("head_pic", head, url + "?" + query(req));
                } else {
                    HttpResult rst = HttpUtils.post_qf(url, mGson.toJson(req));
                    // A null HttpResult becomes a null reply, which the check below turns into a
                    // failure.
                    res = rst == null ? null : rst.getRes();
                }
                Logger.i(taskName(), "服务器返回： ", res);
                if (res == null) {
                    throw new IllegalStateException("no reply");
                }
                return mGson.fromJson(res, RegRes_v2.class);
            } catch (Exception e) {
                Logger.exception(e);
                exception = e;
            }
            return null;
        }

        @Override
        protected String taskName() {
            return "注册";
        }
    }

    /** The bean's fields as an encoded query string. */
    private static String query(Object bean) throws Exception {
        // Turns the bean into a JSON tree first, so field names become parameter names and Gson's
        // rules apply: null fields are left out and primitives are always present.
        JsonObject json = new com.google.gson.Gson().toJsonTree(bean).getAsJsonObject();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Only the values are URL-encoded, and keys are appended as they are. getAsString
            // gives the JSON text of each primitive, so gender 1 becomes gender=1 and a nickname
            // "a b" becomes nickname=a+b.
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue().getAsString(), "UTF-8"));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // places

    public static void getProvince(BaseFDAsyncHandler<GetProvinceRep> handler) {
        // Each place call builds a fresh BaseFDTask with the endpoint, the reply class and a name,
        // sets the request bean, then executes it with the handler.
        BaseFDTask<GetProvinceReq, GetProvinceRep> task =
                new BaseFDTask<>(Confige.getProvince, GetProvinceRep.class, "获取省份");
        task.setReq(new GetProvinceReq());
        task.execute(handler);
    }

    public static void getCity(String provid, BaseFDAsyncHandler<GetCityRep> handler) {
        GetCityReq req = new GetCityReq();
        req.setProvid(provid);
        BaseFDTask<GetCityReq, GetCityRep> task =
                new BaseFDTask<>(Confige.getCity, GetCityRep.class, "获取城市");
        task.setReq(req);
        task.execute(handler);
    }

    public static void getArea(String cityid, BaseFDAsyncHandler<GetAreaRep> handler) {
        GetAreaReq req = new GetAreaReq();
        req.setCityid(cityid);
        BaseFDTask<GetAreaReq, GetAreaRep> task =
                new BaseFDTask<>(Confige.getArea, GetAreaRep.class, "获取区县");
        task.setReq(req);
        task.execute(handler);
    }

    // ---------------------------------------------------------------------------------------------
    // courier

    /** The skills offered in a city and district. */
    public static void getSkillList(String city, String district,
                                    AsyncTaskHandler<Void, Void, GetSkillListRep> handler) {
        GetSkillListReq req = new GetSkillListReq();
        req.setCity(city);
        req.setDistrict(district);
        BaseFDTask<GetSkillListReq, GetSkillListRep> task =
                new BaseFDTask<>(ApiConstant.getCitySkillList, GetSkillListRep.class, "获取城市技能");
        task.setReq(req);
        task.execute(handler);
    }

    /** The logged-in courier's own skills. */
    public static void getCourierSkillList(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(Confige.getSkillList, userParams(), handler);
    }

    /** Replaces the courier's skills with the comma-separated ids. */
    public static void setSkill(String skill, AsyncHttpResponseHandler handler) {
        RequestParams params = userParams();
        params.put("skill", skill);
        ApiHttpClient.post(Confige.setSkill, params, handler);
    }

    public static void getCourierInfo(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(Confige.getCourierInfo, userParams(), handler);
    }

    public static void getCourier_status(AsyncHttpResponseHandler handler) {
        ApiHttpClient.post(Confige.getCourierStatus, userParams(), handler);
    }

    public static void setCourierAbout(String about, AsyncHttpResponseHandler handler) {
        RequestParams params = userParams();
        params.put("about", about);
        ApiHttpClient.post(Confige.setCourierAbout, params, handler);
    }

    /** One page (from 1) of the comments on the courier. */
    public static void getCourierComment(int pageNumber, int pageSize, AsyncHttpResponseHandler handler) {
        RequestParams params = userParams();
        params.put("page_number", pageNumber);
        params.put("page_size", pageSize);
        ApiHttpClient.post(Confige.getCourierComment, params, handler);
    }

    /** Uploads the courier page header picture as part "background_pic". */
    public static void setCourierPageBackgroundPic(File pic, AsyncHttpResponseHandler handler) {
        RequestParams params = userParams();
        try {
            // RequestParams.put with a File throws FileNotFoundException when the file is missing.
            // In that case the handler gets a failure with status 0 and no body, and no request is
            // sent.
            params.put("background_pic", pic);
        } catch (FileNotFoundException e) {
            Logger.exception(e);
            handler.sendFailureMessage(0, null, null, e);
            return;
        }
        ApiHttpClient.post(Confige.setCourierPageBackgroundPic, params, handler);
    }

    private static RequestParams userParams() {
        // A fresh RequestParams is built per call, so parameters added for one request never carry
        // over into another.
        RequestParams params = new RequestParams();
        params.put("user_id", userId());
        return params;
    }

    // ---------------------------------------------------------------------------------------------
    // orders

    /** Finishes a delivery with the code the customer gave, at the courier's last position. */
    public static void submitOrderCode(String order_id, int ship_id, String code,
                                       BaseFDAsyncHandler<SubmitOrderCodeRep> handler) {
        SubmitOrderCodeReq req = new SubmitOrderCodeReq();
        req.setOrder_id(order_id);
        req.setShip_id(ship_id);
        // Null or empty becomes "", and otherwise surrounding spaces are trimmed. For example, "
        // 1234 " is sent as "1234", and a code of only spaces as "".
        req.setCode(TextUtils.isEmpty(code) ? "" : code.trim());
        // The courier's last stored position, with 0 for either coordinate that was never stored.
        req.setCourier_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
        req.setCourier_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
        BaseFDTask<SubmitOrderCodeReq, SubmitOrderCodeRep> task =
                new BaseFDTask<>(Confige.submitOrderCode, SubmitOrderCodeRep.class, "提交订单码");
        task.setReq(req);
        task.execute(handler);
    }
}
