package com.selveno.fastdoor.iteration;

import com.selveno.fastdoor.R;

/**
 * Pay channels of the recharge screen. The arrays are index-aligned: label, icon and the Ping++
 * channel code. The "2"/"3" variants add the phone's own pay (Ping++ upacp with SE pay) when the
 * device has one.
 */
public final class FdConstant {

    private FdConstant() {
    }

    public static final int[] PAY_CHANNELS_ICON2 = {R.drawable.ic_pay_alipay, R.drawable.ic_pay_wx,
            R.drawable.ic_pay_sepay};

    public static final String[] PAY_CHANNELS_SHOW_UCAP = {"支付宝", "微信支付"};

    public static final String[] PAY_CHANNELS_SHOW_UCAP2 = {"支付宝", "微信支付", "手机支付"};

    public static final String[] PAY_CHANNELS_ACTUAL2 = {"alipay", "wx"};

    public static final String[] PAY_CHANNELS_ACTUAL3 = {"alipay", "wx", "upacp"};
}
