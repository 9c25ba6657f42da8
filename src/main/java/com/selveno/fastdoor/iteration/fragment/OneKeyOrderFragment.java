/*
 * onCreate reads the photo path and camera flag from the host's intent, and onCreateView loads the
 * photo into the preview and wires the submit button. On submit the whole file is read into memory
 * and Base64-encoded, then posted with the saved user and group ids, a fixed order_source and the
 * trimmed note. A success reply finishes the host activity, and a problem before sending shows a
 * tip and sends nothing.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.selveno.common.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.base.BaseFDHandler;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.iteration.bean.SimpleResultBean;
import com.selveno.fastdoor.iteration.net.ApiConstant;
import com.selveno.fastdoor.iteration.net.NetHelper;
import com.selveno.fastdoor.iteration.util.PrefUtil;
import com.selveno.fastdoor.iteration.util.imageglider.Glider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One-key order of a merchant from a photo of the order (extras "key_pic_path", "isCamera"):
 * shows the photo, takes a note, and sends both (the picture Base64-encoded) to
 * ApiConstant.one_key_order. Closes the page once the order is stored.
 */
public class OneKeyOrderFragment extends BaseFragment {

    private String picPath;
    private boolean isCamera;
    private EditText etRemark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no host or no intent, both fields keep their defaults, null and false.
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        if (intent != null) {
            picPath = intent.getStringExtra("key_pic_path");
            isCamera = intent.getBooleanExtra("isCamera", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_one_key_order, container, false);
        // picPath may be null here when the extra was absent; submit then stops at its own check.
        Glider.load((ImageView) root.findViewById(R.id.iv_order_pic), picPath);
        etRemark = (EditText) root.findViewById(R.id.et_remark);
        root.findViewById(R.id.btn_submit).setOnClickListener(this);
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
        if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        String picture;
        try {
            // NO_WRAP keeps the Base64 text on one line; an empty or null path, or a read error,
            // leaves picture null and stops the submit with a tip.
            picture = TextUtils.isEmpty(picPath) ? null : Base64.encodeToString(readFile(new File(picPath)), Base64.NO_WRAP);
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            Tips.tipShort("图片不存在，请重新拍摄");
            return;
        }
        // Built and sent in one chain; is_camera goes as 1 or 0, and user_id and group_id come
        // from saved preferences.
        NetHelper.builderPOST(ApiConstant.one_key_order)
                .put("user_id", PrefUtil.getInt("user_id"))
                .put("group_id", PrefUtil.getInt("group_id"))
                .put("order_source", "android")
                .put("is_camera", isCamera ? 1 : 0)
                .put("remark", etRemark.getText().toString().trim())
                .put("picture", picture)
                .send(new BaseFDHandler<SimpleResultBean>(getActivity()) {
                    @Override
                    protected void onSuccess(SimpleResultBean bean, String json) {
                        Tips.tipShort("下单成功");
                        // getActivity() is checked because the reply may arrive after the fragment
                        // has left its activity.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    protected String getHttpTaskName() {
                        return "one_key_order - 一键下单";
                    }
                });
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read returns -1; for example, a 20 000-byte file
            // typically arrives as 8192, 8192 and 3616 bytes.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The finally block closes the file even when a read fails; the byte-array stream
            // needs no closing.
            in.close();
        }
    }
}
