/*
 * Photo-upload form field showing a sample image, a fill slot and a note. reset restores the
 * placeholder slot and default sample and marks the field required; init then sets the note and
 * sample; fillPhoto stores or clears the chosen photo, and isFilledPhoto reports whether one is
 * held. The required flag only colours the note red or grey.
 */
package com.selveno.fastdoor.iteration.view.FdViews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.util.ResUtil;
import com.selveno.fastdoor.iteration.util.imageglider.Glider;
import com.easemob.easeui.utils.DrawableUtil;

public class FillPhotoView extends LinearLayout {

    private TextView mTvNoteInfo;
    private ImageView mIvSample;
    private ImageView mIvFill;

    private boolean mIsFilledPhoto;
    private String mFilledPhoto;
    private GradientDrawable defaultBg;

    private boolean isMustFill;

    public FillPhotoView(Context context) {
        this(context, null);
    }

    public FillPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.layout_must_fill_photo_layout, this);
        mTvNoteInfo = findViewById(R.id.tv_note_info);
        mIvSample = findViewById(R.id.iv_sample);
        mIvFill = findViewById(R.id.iv_fill);

        // reset runs after the views are found because it writes to all three.
        reset();
    }

    public void reset() {
        isMustFill = true;
        mIsFilledPhoto = false;
        mFilledPhoto = null;

        resetFillImageView();
        
        displayPhoto(mIvSample, "drawable://2131231730");

        setNoteInfo("上传图片");
    }

    private void resetFillImageView() {
        mIvFill.setScaleType(ImageView.ScaleType.CENTER);
        mIvFill.setBackgroundDrawable(getDefaultBg());
        mIvFill.setImageResource(R.drawable.photo);
    }

    private GradientDrawable getDefaultBg() {
        // Built on first use and reused by every later reset.
        if (defaultBg == null) {
            defaultBg = DrawableUtil.generateDrawable(ResUtil.getColor(R.color.qf_bg_color_f2), 10.0F);
        }
        return defaultBg;
    }

    public void init(String showNoteText, String sampleUri) {
        init(showNoteText, true, sampleUri);
    }

    public void init(String showNoteText, boolean isMustFill, String sampleUri) {
        // Set before setNoteInfo because that method picks the note colour from this flag.
        this.isMustFill = isMustFill;
        setNoteInfo(showNoteText);
        displayPhoto(mIvSample, sampleUri);
    }

    private void setNoteInfo(String showNoteText) {
        mTvNoteInfo.setText(showNoteText);
        mTvNoteInfo.setTextColor(ResUtil.getColor(isMustFill ? R.color.qf_red : R.color.qf_8a));
    }

    public boolean isFilledPhoto() {
        // The flag is checked first, so getFilledPhoto's error log is never reached from here.
        return mIsFilledPhoto && !TextUtils.isEmpty(getFilledPhoto());
    }

    public void fillPhoto(String filledPhotoStr) {
        // Null or "" puts the centred placeholder back and clears the stored path; any other
        // string, say a file path, is loaded cropped to fill the slot and kept.
        boolean shouldReset = TextUtils.isEmpty(filledPhotoStr);

        if (shouldReset) {
            resetFillImageView();
        } else {
            mIvFill.setScaleType(ImageView.ScaleType.CENTER_CROP);
            displayPhoto(mIvFill, filledPhotoStr);
        }

        mIsFilledPhoto = !shouldReset;
        mFilledPhoto = shouldReset ? null : filledPhotoStr;
    }

    public ImageView getFillPhotoImageView() {
        return mIvFill;
    }

    public String getFilledPhoto() {
        // Still returns the stored value, null when unfilled, after logging.
        if (!mIsFilledPhoto) {
            Log.e("FillPhotoView", "should fill photo before get it.");
        }

        return mFilledPhoto;
    }

    private void displayPhoto(ImageView imageView, String path) {
        Glider.loadRound(imageView, path);
    }
}
