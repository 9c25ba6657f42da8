/*
 * Consent row: inflates a checkbox beside a text whose two phrases are clickable links to the user
 * agreement and privacy pages, while a tap elsewhere on the text toggles the checkbox. Callers
 * gate submission on isChecked, which also shows a tip when consent is missing.
 */
package com.selveno.fastdoor.iteration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selveno.common.utils.ColorUtils;
import com.selveno.common.utils.SpanUtils;
import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.util.FdUtils;

public class AgreementLayout extends FrameLayout {

    private CheckBox cbAgreement;

    public AgreementLayout(Context context) {
        this(context, null);
    }

    public AgreementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_agreement,this);
        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);

        SpanUtils.with(tvAgreement)
                .append("我已阅读并同意快服务")
                .append("用户协议")
                .setClickSpan(ColorUtils.getColor(R.color.qf_blue), false, v -> onSpanStrClicked(0, ""))
                .append("及")
                .append("隐私协议")
                .setClickSpan(ColorUtils.getColor(R.color.qf_blue), false, v -> onSpanStrClicked(1, ""))
                .create();
        tvAgreement.setOnClickListener(v -> cbAgreement.setChecked(!cbAgreement.isChecked()));
    }

    public boolean isChecked() {
        // A missing checkbox counts as unchecked; every false result also shows the long tip, so
        // call this once per submit attempt.
        if (cbAgreement == null || !cbAgreement.isChecked()) {
            Tips.tipLong("请阅读并同意快服务用户协议及隐私协议");
            return false;
        }
        return true;
    }

    public void onSpanStrClicked(int index, String resString) {
        String title;
        String url;
        // Index 0 opens the user agreement; every other index opens the privacy page, and
        // resString is not read.
        if (index == 0) {
            title = "用户协议";
            url = "http://docs.example/user_agreement";
        } else {
            title = "隐私政策";
            url = "http://api.service.example/flow/view/privacy_user";
        }
        FdUtils.startSimpleWeb(getContext(), title, url, false);
    }
}
