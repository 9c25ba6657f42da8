/*
 * Builds form-encoded POST requests for the server, one static method per endpoint, and hands each
 * to a JsonRequestListener. Each method starts from NetHelper.builderPOST with an endpoint path
 * and adds parameters through HttpRequest.Builder.put, which turns every value into a string and
 * drops nulls. It then calls send, which runs the request on a worker pool and reports back on the
 * main thread. Most calls also read the user id and the stored location from the preferences
 * through PrefUtil, so what they send depends on what a login stored there.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.iteration.fragment.WalletHistoryOldFragment;
import com.selveno.fastdoor.iteration.util.PrefUtil;

/**
 * Requests of the volley-style family: host from NetHelper, form parameters, and a
 * JsonRequestListener (usually a BaseFDHandler) for the reply.
 */
public class NetApi {

    private NetApi() {
    }

    /**
     * Reads key user_id through PrefUtil.getInt, so it yields 0 when no login has stored an id,
     * and that 0 is still sent.
     */
    private static int userId() {
        return PrefUtil.getInt("user_id");
    }

    /** Ends the server session of the logged-in user. */
    public static void logout(JsonRequestListener handler) {
        NetHelper.builderPOST(ApiConstant.logout)
                .put("user_id", userId())
                .send(handler);
    }

    /** Open and closed city groups, for the stored location and city. */
    public static void getGroupList(JsonRequestListener handler) {
        // Every value here comes from the preferences, where the string keys default to an empty
        // string and the numbers to 0. A key that was never stored is therefore sent as empty or
        // zero rather than left out.
        NetHelper.builderPOST(ApiConstant.getGroupList)
                .put("user_id", userId())
                .put("city", PrefUtil.getString("location_city"))
                .put("district", PrefUtil.getString("location_district"))
                .put("user_lat", PrefUtil.getFloat("lat"))
                .put("user_lng", PrefUtil.getFloat("lng"))
                .put("show_city", PrefUtil.getString("city"))
                .put("show_district", PrefUtil.getString("district"))
                .put("group_id", PrefUtil.getInt("group_id"))
                .send(handler);
    }

    public static void getGroupListNew(JsonRequestListener handler) {
        NetHelper.builderPOST(ApiConstant.getGroupListNew)
                .put("user_id", userId())
                .send(handler);
    }

    /** The group serving the given place. */
    public static void getGroupInfo(JsonRequestListener handler, String city, String district,
                                    int group_id, double lat, double lng) {
        // lat and lng are doubles sent in Java's string form, so 31.23 goes out as "31.23".
        NetHelper.builderPOST(ApiConstant.getGroupInfo)
                .put("city", city)
                .put("district", district)
                .put("group_id", group_id)
                .put("lat", lat)
                .put("lng", lng)
                .send(handler);
    }

    public static void getUserMenu(int group_id, String lng, String lat, JsonRequestListener handler) {
        // lng and lat arrive as strings, and a null one is dropped by put and never reaches the
        // server.
        NetHelper.builderPOST(ApiConstant.getUserMenu)
                .put("group_id", group_id)
                .put("lng", lng)
                .put("lat", lat)
                .send(handler);
    }

    public static void getSMenu(String city, String district, JsonRequestListener handler) {
        NetHelper.builderPOST(ApiConstant.getSMenu)
                .put("city", city)
                .put("district", district)
                .send(handler);
    }

    /** Whether a newer app version is out. */
    public static void upgrade(JsonRequestListener handler) {
        NetHelper.builderPOST(ApiConstant.checkCourierVersion)
                .put("user_id", userId())
                .send(handler);
    }

    public static void rechargeRule(JsonRequestListener handler) {
        NetHelper.builderPOST(ApiConstant.rechargeRule)
                .put("user_id", userId())
                .send(handler);
    }

    /** Creates a payment of amount (yuan) through pay_channel; the reply carries the charge. */
    public static void recharge(float amount, String pay_channel, JsonRequestListener handler) {
        NetHelper.builderPOST(ApiConstant.recharge)
                .put("user_id", userId())
                .put("amount", amount)
                .put("pay_channel", pay_channel)
                .send(handler);
    }

    /**
     * Month history; which: 1 income, 2 expenses, 3 bill, 4 receivables.
     */
    public static void getWalletHistory(int which, int year, int month, JsonRequestListener handler) {
        String path;
        // Picks the endpoint by comparing which with the constants of WalletHistoryOldFragment.
        // Any value that matches none of the three cases goes to getWalletIRec.
        switch (which) {
            case WalletHistoryOldFragment.WHICH_PAY_HISTORY:
                path = ApiConstant.getWalletERec;
                break;
            case WalletHistoryOldFragment.WHICH_BILL:
                path = ApiConstant.getWalletBRec;
                break;
            case WalletHistoryOldFragment.WHICH_RECEIVABLES:
                path = ApiConstant.getWXTRec;
                break;
            default:
                path = ApiConstant.getWalletIRec;
                break;
        }
        NetHelper.builderPOST(path)
                .put("user_id", userId())
                .put("year", year)
                .put("month", month)
                .send(handler);
    }

    /** Sends an error report to a full URL that already holds its parameters. */
    public static void sendLog(String fullUrl, JsonRequestListener listener) {
        // No parameters are added and nothing here encodes, so whatever fullUrl holds is requested
        // as is with a GET.
        NetHelper.builderFullGET(fullUrl).send(listener);
    }
}
