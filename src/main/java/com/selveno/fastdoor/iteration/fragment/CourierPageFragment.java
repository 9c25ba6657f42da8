/*
 * Shows and edits the signed-in courier's profile page: header image, name, gender, audit state,
 * location, mobile, counts, skill tags, about text and comment score. initView binds the views,
 * shows the last cached header image, builds the share dialog and registers the WeChat and Sina
 * handlers; initData then requests the courier info, and onSuccess fills every view and caches the
 * header URL. One onClick dispatcher routes page taps, share-dialog taps and the header-image
 * dialog, while onActivityResult takes back edited about text, skill changes and camera or gallery
 * picks. The skills list and disable_edit_skills are shared state that the tags, the skill editor
 * and the share text all read.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseFDHttpResponseHandler;
import com.selveno.fastdoor.iteration.base.BaseHaveHandlerFragment;
import com.selveno.fastdoor.iteration.bean.CourierInfoBean;
import com.selveno.fastdoor.iteration.bean.CourierSkillBean;
import com.selveno.fastdoor.iteration.bean.SimpleResultBean;
import com.selveno.fastdoor.iteration.net.GetSkillListRep;
import com.selveno.fastdoor.iteration.net_new.NetApi;
import com.selveno.fastdoor.iteration.util.DrawableUtil;
import com.selveno.fastdoor.iteration.util.ResUtil;
import com.selveno.fastdoor.iteration.view.FlowLayout;
import com.selveno.fastdoor.iteration.view.RatioImageView;
import com.selveno.fastdoor.module.user.act.ActRegComplete;
import com.core.log.Logger;
import com.core.takephoto.api.ChooserType;
import com.core.takephoto.api.ChosenImage;
import com.core.takephoto.api.ImageChooserListener;
import com.core.takephoto.api.ImageChooserManager;
import com.core.utils.DipUtils;
import com.core.utils.Tips;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

/**
 * The CourierInfoBean type argument matches getResponseClass and the onSuccess(CourierInfoBean)
 * override below. ImageChooserListener is implemented so that camera or gallery picks come back to
 * onImageChosen.
 */
public class CourierPageFragment extends BaseHaveHandlerFragment<CourierInfoBean> implements ImageChooserListener {

    private View rootView;

    RatioImageView ivCourierBg;
    TextView tvName;
    TextView tvAuditStatus;
    TextView tvCity;
    TextView tvMobile;
    TextView tvServiceTimes;
    TextView tvRank;
    FlowLayout flowLayoutSkills;
    TextView tvAbout;
    TextView tvCommentScore;
    TextView tvCommentCount;
    LinearLayout llSkill;
    LinearLayout llAbout;
    LinearLayout llComment;
    ImageView ivGender;

    /**
     * Every loading, empty-URI and failed-load state shows bg_head. RGB_565 stores 2 bytes per
     * pixel instead of ARGB_8888's 4, which halves the memory of the wide header bitmap. Images
     * are cached in memory and on disk and fade in over 1000 ms.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_head)
            .showImageForEmptyUri(R.drawable.bg_head)
            .showImageOnFail(R.drawable.bg_head)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(1000))
            .build();

    /**
     * Holds the last skill list from either the courier-info response or the skill-list refresh,
     * and is null until one of them succeeds. initSkills, goToSkillChoose and the three
     * share-content builders all read it, so each assignment must be followed by initSkills to
     * keep the screen in step.
     */
    private List<CourierSkillBean> skills;
    /**
     * Starts at 1 and is overwritten by the server in onSuccess. While it is 1, a tap on the
     * skills row opens ActRegComplete instead of the skill editor. onActivityResult sets it back
     * to 1 when the editor reports added skills.
     */
    private int disable_edit_skills = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((NewPageActivity) mActivity).tv_right_menu.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_share, 0);
        rootView = View.inflate(mActivity, R.layout.fragment_courier_page, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run before initData because onSuccess writes into the view fields that
        // initView assigns.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Dropping the dialog makes showEditBgPicDialog inflate a new one against the next view
        // instead of reusing one built for the destroyed view.
        mEditBgPicDialog = null;
    }

    @Override
    protected void initView() {
        ivCourierBg = (RatioImageView) rootView.findViewById(R.id.iv_courier_bg);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvAuditStatus = (TextView) rootView.findViewById(R.id.tv_audit_status);
        tvCity = (TextView) rootView.findViewById(R.id.tv_city);
        tvMobile = (TextView) rootView.findViewById(R.id.tv_mobile);
        tvServiceTimes = (TextView) rootView.findViewById(R.id.tv_service_times);
        tvRank = (TextView) rootView.findViewById(R.id.tv_rank);
        flowLayoutSkills = (FlowLayout) rootView.findViewById(R.id.flowLayout_skills);
        tvAbout = (TextView) rootView.findViewById(R.id.tv_about);
        tvCommentScore = (TextView) rootView.findViewById(R.id.tv_comment_score);
        tvCommentCount = (TextView) rootView.findViewById(R.id.tv_comment_count);
        llSkill = (LinearLayout) rootView.findViewById(R.id.ll_skill);
        llAbout = (LinearLayout) rootView.findViewById(R.id.ll_about);
        llComment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
        ivGender = (ImageView) rootView.findViewById(R.id.iv_gender);

        // All four targets report to this fragment's onClick, which dispatches on the view id.
        ivCourierBg.setOnClickListener(this);
        llSkill.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llComment.setOnClickListener(this);

        // Gives the skill tags 5dp of spacing in both directions.
        flowLayoutSkills.setVerticalSpacing(DipUtils.dip2px(mActivity, 5));
        flowLayoutSkills.setHorizontalSpacing(DipUtils.dip2px(mActivity, 5));
        flowLayoutSkills.setIsFullHorizontal(false);

        // 加载已缓存的头图
        App.mImageLoader.displayImage(App.pref.getString(Confige.Key.courier_bg_pic_url, ""), ivCourierBg, options);

        // 初始化分享
        initShareDialog();
        // The share dialog must exist before any share tap, because showShareDialog does nothing
        // while shareDialog is null. initShare also creates mSnsPostListener, which every
        // postShare call passes.
        initShare();
    }

    @Override
    protected void initData() {
        // The response is handled by getResponseClass and onSuccess below.
        NetApi.getCourierInfo(mJsonHandler);
    }

    @Override
    public void onClick(View v) {
        // A single dispatcher serves the page rows, the share dialog's buttons and the header-edit
        // dialog's text, because all of them register this fragment as their listener.
        switch (v.getId()) {
            case R.id.tv_right_menu:
                showShareDialog();
                break;
            case R.id.view_top_black:
            case R.id.share_cancel:
                dismissShareDialog();
                break;
            case R.id.share_wx_friend:
                // Each share case first builds that platform's content with the current name,
                // about text and skills, and sets it on mController. Only then does it post, so
                // the post carries up-to-date content; the sheet is closed after the post starts.
                initWeiXinShareContent();
                mController.postShare(mActivity, SHARE_MEDIA.WEIXIN, mSnsPostListener);

                dismissShareDialog();
                break;
            case R.id.share_wx_sns:
                initCircleShareContent();
                mController.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, mSnsPostListener);

                dismissShareDialog();
                break;
            case R.id.share_weibo:
                initSinaShareContent();
                mController.postShare(mActivity, SHARE_MEDIA.SINA, mSnsPostListener);

                dismissShareDialog();
                break;
            case R.id.iv_courier_bg:
                showEditBgPicDialog();
                break;
            case R.id.ll_skill:
                goToSkillChoose();
                break;
            case R.id.ll_about:
                goToCourierAboutEditor();
                break;
            case R.id.ll_comment:
                goToCourierComment();
                break;
            case R.id.tv_detail_content://弹框选择修改头图方式
                // The edit dialog is closed first so that it does not stay stacked under the
                // photo-source dialog.
                if (mEditBgPicDialog != null && mEditBgPicDialog.isShowing()) {
                    mEditBgPicDialog.dismiss();
                }
                showOpenPhotoDialog(mActivity);
                break;
        }
    }

    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void showShareDialog() {
        // The check for a dialog that is already showing stops a repeated tap from calling show
        // twice.
        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    private void goToCourierComment() {
        Intent intent = new Intent(mActivity, NewPageActivity.class);
        intent.putExtra("intent_back", "用户评价");
        intent.putExtra("fragmentName", CourierCommentFragment.class.getName());
        startActivity(intent);
    }

    private void goToCourierAboutEditor() {
        Intent intent = new Intent(mActivity, NewPageActivity.class);
        intent.putExtra("intent_back", "简介");
        intent.putExtra("fragmentName", CourierAboutFragment.class.getName());
        // The editor receives the text currently displayed and sends the edited text back under
        // the same key, which onActivityResult reads for REQUEST_CODE_ABOUT.
        intent.putExtra("key_about_text", tvAbout.getText().toString());

        startActivityForResult(intent, REQUEST_CODE_ABOUT);
    }

    private void goToSkillChoose() {
        // With the flag at 1, the app starts ActRegComplete without asking for a result, so no
        // REQUEST_CODE_SKILL answer comes back on that path. Otherwise the skill editor opens for
        // a result with the current skill ids; for skills with ids 3 and 7 the extra is [3, 7].
        // The extra is omitted when skills is still null.
        if (disable_edit_skills == 1) {
            Intent intent = new Intent(mActivity, ActRegComplete.class);
            intent.putExtra("key_status", "flag_edit_submit");
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, NewPageActivity.class);
            intent.putExtra("intent_back", "技能修改");
            intent.putExtra("fragmentName", SkillChooseFragment.class.getName());
            intent.putExtra("key_flag_from", "flag_courier_page");

            if (skills != null) {
                int[] skillsArray = new int[skills.size()];
                for (int i = 0; i < skills.size(); i++) {
                    skillsArray[i] = skills.get(i).getId();
                }
                intent.putExtra("key_skill", skillsArray);
            }

            startActivityForResult(intent, REQUEST_CODE_SKILL);
        }
    }

    private AlertDialog mEditBgPicDialog;

    /**
     * 修改背景图弹框
     */
    private void showEditBgPicDialog() {
        // The dialog is built on first use and then reused until onDestroyView clears it. Its only
        // text reports clicks to onClick's tv_detail_content case, which opens the photo-source
        // chooser.
        if (mEditBgPicDialog == null) {
            View view = View.inflate(mActivity, R.layout.pop_text, null);

            TextView tv_detail_content = ((TextView) view.findViewById(R.id.tv_detail_content));
            tv_detail_content.setText("更换主页头图");
            tv_detail_content.setGravity(Gravity.CENTER_VERTICAL);
            tv_detail_content.setX(0);
            tv_detail_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_detail_content.setOnClickListener(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setView(view);
            mEditBgPicDialog = builder.create();
        }
        mEditBgPicDialog.show();
    }

    /**
     * These share one switch with the ChooserType request codes in onActivityResult, so an equal
     * value would be a duplicate case label and would not compile.
     */
    private static final int REQUEST_CODE_ABOUT = 17;
    private static final int REQUEST_CODE_SKILL = 18;

    private BaseFDHttpResponseHandler<GetSkillListRep> skillHandler;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first offered to the share SDK's SSO handler registered for that request
        // code, whatever the resultCode. Sina authorization can then finish even when the result
        // is not RESULT_OK, which the switch below ignores.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ABOUT:
                    if (data != null) {
                        tvAbout.setText(data.getStringExtra("key_about_text"));
                        Tips.tipShort(mActivity, "修改成功");
                    }
                    break;
                case REQUEST_CODE_SKILL:
                    if (data != null) {
                        // If anything was added, the flag is set back to 1 and the tags are not
                        // refreshed. If only deletions happened, the tags are fetched again. For
                        // example, add 0 and delete 2 refreshes; add 1 and delete 2 only sets the
                        // flag; 0 and 0 does nothing.
                        int addCount = data.getIntExtra("key_skill_add_count", 0);
                        int deleteCount = data.getIntExtra("key_skill_delete_count", 0);
                        if (addCount != 0) {
                            disable_edit_skills = 1;
                        }
                        if (addCount == 0 && deleteCount != 0) {
                            updateSkillLayout();
                        }
                    }
                    break;
                // 相册选图 / 拍照
                case ChooserType.REQUEST_PICK_PICTURE:
                case ChooserType.REQUEST_CAPTURE_PICTURE:
                    // When no manager exists, reinitializeImageChooser rebuilds one from
                    // chooserType and filePath before submit, so the picked image can still reach
                    // onImageChosen.
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    imageChooserManager.submit(requestCode, data);
                    break;
            }
        }
    }

    /**
     * 从新获取技能列表并显示在页面上
     */
    private void updateSkillLayout() {
        // The handler is created once and reused for every refresh. A response with null data
        // leaves both skills and the tags unchanged.
        if (skillHandler == null) {
            skillHandler = new BaseFDHttpResponseHandler<GetSkillListRep>(mActivity) {
                @Override
                protected Class<GetSkillListRep> getResponseClass() {
                    return GetSkillListRep.class;
                }

                @Override
                protected void onSuccess(GetSkillListRep response) {
                    GetSkillListRep.DataEntity responseData = response.getData();
                    if (responseData != null) {
                        skills = responseData.getData();
                        initSkills();
                    }
                }
            };
        }
        NetApi.getCourierSkillList(skillHandler);
    }

    @Override
    protected Class<CourierInfoBean> getResponseClass() {
        return CourierInfoBean.class;
    }

    @Override
    protected void onSuccess(CourierInfoBean response) {
        CourierInfoBean.DataEntity data = response.getData();
        // Only a data object whose status is "ok" fills the page; anything else, including null
        // data, shows the server's resperr as a toast.
        if (data != null && "ok".equals(data.getStatus())) {
            disable_edit_skills = data.getDisable_edit_skills();
            // name
            tvName.setText(data.getName());
            // sex
            ivGender.setImageResource(data.getGender() == 1 ? R.drawable.boy : R.drawable.girl);
            // audit status
            if (data.getAudit_status() == 1) {
                // An audit_status of 1 shows the certified text with its badge. Any other value
                // shows the pending text and clears the drawable, so a badge from an earlier
                // response does not remain.
                tvAuditStatus.setText("已认证");
                tvAuditStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.renzheng_over, 0, 0, 0);
            } else {
                tvAuditStatus.setText("认证中");
                tvAuditStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Background picture url
            String url = data.getBackground_pic_url();
            // The URL is saved so that initView can show this header at once on the next visit,
            // before the request returns. commit writes the value synchronously.
            App.pref.edit().putString(Confige.Key.courier_bg_pic_url, url).commit();
            App.mImageLoader.displayImage(url, ivCourierBg, options);
            // city
            tvCity.setText(concatNotNullString(data.getProvince(), data.getCity(), data.getDistrict()));
            // mobile
            tvMobile.setText(data.getMobile());
            // service times
            tvServiceTimes.setText(String.valueOf(data.getService_times()));
            // rank
            tvRank.setText(String.valueOf(data.getRank()));
            // skills
            skills = data.getSkills();
            // Must run after skills is assigned, because initSkills reads the field instead of
            // taking a parameter.
            initSkills();
            // about
            tvAbout.setText(data.getAbout());
            // comment count
            tvCommentCount.setText(String.valueOf(data.getComment_count()));
            // comment score
            tvCommentScore.setText(String.valueOf(data.getComment_score()));
        } else {
            Tips.tipShort(mActivity, response.getResperr());
        }
    }

    /**
     * 显示骑士的技能标签
     */
    private void initSkills() {
        // Cleared first, so a null or empty list leaves no old tags on screen.
        flowLayoutSkills.removeAllViews();
        // Each tag gets a 3dp corner radius and 5dp of side padding. Its background color is
        // parsed from the skill's color string, which therefore has to be in a form
        // Color.parseColor accepts, such as "#RRGGBB".
        if (skills != null && skills.size() > 0) {
            int radius = DipUtils.dip2px(mActivity, 3.f);
            int paddingHorizontal = DipUtils.dip2px(mActivity, 5.f);

            for (CourierSkillBean skill : skills) {
                TextView textView = new TextView(mActivity);
                textView.setText(skill.getTitle());
                textView.setBackgroundDrawable(DrawableUtil.generateDrawable(Color.parseColor(skill.getColor()), radius));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ResUtil.getColor(R.color.white));
                textView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

                flowLayoutSkills.addView(textView);
            }
        }
    }

    @Override
    protected String getHttpTaskName() {
        return "获取骑士主页信息";
    }

    /**
     * 链接非空字符串
     */
    private String concatNotNullString(String... str) {
        // A null varargs array returns null. Null or empty parts are skipped, each kept part is
        // followed by one space, and the final space is cut off. For example, ("A", null, "C")
        // builds "A C " and returns "A C"; when every part is empty the result is "".
        if (str == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (String s : str) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s).append(" ");
            }
        }

        // 去除尾部空格
        if (sb.length() > 0 && ' ' == sb.charAt(sb.length() - 1)) {
            return sb.substring(0, sb.length() - 1);
        } else {
            return sb.toString();
        }
    }

    private BaseJsonHttpResponseHandler<SimpleResultBean> bgPicHandler;

    /**
     * 设置背景图异步请求句柄
     */
    private BaseJsonHttpResponseHandler<SimpleResultBean> instanceBgPicHandler() {
        // The handler is created once and reused for every header upload. onSuccess picks one
        // toast in order: null body, a respcd other than "0000" (also logged with resperr), data
        // status "ok" for success, and anything else as a failed upload. Transport failures go to
        // onFailure.
        if (bgPicHandler == null) {
            bgPicHandler = new BaseJsonHttpResponseHandler<SimpleResultBean>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SimpleResultBean response) {
                    Logger.d("背景图修改 - 请求结果状态码：statusCode = " + statusCode);
                    // A null response comes from parseResponse returning null for a null body.
                    if (response == null) {
                        Tips.tipShort(mActivity, "网络出现异常，请检查网络");
                    } else if (!"0000".equals(response.getRespcd())) {
                        Tips.tipShort(mActivity, "网络异常，请检查网络");
                        Logger.e("请求失败！！ resperr : " + response.getResperr());
                    } else if (response.getData() != null && "ok".equals(response.getData().getStatus())) {
                        Tips.tipShort(mActivity, "上传成功");
                    } else {
                        Tips.tipShort(mActivity, "网络不稳定，上传失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, SimpleResultBean errorResponse) {
                    Tips.tipShort(mActivity, "网络异常，上传失败");
                }

                @Override
                protected SimpleResultBean parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                    // A null body is logged and mapped to a null result, and a second log line is
                    // added when the request failed. Any other body is parsed with Gson into
                    // SimpleResultBean.
                    if (rawJsonData == null) {
                        Logger.e("请求失败，服务器返回空！！————————————————");
                        if (isFailure) {
                            Logger.e("请求失败！！————————————————");
                        }
                        return null;
                    } else {
                        return mGson.fromJson(rawJsonData, SimpleResultBean.class);
                    }
                }
            };
        }
        return bgPicHandler;
    }

    private void initAnim() {

    }

    //***********友盟分享代码

    private static final String appId = "YOUR_WECHAT_APP_ID";
    private static final String appSecret = "YOUR_WECHAT_APP_SECRET";
    /**
     * Being static final, this is read from preferences once, when the class is initialized. A
     * later change to that preference takes effect only in a new process. The second argument is
     * the fallback when the key is absent.
     */
    private static final String shareHost = App.pref.getString(Confige.Key.url, "http://192.168.10.238:13808");

    private Dialog shareDialog;

    /**
     * The one controller that holds the platform config, the SSO handlers and the media posted by
     * each share.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    private SocializeListeners.SnsPostListener mSnsPostListener;

    /**
     * 分享对话框
     */
    private void initShareDialog() {
        // This local rootView is the dialog's layout and hides the fragment field of the same name
        // inside this method. Both the top area and the cancel text close the sheet through
        // onClick, and a touch outside also cancels it.
        View rootView = View.inflate(mActivity, R.layout.dialog_share, null);
        TextView shareWxFriend = (TextView) rootView.findViewById(R.id.share_wx_friend);
        TextView shareWxSns = (TextView) rootView.findViewById(R.id.share_wx_sns);
        TextView shareWeibo = (TextView) rootView.findViewById(R.id.share_weibo);
        TextView shareCancel = (TextView) rootView.findViewById(R.id.share_cancel);
        View view_top_black = rootView.findViewById(R.id.view_top_black);

        shareWxFriend.setOnClickListener(this);
        shareWxSns.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        shareCancel.setOnClickListener(this);
        view_top_black.setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The dialog is pinned to the bottom with the AnimBottom animation, and its content fills
        // the window.
        shareDialog = new Dialog(mActivity, R.style.share_dialog);
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        shareDialog.setContentView(rootView, params);
        shareDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 友盟分享配置
     */
    private void initShare() {
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
        // The same credentials register two WeChat handlers. The second one, marked with
        // setToCircle(true), serves moments sharing, and the two map to the WEIXIN and
        // WEIXIN_CIRCLE posts in onClick.
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 分享回调监听
        mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // 200 counts as success. Every other code shows a failure toast that includes the
                // code, and -101 adds the no-authorization text; other codes add no text after the
                // bracket.
                if (eCode == 200) {
                    Tips.tipShort(mActivity, "分享成功");
                } else {
                    String eMsg = "";
                    if (eCode == -101) {
                        eMsg = "没有授权";
                    }
                    Tips.tipShort(mActivity, "分享失败[" + eCode + "] " + eMsg);
                }
            }
        };
    }

    private void initShareContent() {
    }

    /**
     * 微信好友分享
     */
    private void initWeiXinShareContent() {
        // Content falls back when the about text is empty. With skills, their titles are joined
        // with commas into the sentence, so titles A and B give "A,B". Without skills, a fixed
        // default sentence is used. The target link is shareHost, then Confige.shareCourierPage,
        // then the stored user id (0 if absent). The image is the saved head-portrait URL, or
        // head_men when that is empty.
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setTitle("骑士" + tvName.getText().toString() + "的微名片");

        String content = tvAbout.getText().toString();
        if (TextUtils.isEmpty(content)) {
            if (skills != null && skills.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int size = skills.size();
                for (int i = 0; i < size; i++) {
                    sb.append(skills.get(i).getTitle());
                    if (i != size - 1) {
                        sb.append(",");
                    }
                }
                content = "我加入快服务骑士团啦，我可以为大家提供" + sb.toString() + "服务，欢迎大家选我！";
            } else {
                content = "我加入快服务骑士团啦，我可以为大家提供跑腿服务，欢迎大家选我！";
            }
        }
        weiXinShareContent.setShareContent(content);

        weiXinShareContent.setTargetUrl(shareHost + Confige.shareCourierPage + App.pref.getInt(Confige.Key.user_id, 0));

        String headUrl = App.pref.getString(Confige.Key.head_portrait_url, "");
        if (!TextUtils.isEmpty(headUrl)) {
            weiXinShareContent.setShareImage(new UMImage(mActivity, headUrl));
        } else {
            weiXinShareContent.setShareImage(new UMImage(mActivity, R.drawable.head_men));
        }

        mController.setShareMedia(weiXinShareContent);
    }

    /**
     * 微信朋友圈分享
     */
    private void initCircleShareContent() {
        // Applies the same title, fallback content, link and image rules as
        // initWeiXinShareContent, but puts them into moments content.
        CircleShareContent circleShareContent = new CircleShareContent();

        circleShareContent.setTitle("骑士" + tvName.getText().toString() + "的微名片");

        String content = tvAbout.getText().toString();
        if (TextUtils.isEmpty(content)) {
            if (skills != null && skills.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int size = skills.size();
                for (int i = 0; i < size; i++) {
                    sb.append(skills.get(i).getTitle());
                    if (i != size - 1) {
                        sb.append(",");
                    }
                }
                content = "我加入快服务骑士团啦，我可以为大家提供" + sb.toString() + "服务，欢迎大家选我！";
            } else {
                content = "我加入快服务骑士团啦，我可以为大家提供跑腿服务，欢迎大家选我！";
            }
        }
        circleShareContent.setShareContent(content);

        circleShareContent.setTargetUrl(shareHost + Confige.shareCourierPage + App.pref.getInt(Confige.Key.user_id, 0));

        String headUrl = App.pref.getString(Confige.Key.head_portrait_url, "");
        if (!TextUtils.isEmpty(headUrl)) {
            circleShareContent.setShareImage(new UMImage(mActivity, headUrl));
        } else {
            circleShareContent.setShareImage(new UMImage(mActivity, R.drawable.head_men));
        }

        mController.setShareMedia(circleShareContent);
    }

    /**
     * 新浪微博分享
     */
    private void initSinaShareContent() {
        // Applies the same title, content, image and link rules for the Sina post. The result is
        // set on the controller just before onClick posts to SINA.
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle("骑士" + tvName.getText().toString() + "的微名片");

        String content = tvAbout.getText().toString();
        if (TextUtils.isEmpty(content)) {
            if (skills != null && skills.size() > 0) {
                StringBuilder sb = new StringBuilder();
                int size = skills.size();
                for (int i = 0; i < size; i++) {
                    sb.append(skills.get(i).getTitle());
                    if (i != size - 1) {
                        sb.append(",");
                    }
                }
                content = "我加入快服务骑士团啦，我可以为大家提供" + sb.toString() + "服务，欢迎大家选我！";
            } else {
                content = "我加入快服务骑士团啦，我可以为大家提供跑腿服务，欢迎大家选我！";
            }
        }
        sinaShareContent.setShareContent(content);

        String headUrl = App.pref.getString(Confige.Key.head_portrait_url, "");
        if (!TextUtils.isEmpty(headUrl)) {
            sinaShareContent.setShareImage(new UMImage(mActivity, headUrl));
        } else {
            sinaShareContent.setShareImage(new UMImage(mActivity, R.drawable.head_men));
        }

        sinaShareContent.setTargetUrl(shareHost + Confige.shareCourierPage + App.pref.getInt(Confige.Key.user_id, 0));
        mController.setShareMedia(sinaShareContent);
    }


    //******修改头图拍照
    private ImageChooserManager imageChooserManager;//拍照
    /**
     * Records the last source so that reinitializeImageChooser can rebuild a manager of the same
     * kind.
     */
    private int chooserType;
    /**
     * The path returned by choose(); reinitializeImageChooser passes it back so a capture result
     * can find its file.
     */
    private String filePath;
    private File bgImageFile;

    private Dialog photo_choose_dialog;

    /**
     * 头图来源选择
     */
    public void showOpenPhotoDialog(Activity activity) {

        // The check runs both before building and before showing, because showing a dialog for a
        // finishing activity can fail with a window-token error.
        if (activity.isFinishing())
            return;

        // Built lazily, but dismissDialog nulls it after every click, so in practice each opening
        // inflates a fresh dialog.
        if (photo_choose_dialog == null) {
            photo_choose_dialog = new Dialog(activity, R.style.share_dialog);
            View content_view = View.inflate(activity, R.layout.dialog_photo, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            Window window = photo_choose_dialog.getWindow();
            window.setWindowAnimations(R.style.AnimBottom);

            photo_choose_dialog.addContentView(content_view, params);

            View blank_view = content_view.findViewById(R.id.photo_other_view);
            blank_view.setOnClickListener(photoDialogListener);

            View camera_view = content_view.findViewById(R.id.photo_open_camare);
            camera_view.setOnClickListener(photoDialogListener);

            View gallery_view = content_view.findViewById(R.id.photo_open_galerry);
            gallery_view.setOnClickListener(photoDialogListener);

            View cancel_view = content_view.findViewById(R.id.photo_share_cancel);
            cancel_view.setOnClickListener(photoDialogListener);

        }

        if (activity.isFinishing())
            return;

        if (photo_choose_dialog != null && !photo_choose_dialog.isShowing()) {
            photo_choose_dialog.show();
        }
    }

    private View.OnClickListener photoDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap, including the blank area and cancel, ends in dismissDialog. Camera and
            // gallery taps start the chooser first.
            switch (v.getId()) {
                case R.id.photo_open_camare:

                    doGetTakePhoto();

                    break;
                case R.id.photo_open_galerry:

                    doGetPhotoFromGallery();

                    break;
                default:
            }
            dismissDialog();
        }
    };

    /**
     * 手机拍照
     */
    public void doGetTakePhoto() {

        Logger.d("doGetTakePhoto");

        // A new manager replaces any earlier one. If choose() throws, the error is only printed,
        // nothing opens, and filePath keeps its previous value.
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;

        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, "kuaifuwu", true);

        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机相册
     */
    public void doGetPhotoFromGallery() {

        Logger.d("doGetPhotoFromGallery");

        // Same flow as doGetTakePhoto, but picks from the gallery.
        chooserType = ChooserType.REQUEST_PICK_PICTURE;

        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, "kuaifuwu", true);

        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭窗口
     */
    public void dismissDialog() {
        // Nulling the field makes the next showOpenPhotoDialog build a new dialog.
        if (photo_choose_dialog != null) {
            photo_choose_dialog.dismiss();
            photo_choose_dialog = null;
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        Log.i("ts", "tupian:" + image);

        // Views may be changed only on the UI thread, so the preview and the start of the upload
        // are posted there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The small thumbnail serves as both the on-screen preview and the uploaded file.
                // The upload result is reported by the handler from instanceBgPicHandler.
                bgImageFile = new File(image.getFileThumbnailSmall());
                ivCourierBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivCourierBg.setImageURI(Uri.parse(bgImageFile.toString()));
                NetApi.setCourierPageBackgroundPic(bgImageFile, instanceBgPicHandler());
            }
        });
    }

    @Override
    public void onError(String s) {
    }

    private void reinitializeImageChooser() {
        // Uses the saved chooserType and filePath so that the submit in onActivityResult can
        // complete a pick started through an earlier manager.
        imageChooserManager = new ImageChooserManager(mActivity, chooserType, "kuaifuwu", true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }
}
