/*
 * Loads a skill list for a city and district taken from the hosting activity's intent, falling
 * back to saved preferences, and shows it in a ListView while tracking chosen skill ids. The
 * chosen ids start from the intent's KEY_SKILL array, change through saveSkillId and
 * removeSkillId, and are tested with checkId. On submit the ids either go back to the caller as
 * the activity result or, when the caller flagged the courier page, are sent to the server as one
 * comma-joined string. A successful server update returns add and delete counts, then finishes at
 * once or after ActRegComplete returns OK.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.adapter.SkillAdapter;
import com.selveno.fastdoor.iteration.base.BaseTaskHandlerFragment;
import com.selveno.fastdoor.iteration.bean.CourierSkillBean;
import com.selveno.fastdoor.iteration.bean.SetSkillBean;
import com.selveno.fastdoor.iteration.net.GetSkillListRep;
import com.selveno.fastdoor.iteration.net_new.NetApi;
import com.selveno.fastdoor.module.user.act.ActRegComplete;
import com.core.log.Logger;
import com.core.utils.Tips;
import com.google.gson.Gson;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick skills from the list loaded for a city and district. The selected ids live in
 * selectedSkillIds, which stays null until an id is passed in or saved.
 */
public class SkillChooseFragment extends BaseTaskHandlerFragment<GetSkillListRep> {

    /**
     * Request code that onActivityResult uses to recognise the ActRegComplete result.
     */
    private static final int REQUEST_CODE_SUBMIT = 0x11;
    /**
     * Intent extra keys read from the hosting activity's intent in initData; FLAG_COURIER_PAGE is
     * the KEY_FLAG_FROM value that turns submit into a server update.
     */
    public static final String KEY_FLAG_FROM = "key_flag_from";
    public static final String KEY_CITY = "key_city";
    public static final String KEY_DISTRICT = "key_district";
    public static final String FLAG_COURIER_PAGE = "flag_courier_page";
    /**
     * Result extra keys that carry the add and delete counts the server returns after a skill
     * update.
     */
    public static final String KEY_SKILL_ADD_COUNT = "key_skill_add_count";
    public static final String KEY_SKILL_DELETE_COUNT = "key_skill_delete_count";
    /**
     * Key for the int array of preselected ids read in initData; onClick writes the chosen list
     * back under the same string literal.
     */
    public static final String KEY_SKILL = "key_skill";
    /**
     * 选取的技能标志
     */
    private ArrayList<Integer> selectedSkillIds;
    /**
     * 标志从哪个页面穿来，如果是优客页面，则点击提交后直接请求修改技能，如果是其它页面，则点击提交后返回数据。
     */
    private String flag_from_where;
    /**
     * Created on the first non-null reply in parseResponse and reused for every later one.
     */
    private Gson mGson;

    @Bind(R.id.listView_skill)
    ListView listViewSkill;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = View.inflate(mActivity, R.layout.fragment_choose_skill, null);
        // Binding must come before initView, which dereferences listViewSkill to reach the submit
        // button.
        ButterKnife.bind(this, root_view);
        initView();
        return root_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData reads the hosting activity's intent through mActivity and starts the skill-list
        // request.
        initData();
    }

    /**
     * Appends without a duplicate check, so saving id 5 twice stores it twice and one later
     * removeSkillId(5) leaves a copy behind.
     */
    public void saveSkillId(Integer id) {
        if (selectedSkillIds == null) {
            selectedSkillIds = new ArrayList<>();
        }
        selectedSkillIds.add(id);
    }

    public void removeSkillId(Integer id) {
        if (selectedSkillIds != null) {
            // Because id is an Integer, this calls remove(Object) and drops the first equal value,
            // not the element at index id; an id that is absent is ignored.
            selectedSkillIds.remove(id);
        }
    }

    /**
     * Returns false when the list is null or lacks the id, and true otherwise.
     */
    public boolean checkId(Integer id) {
        boolean rtnFlag = false;

        if (selectedSkillIds != null && selectedSkillIds.contains(id)) {
            rtnFlag = true;
        }

        return rtnFlag;
    }

    @Override
    public void onTaskFinish(GetSkillListRep result) {
        // A null result, and a reply whose data is missing or whose status is not "ok", both show
        // the same network tip and leave the list's adapter unchanged.
        if (result == null) {
            Tips.tipShort(mActivity, "网络异常，请检查网络");
        } else {
            GetSkillListRep.DataEntity data = result.getData();
            if (data != null && "ok".equals(data.getStatus())) {
                List<CourierSkillBean> dataList = data.getData();
                // Each result that arrives replaces any earlier adapter with a new one.
                listViewSkill.setAdapter(new SkillAdapter(mActivity, dataList));
            } else {
                Tips.tipShort(mActivity, "网络异常，请检查网络");
            }
        }
    }

    @Override
    protected void initView() {
        // The submit button is found from the inflated root rather than through a binding, and
        // this fragment handles its clicks in onClick.
        listViewSkill.getRootView().findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 先清空数组，以免出错
        if (selectedSkillIds != null) {
            // Clearing first stops ids from an earlier initData call piling up with the intent's
            // ids; a list that is still null stays null when the extra is missing or empty.
            selectedSkillIds.clear();
        }
        Intent intent = mActivity.getIntent();
        int[] skillInt = intent.getIntArrayExtra(KEY_SKILL);
        if (skillInt != null && skillInt.length > 0) {
            // 初始化已选技能列表
            if (selectedSkillIds == null) {
                selectedSkillIds = new ArrayList<>();
            }
            // Each int is autoboxed in order, so an extra of {2, 5} gives the list [2, 5].
            for (int i = 0; i < skillInt.length; i++) {
                selectedSkillIds.add(skillInt[i]);
            }
        }
        flag_from_where = intent.getStringExtra(KEY_FLAG_FROM);
        String city = intent.getStringExtra(KEY_CITY);
        String district = intent.getStringExtra(KEY_DISTRICT);
        // An empty or missing city or district falls back to the value stored in App.pref, or to
        // an empty string when nothing is stored.
        if (TextUtils.isEmpty(city)) {
            city = App.pref.getString(Confige.Key.city, "");
        }
        if (TextUtils.isEmpty(district)) {
            district = App.pref.getString(Confige.Key.district, "");
        }
        // This fragment is passed as the handler; its onTaskFinish takes a GetSkillListRep.
        NetApi.getSkillList(city, district, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit does nothing while selectedSkillIds is null, that is, before any id was passed
                // in or saved. A list that was emptied is still submitted.
                if (selectedSkillIds != null) {
                    // 将选取的list放入Intent返回上层
                    Intent intent = new Intent();
                    // The literal "key_skill" equals KEY_SKILL, so callers read the chosen list
                    // back under the same key they used to pass the initial ids.
                    intent.putIntegerArrayListExtra("key_skill", selectedSkillIds);
                    Logger.d("选择的技能：" + selectedSkillIds);
                    // For the courier page the ids go to the server and skillHandler sets the
                    // activity result later; otherwise the list is returned with RESULT_OK and the
                    // activity closes.
                    if (FLAG_COURIER_PAGE.equals(flag_from_where)) {
                        setSkill();
                    } else {
                        mActivity.setResult(Activity.RESULT_OK, intent);
                        mActivity.finish();
                    }
                }

                break;
        }
    }

    private void setSkill() {
        // Joins the ids with commas and no trailing separator, so [3, 7, 9] becomes "3,7,9"; an
        // empty list sends an empty string.
        StringBuilder skillBuilder = new StringBuilder();
        if (selectedSkillIds != null) {
            int size = selectedSkillIds.size();
            for (int i = 0; i < size; i++) {
                skillBuilder.append(selectedSkillIds.get(i));
                if (i != size - 1) {
                    skillBuilder.append(",");
                }
            }
            Logger.d(skillBuilder.toString());
            NetApi.setSkill(skillBuilder.toString(), skillHandler);
        }
    }

    /**
     * Handles the skill-update reply: parseResponse turns the raw JSON into a SetSkillBean, which
     * onSuccess then checks.
     */
    private BaseJsonHttpResponseHandler<SetSkillBean> skillHandler = new BaseJsonHttpResponseHandler<SetSkillBean>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SetSkillBean response) {
            Logger.d("技能修改 - 请求结果状态码：statusCode = " + statusCode);
            if (response == null) {
                Tips.tipShort(mActivity, "网络出现异常，请检查网络");
            } else if (!"0000".equals(response.getRespcd())) {
                Tips.tipShort(mActivity, "网络异常，请检查网络");
                Logger.e("请求失败！！ resperr : " + response.getResperr());
            } else {
                SetSkillBean.DataEntity data = response.getData();
                if ("ok".equals(data.getStatus())) {
                    int skillAddCount = data.getAdd_count();
                    int skillDeleteCount = data.getDel_count();
                    Intent intent = new Intent();
                    intent.putExtra(KEY_SKILL_ADD_COUNT, skillAddCount);
                    intent.putExtra(KEY_SKILL_DELETE_COUNT, skillDeleteCount);
                    // The result is set before either branch, so the caller gets the add and
                    // delete counts whether the activity finishes now or after ActRegComplete.
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    // With add_count 0 the activity closes at once; with a nonzero count, say 2,
                    // ActRegComplete opens and this activity stays until that screen returns OK.
                    if (skillAddCount == 0) {
                        Tips.tipShort(mActivity, "提交成功，立即生效");
                        mActivity.finish();
                    } else {
                        Intent completeIntent = new Intent(mActivity, ActRegComplete.class);
                        completeIntent.putExtra("key_status", "flag_new_submit");
                        startActivityForResult(completeIntent, REQUEST_CODE_SUBMIT);
                    }
                } else {
                    Tips.tipShort(mActivity, "提交失败，请检查网络");
                }

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SetSkillBean errorResponse) {
            Tips.tipShort(mActivity, "网络异常，请检查网络");
        }

        @Override
        protected SetSkillBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
            // A null body yields a null bean, which onSuccess reports as a network problem.
            if (rawJsonData == null) {
                Logger.e("请求失败，服务器返回空！！————————————————");
                if (isFailure) {
                    Logger.e("请求失败！！————————————————");
                }
                return null;
            } else {
                if (mGson == null) {
                    mGson = new Gson();
                }
                Logger.d("修改技能 - 服务器返回：" + rawJsonData);
                return mGson.fromJson(rawJsonData, SetSkillBean.class);
            }
        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets listViewSkill to null, so code that runs after the view is destroyed must
        // not use it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_CODE_SUBMIT closes this activity; other codes or a
        // cancelled ActRegComplete leave the skill screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SUBMIT:
                    mActivity.finish();
                    break;
            }
        }
    }
}
