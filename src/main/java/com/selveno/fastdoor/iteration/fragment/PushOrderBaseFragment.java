package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.iteration.bean.CitySkillBean;
import com.selveno.fastdoor.module.order.act.ActPrice;

/**
 * Publish page of one home-menu service, hosted by NewPageActivity. Extras: "key_child_skill"
 * (CitySkillBean), "key_is_merchant", and for the agency page "child_price_type". Shows the
 * service; the bar's right menu ("计价规则") opens the price rules, and "立即下单" opens the
 * publish form of the service (getPublishScreen), or tells that the service takes no online
 * orders yet when it has none.
 */
public abstract class PushOrderBaseFragment extends BaseFragment {

    protected CitySkillBean childSkill;
    protected boolean isMerchant;

    /** The publish form of this service, or null when it has none in this version. */
    protected Class<? extends Activity> getPublishScreen() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent != null) {
            childSkill = (CitySkillBean) intent.getSerializableExtra("key_child_skill");
            isMerchant = intent.getBooleanExtra("key_is_merchant", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_push_order, container, false);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_skill_title);
        TextView tvInfo = (TextView) root.findViewById(R.id.tv_skill_info);
        tvTitle.setText(childSkill == null ? "" : childSkill.getTitle());
        String info = childSkill == null ? null : childSkill.getInfo();
        tvInfo.setText(info);
        tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.btn_publish).setOnClickListener(this);
        return root;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right_menu) {
            startActivity(new Intent(getActivity(), ActPrice.class));
        } else if (id == R.id.btn_publish) {
            if (!isLogined()) {
                Tips.tipShort("请先登录");
                goToLogin();
                return;
            }
            Class<? extends Activity> screen = getPublishScreen();
            if (screen == null) {
                Tips.tipShort("该服务暂未开通在线下单");
                return;
            }
            Intent intent = new Intent(getActivity(), screen);
            intent.putExtra("key_child_skill", childSkill);
            intent.putExtra("key_is_merchant", isMerchant);
            startActivity(intent);
        }
    }
}
