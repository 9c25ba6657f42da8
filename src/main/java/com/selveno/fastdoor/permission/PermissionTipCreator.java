/*
 * Static factories that each build a fresh HashMap from permission string to a PermissionTipsWrap
 * holding one fixed Chinese description. The map is meant for PermissionInterceptor's constructor,
 * which looks up entries by permission key for the explanation dialog or popup. Because every call
 * returns a new map, callers may add entries or merge maps without affecting one another.
 */
package com.selveno.fastdoor.permission;

import com.hjq.permissions.Permission;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static factories are declared here, and each one sets the description text shown for its
 * permission keys.
 */
public class PermissionTipCreator {

    /**
     * 创建定位权限的提示（精准）
     *
     */
    public static Map<String, PermissionTipsWrap> createLocationTips() {
        // Only ACCESS_FINE_LOCATION is keyed here. A request that includes only other location
        // permissions finds no entry and shows the interceptor's default text.
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        permissionTipsMap.put(Permission.ACCESS_FINE_LOCATION, new PermissionTipsWrap(
                "用于获取您的位置信息，填写收货地址、计算配送范围等，建议开启"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建相机权限的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createCameraTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        permissionTipsMap.put(Permission.CAMERA, new PermissionTipsWrap(
                "用于拍照上传小票、急速发单、地址识别，建议开启"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建相机与相册读取的提示（用于开启相机及从相册选择图片的权限）
     *
     */
    public static Map<String, PermissionTipsWrap> createCameraAndImageTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        // CAMERA and the two image-reading permissions are grouped so that one map covers taking a
        // photo or picking one from the album, whichever of these is denied.
        permissionTipsMap.put(Permission.CAMERA, new PermissionTipsWrap(
                "用于拍照上传头像、反馈问题、上传凭证或参与评价晒单等功能，建议开启"
        ));
        // READ_MEDIA_IMAGES and READ_EXTERNAL_STORAGE carry the same sentence, so either image
        // permission produces the same explanation.
        permissionTipsMap.put(Permission.READ_MEDIA_IMAGES, new PermissionTipsWrap(
                "用于从相册选择图片，上传头像、评价晒单或提交反馈"
        ));
        permissionTipsMap.put(Permission.READ_EXTERNAL_STORAGE, new PermissionTipsWrap(
                "用于从相册选择图片，上传头像、评价晒单或提交反馈"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建录音权限的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createAudioTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        permissionTipsMap.put(Permission.RECORD_AUDIO, new PermissionTipsWrap(
                "用于语音输入、语音留言或与客服沟通等功能"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建存储（读取）权限的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createStorageTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        // This text differs from the READ_EXTERNAL_STORAGE text in createCameraAndImageTips. Which
        // one appears depends on the map given to the interceptor.
        permissionTipsMap.put(Permission.READ_EXTERNAL_STORAGE, new PermissionTipsWrap(
                "用于读取本地图片，上传小票、图片地址识别等功能"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建电话相关权限（电话状态、拨打电话、通话记录）的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createPhoneTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        // Each of the three phone permissions has its own line. When several are denied together,
        // the interceptor shows their descriptions one per line in request order.
        permissionTipsMap.put(Permission.READ_PHONE_STATE, new PermissionTipsWrap(
                "用于识别设备信息，保障账号安全及优化使用体验"
        ));
        permissionTipsMap.put(Permission.CALL_PHONE, new PermissionTipsWrap(
                "用于一键联系商家或配送人员，方便沟通订单问题"
        ));
        permissionTipsMap.put(Permission.READ_CALL_LOG, new PermissionTipsWrap(
                "用于优化通话体验（如蓝牙设备通话记录同步）"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建拨打电话的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createCallPhoneTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        // The CALL_PHONE sentence is written out here and again in createPhoneTips, so editing one
        // does not change the other.
        permissionTipsMap.put(Permission.CALL_PHONE, new PermissionTipsWrap(
                "用于一键联系商家或配送人员，方便沟通订单问题"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建通讯录读取的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createContactsTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        permissionTipsMap.put(Permission.READ_CONTACTS, new PermissionTipsWrap(
                "用于快速选择联系人地址、填写收货信息或分享内容"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建蓝牙连接的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createBluetoothTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        // The connect and scan entries are independent. Only those actually denied contribute a
        // line.
        permissionTipsMap.put(Permission.BLUETOOTH_CONNECT, new PermissionTipsWrap(
                "用于连接蓝牙设备（如耳机），提升音频体验"
        ));
        permissionTipsMap.put(Permission.BLUETOOTH_SCAN, new PermissionTipsWrap(
                "用于扫描并连接附近蓝牙设备"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建通知的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createNotificationTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        // Two keys, two sentences. If both are denied, the explanation shows both lines.
        permissionTipsMap.put(Permission.POST_NOTIFICATIONS, new PermissionTipsWrap(
                "用于接收订单状态更新、优惠活动提醒及重要消息通知"
        ));
        permissionTipsMap.put(Permission.NOTIFICATION_SERVICE, new PermissionTipsWrap(
                "用于展示订单通知、系统消息等内容"
        ));
        return permissionTipsMap;
    }

    /**
     * 创建悬浮窗权限的提示
     *
     */
    public static Map<String, PermissionTipsWrap> createOverlayTips() {
        Map<String, PermissionTipsWrap> permissionTipsMap = new HashMap<>();
        // SYSTEM_ALERT_WINDOW is a special permission, so requesting it while ungranted sends the
        // interceptor to the confirmation dialog rather than the popup.
        permissionTipsMap.put(Permission.SYSTEM_ALERT_WINDOW, new PermissionTipsWrap(
                "用于在应用外展示重要提示或活动信息，方便及时查看"
        ));
        return permissionTipsMap;
    }
}
