/*
 * Lets the courier edit an introduction and send it. onCreateView only inflates; onActivityCreated
 * then finds the views in initView and prefills the editor in initData, so the lookups wait until
 * the host activity exists. A save click stores the trimmed text in submitted before sending it
 * through mJsonHandler, and onSuccess returns that stored copy, not the editor's current text.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.core.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.base.BaseHaveHandlerFragment;
import com.selveno.fastdoor.iteration.bean.SimpleResultBean;
import com.selveno.fastdoor.iteration.net_new.NetApi;

/**
 * Edits the courier's introduction ("简介"). Starts from the host extra key_about_text; once the
 * server took the new text the host finishes with RESULT_OK and the text under the same key.
 */
public class CourierAboutFragment extends BaseHaveHandlerFragment<SimpleResultBean> {

    public static final String KEY_ABOUT_TEXT = "key_about_text";

    private View rootView;
    private EditText etAbout;
    private String submitted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_courier_about, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        etAbout = (EditText) rootView.findViewById(R.id.et_about);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String about = mActivity.getIntent().getStringExtra(KEY_ABOUT_TEXT);
        if (about != null) {
            etAbout.setText(about);
            // The cursor goes to the end of the prefilled text, e.g. index 5 for a five-character
            // text.
            etAbout.setSelection(about.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // Kept in a field so onSuccess returns exactly what was sent, even if the editor
            // changes while the request runs; blank input is sent as an empty string.
            submitted = etAbout.getText().toString().trim();
            NetApi.setCourierAbout(submitted, mJsonHandler);
        }
    }

    @Override
    protected Class<SimpleResultBean> getResponseClass() {
        return SimpleResultBean.class;
    }

    @Override
    protected void onSuccess(SimpleResultBean response) {
        // Only a data block with status "ok" counts as accepted; a missing data block or any other
        // status shows the failure tip and leaves the screen open.
        if (response.getData() != null && "ok".equals(response.getData().getStatus())) {
            Intent data = new Intent();
            data.putExtra(KEY_ABOUT_TEXT, submitted);
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        } else {
            Tips.tipShort(mActivity, "修改失败");
        }
    }

    @Override
    protected String getHttpTaskName() {
        return "修改简介";
    }
}
