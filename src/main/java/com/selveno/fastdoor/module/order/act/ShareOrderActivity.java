/*
 * Lets a user share invitation content to WeChat chat, WeChat Moments or Sina Weibo through the
 * Umeng social SDK. onCreate runs a fixed order: ButterKnife binding, the dialog animations, and
 * initView, which sets click listeners and the bottom share dialog. Then come initShare, which
 * registers the WeChat handlers and the result listener, initData, which requests share info, and
 * initShareContent, which sets preset text and a picture. When the asynchronous reply arrives,
 * showShareInfo overwrites whatever content is set at that point. The dialog's buttons call
 * postShare on the single mController, and mSnsPostListener reports the outcome.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseActivity;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.selveno.fastdoor.module.order.task.GetShareInfoReq;
import com.selveno.fastdoor.module.order.task.GetShareInfoRes;
import com.selveno.fastdoor.module.order.task.GetShareInfoTask;
import com.selveno.fastdoor.util.BusinessUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareOrderActivity extends BaseActivity {
	@Bind(R.id.tv_back)
	TextView tvBack;

	@Bind(R.id.btn_share)
	Button btnShare;

	@Bind(R.id.tv_des)
	TextView tvDes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_order);
		ButterKnife.bind(this);// 初始化控件
		initAnim();
		initView();
		initShare();
		initData();
		initShareContent();
	}

	@Override
	protected void initData() {
		GetShareInfoReq req = new GetShareInfoReq();
		// The user id is sent as a string, "0" when none is stored, along with the stored mobile
		// and the fixed source tag.
		req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0)+"");
		req.setMobile(App.pref.getString(Confige.Key.mobile,""));
		req.setSource("share_odn");
		GetShareInfoTask task = new GetShareInfoTask();
		task.setReq(req);
		task.execute(new AsyncTaskHandler<Void, Void, GetShareInfoRes>() {
			@Override
			public void onTaskStart() {
			}

			@Override
			public void onTaskProgress(Void... values) {
			}

			@Override
			public void onTaskFailed(GetShareInfoRes res, Exception e) {
				// Only a toast; the preset share content stays in place.
				Tips.tipShort(ShareOrderActivity.this, "网络异常，请检查网络");
			}

			@Override
			public void onTaskFinish(GetShareInfoRes res) {
				showShareInfo(res);
			}
		});
	}

	/** The server's share text, link and picture replace the preset content; the link is shown as a code image. */
	private void showShareInfo(GetShareInfoRes res) {
		// Stops with a toast on a null reply, a code other than "0000" or missing data; the
		// server's error text is shown when present, otherwise a generic failure message.
		if (res == null || !"0000".equals(res.getRespcd()) || res.getData() == null) {
			Tips.tipShort(this, res == null || TextUtils.isEmpty(res.getResperr()) ? "获取分享信息失败" : res.getResperr());
			return;
		}
		GetShareInfoRes.DataEntity data = res.getData();
		tvDes.setText(data.getContent());
		String url = data.getUrl();
		// Shared text is the content, plus a space and the link when there is one; e.g. content
		// "Join" and link "u" give "Join u".
		mController.setShareContent(TextUtils.isEmpty(url) ? data.getContent() : data.getContent() + " " + url);
		if (!TextUtils.isEmpty(data.getPic_url())) {
			mController.setShareMedia(new UMImage(this, data.getPic_url()));
		}
		if (!TextUtils.isEmpty(url)) {
			ImageView ivCode = (ImageView) findViewById(R.id.iv_code);
			// Shows the link as an image made by BusinessUtil.creatBarcode in iv_code; with no
			// link the view keeps its layout image.
			ivCode.setImageBitmap(BusinessUtil.creatBarcode(this, url, 600, 200, false));
		}

	}

	private Animation anim_in;

	private Animation anim_out;

	private void initAnim() {
		anim_in = AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_in);
		anim_out = AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_out);
		// Both slide animations last 300 ms and keep their end state, so the view stays where
		// anim_out leaves it.
		anim_in.setDuration(300);
		anim_out.setDuration(300);
		anim_in.setFillAfter(true);
		anim_out.setFillAfter(true);

	}

	/**
	 * 配置分享内容
	 */
	private void initShareContent() {

		// Runs last in onCreate, so this preset text and picture are what gets shared until
		// showShareInfo replaces them.
		mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
		mController.setShareMedia(new UMImage(this,
				"http://www.umeng.com/images/pic/banner_module_social.png"));// 设置分享图片
	}

	/**
	 * 配置分享平台参数
	 */
	private void initShare() {

		// 微信
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		// Registers WeChat chat; the second handler below, with the same id and secret and
		// setToCircle(true), registers Moments.
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// 200 means success; -101 adds a not-authorised note, and any other code is shown
				// in brackets as received.
				if (eCode == 200) {
					Tips.tipShort(ShareOrderActivity.this, "分享成功");
				} else {
					Tips.tipShort(ShareOrderActivity.this, "分享失败[" + eCode + "]" + (eCode == -101 ? " 没有授权" : ""));
				}
			}
		};
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {

		tvBack.setOnClickListener(this);

		btnShare.setOnClickListener(this);

		builder = new AlertDialog.Builder(this);

		shareView = View.inflate(this, R.layout.dialog_share, null);
		shareWxFriend = (TextView) shareView.findViewById(R.id.share_wx_friend);
		shareWxSns = (TextView) shareView.findViewById(R.id.share_wx_sns);
		shareWeibo = (TextView) shareView.findViewById(R.id.share_weibo);
		shareCancel = (TextView) shareView.findViewById(R.id.share_cancel);

		shareWxFriend.setOnClickListener(this);
		shareWxSns.setOnClickListener(this);
		shareWeibo.setOnClickListener(this);
		shareCancel.setOnClickListener(this);

		builder.setView(shareView);
		shareDialog = builder.create();
		// The view is set on both the builder and the created dialog, the second time with zero
		// padding; the window sits at the bottom and a tap outside dismisses it.
		shareDialog.setView(shareView, 0, 0, 0, 0);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.getWindow().setGravity(Gravity.BOTTOM);

	}

	/**
	 * One social service instance, keyed "com.umeng.share", holds the share content set by
	 * initShareContent and showShareInfo and sends every post from onClick.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private AlertDialog.Builder builder;

	private AlertDialog shareDialog;

	private View shareView;

	TextView shareWxFriend, shareWxSns, shareWeibo, shareCancel;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_share:
			// shareDialog exists because onCreate calls initView before any click can arrive.
			shareDialog.show();
			break;
		case R.id.share_wx_friend:
			mController.postShare(this, SHARE_MEDIA.WEIXIN, mSnsPostListener);

			break;
		case R.id.share_wx_sns:
			mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE,
					mSnsPostListener);

			break;
		case R.id.share_weibo:
			mController.postShare(this, SHARE_MEDIA.SINA, mSnsPostListener);

			break;
		case R.id.share_cancel:
			// Starts the out animation on the dialog content, then dismisses the dialog at once.
			shareView.startAnimation(anim_out);
			shareDialog.dismiss();

			break;
		}
	}

	/**
	 * Builds a separate bottom-left dialog from the same dialog_share layout, offset 110 px from
	 * the left edge and at least screen width minus 110 wide, e.g. 970 on a 1080-pixel screen. The
	 * width lookup casts context to Activity, so a non-Activity context throws there.
	 */
	public Dialog createDialog(Context context, int style) {
		LinearLayout layout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_share, null);
		Dialog customDialog = new Dialog(context, style);
		WindowManager.LayoutParams localLayoutParams = customDialog.getWindow()
				.getAttributes();
		localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		localLayoutParams.x = 110;
		localLayoutParams.y = 0;
		int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		layout.setMinimumWidth(screenWidth - 110);
		customDialog.onWindowAttributesChanged(localLayoutParams);
		customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The later setCanceledOnTouchOutside(true) overrides this false, so outside taps cancel
		// the dialog.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(true);
		customDialog.setCanceledOnTouchOutside(true);
		customDialog.setContentView(layout);

		// Shown only when the activity isn't finishing, but the dialog is returned either way.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing()) {
				customDialog.show();
			}
		}
		return customDialog;
	}

	/**
	 * Created in initShare and passed to every postShare call in onClick.
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener;
}
