/*
 * The caller sets img_path before the fragment is shown; onCreateView decodes and crops the image
 * once and keeps the result in clipped. OK saves clipped as a JPEG and passes the path to the
 * host's content fragment when that is a SignupStep2Fragment. Both OK and cancel end in close,
 * which pops the top back-stack entry.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.core.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the chosen head photo to its centre square (at most 400 px), saves it in the cache and
 * hands the path to SignupStep2Fragment.setIvHead, then closes itself.
 */
public class HeadImageClipFragment extends BaseFragment {

    private static final int MAX_SIZE = 400;
    private String img_path;
    private Bitmap clipped;

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_head_clip, container, false);
        // keep touches from reaching the form below
        root.setClickable(true);
        root.findViewById(R.id.btn_clip_ok).setOnClickListener(this);
        root.findViewById(R.id.btn_clip_cancel).setOnClickListener(this);
        // A null result, from no path or an unreadable file, leaves the image view blank and makes
        // OK show a tip.
        clipped = clip(img_path);
        ImageView iv = (ImageView) root.findViewById(R.id.iv_clip);
        if (clipped != null) {
            iv.setImageBitmap(clipped);
        }
        return root;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    private static Bitmap clip(String path) {
        if (path == null) {
            return null;
        }
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        int side = Math.min(src.getWidth(), src.getHeight());
        // For a 1200x800 image the side is 800 and the crop starts at x=200, y=0; it is then
        // scaled down to 400x400. A 300x500 image gives side 300 at y=100 and stays 300x300.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
        return side > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clip_ok) {
            if (clipped == null) {
                Tips.tipShort(mActivity, "图片无法读取，请重新选择");
            } else {
                String out = save(clipped);
                if (out == null) {
                    Tips.tipShort(mActivity, "图片保存失败");
                    return;
                }
                Fragment content = mActivity instanceof NewPageActivity
                        ? ((NewPageActivity) mActivity).getContentFragment() : null;
                if (content instanceof SignupStep2Fragment) {
                    ((SignupStep2Fragment) content).setIvHead(out);
                }
            }
            // Closes even after the unreadable-image tip, but not after a failed save, which
            // returns early so the user can try again.
            close();
        } else if (id == R.id.btn_clip_cancel) {
            close();
        }
    }

    private String save(Bitmap bitmap) {
        try {
            // The name carries a timestamp, so each save makes a new file in the cache directory
            // instead of overwriting the last one.
            File file = new File(mActivity.getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90; any exception while opening or writing returns null, and the
            // caller then shows the save-failure tip.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private void close() {
        ((FragmentActivity) mActivity).getSupportFragmentManager().popBackStack();
    }
}
