/*
 * Lets a merchant review and edit order text before placing an order. start packs the recognised
 * lines into an Intent extra for NewPageActivity. onCreateView reads that extra back, parses it
 * with Gson into a String array, and joins the entries with newlines into the edit box. On submit,
 * the trimmed text is posted together with the user and group ids read from PrefUtil; a successful
 * reply closes the host activity.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.iteration.bean.SimpleResultBean;
import com.selveno.fastdoor.iteration.net.ApiConstant;
import com.selveno.fastdoor.iteration.net.NetHelper;
import com.selveno.fastdoor.iteration.util.PrefUtil;

/**
 * Smart order of a merchant: the order text, filled with the lines recognised in a photo (a JSON
 * array of strings) or typed in when there are none. The edited text is sent to
 * ApiConstant.one_key_order; the page closes once the order is stored.
 */
public class PhotoIdentifyResultFragment extends BaseFragment {

    /**
     * start writes this Intent extra key and onCreateView reads it, so both sides must use the
     * same key.
     */
    private static final String KEY_WORDS = "key_words";

    private EditText etContent;

    /** Opens the page; wordsJson is the recognised lines as a JSON array, or null to type. */
    public static void start(Activity activity, String wordsJson) {
        // A null activity means nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NewPageActivity.class);
        intent.putExtra("intent_back", "智能下单");
        intent.putExtra("fragmentName", PhotoIdentifyResultFragment.class.getName());
        intent.putExtra(KEY_WORDS, wordsJson);
        activity.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_photo_identify_result, container, false);
        etContent = (EditText) root.findViewById(R.id.et_content);
        root.findViewById(R.id.btn_submit).setOnClickListener(this);
        // If there is no activity, or the extra is missing or empty, the edit box stays empty for
        // the user to type into.
        String json = getActivity() == null ? null : getActivity().getIntent().getStringExtra(KEY_WORDS);
        if (!TextUtils.isEmpty(json)) {
            // An array of two strings becomes two lines. A JSON value of null yields a null array,
            // which the next check skips.
            String[] lines = new Gson().fromJson(json, String[].class);
            if (lines != null) {
                etContent.setText(TextUtils.join("\n", lines));
            }
        }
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
        // The fragment is the click listener only for the submit button; any other id is ignored.
        if (v.getId() != R.id.btn_submit) {
            return;
        }
        // The text is trimmed first, so input made only of whitespace counts as empty and is
        // rejected.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Tips.tipShort("请输入订单内容");
            return;
        }
        // Ids come from PrefUtil at the moment of the click; order_source is fixed to "android".
        NetHelper.builderPOST(ApiConstant.one_key_order)
                .put("user_id", PrefUtil.getInt("user_id"))
                .put("group_id", PrefUtil.getInt("group_id"))
                .put("order_source", "android")
                .put("content", content)
                .send(new BaseFDHandler<SimpleResultBean>(getActivity()) {
                    @Override
                    protected void onSuccess(SimpleResultBean bean, String json) {
                        Tips.tipShort("下单成功");
                        // The reply can arrive after the activity is gone, so it is finished only
                        // if it still exists.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    protected String getHttpTaskName() {
                        return "one_key_order - 智能下单";
                    }
                });
    }
}
