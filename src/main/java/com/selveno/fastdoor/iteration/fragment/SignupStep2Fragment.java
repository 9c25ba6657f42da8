/*
 * Runs the second step of signup: it collects a nickname, gender, picked place, street address,
 * phone and optional head photo, and posts them together with the mobile, password and invite code
 * taken from the host activity's intent. Tapping the area field opens ChoosePlaceActivity; its
 * result fills tvArea and reverse-geocodes the coordinates into province and city, and
 * flag_getProvince blocks submission until that lookup succeeds. Head photos go from camera or
 * gallery through ImageChooserManager to onImageChosen and a crop fragment, and setIvHead records
 * the file that sendSignup uploads. The task callbacks show progress, then on success save cookies
 * and profile fields to preferences and show a dialog whose closing finishes the activity.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseTaskHandlerFragment;
import com.selveno.fastdoor.iteration.net.RegReq_v2;
import com.selveno.fastdoor.iteration.net.RegRes_v2;
import com.selveno.fastdoor.iteration.net_new.NetApi;
import com.selveno.fastdoor.iteration.util.PrefUtil;
import com.selveno.fastdoor.module.order.actb.ChoosePlaceActivity;
import com.core.httpclient.HttpUtils;
import com.core.log.Logger;
import com.core.takephoto.api.ChooserType;
import com.core.takephoto.api.ChosenImage;
import com.core.takephoto.api.ImageChooserListener;
import com.core.takephoto.api.ImageChooserManager;
import com.core.utils.Tips;

import java.io.File;

public class SignupStep2Fragment extends BaseTaskHandlerFragment<RegRes_v2> implements ImageChooserListener {
    /**
     * Request code for ChoosePlaceActivity, matched in onActivityResult.
     */
    public static final int CODE_ADDRESS = 100;
    private String mobile;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.et_nickname)
    EditText etNickname;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.btn_finish)
    Button btnFinish;

    /**
     * Progress shown only while the signup task runs; it is separate from mProgressDialog, which
     * showProgressDialog uses.
     */
    private ProgressDialog sendProgressDialog;
    private AlertDialog successDialog;
    /**
     * Both are built lazily from the same dialog_photo layout and set back to null on dismiss, so
     * each opening inflates a fresh dialog.
     */
    private Dialog headImg_dialog, gender_dialog;
    /**
     * Output path returned by ImageChooserManager.choose(); reinitializeImageChooser passes it
     * back in when the manager has to be rebuilt.
     */
    private String filePath;
    private ImageChooserManager imageChooserManager;
    /**
     * Last chooser kind requested, capture or pick, reused when the manager is rebuilt.
     */
    private int chooserType;
    private ProgressDialog mProgressDialog;
    /**
     * Head photo passed to the signup call; it stays null until setIvHead runs.
     */
    private File headImageFile;
    private String nickname;
    private String gender_text;
    private String area;
    private String address;
    private String tel;
    private String invited_code;
    private String pwd; // 密码
    /**
     * Filled only by the reverse-geocode success branch in onActivityResult.
     */
    private String province;
    private String city;
    // 省、市尚未解析完成时为 true
    private boolean flag_getProvince = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_signup2, null);
        // Fields stay bound until onDestroyView unbinds them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView() {
        // All four clicks go to this fragment's onClick, which dispatches by view id.
        ivHead.setOnClickListener(this);
        tvGender.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        tvArea.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Extras put into the host intent by the previous step; a missing extra reads as null.
        Intent intent = mActivity.getIntent();
        mobile = intent.getStringExtra("mobile");
        pwd = intent.getStringExtra("pwd");
        invited_code = intent.getStringExtra("invited_code");
    }

    /**
     * 网络请求注册参数封装
     */
    private void sendSignup() {
        // 检查数据合法性
        // 检查昵称
        nickname = etNickname.getText().toString().trim();
        // Checks run in form order, and the first empty field shows a tip and stops the submit,
        // focusing the field when it is editable.
        if (TextUtils.isEmpty(nickname)) {
            Tips.tipShort(mActivity, "请填写用户名");
            etNickname.requestFocus();
            return;
        }
        // 检验性别
        gender_text = tvGender.getText().toString();
        if (TextUtils.isEmpty(gender_text)) {
            Tips.tipShort(mActivity, "请选择性别");
            return;
        }
        // 所在地址
        area = tvArea.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            Tips.tipShort(mActivity, "请选择所在地址");
            return;
        }
        // 详细地址
        address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Tips.tipShort(mActivity, "请填写详细地址");
            etAddress.requestFocus();
            return;

        }
        // 常用电话
        tel = etTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            Tips.tipShort(mActivity, "请填写常用电话");
            etTel.requestFocus();
            return;
        }

        // Checked last, so a complete form is still held back while the picked place has not
        // resolved to a province and city; the flag clears only on a successful geocode.
        if (flag_getProvince) {
            Tips.tipShort(mActivity, "正在加载地址信息，请稍后...");
            return;
        }

        int gender;
        // Any text other than "女" maps to 1, e.g. "男" gives 1 and "女" gives 2.
        if ("女".equals(gender_text)) {
            gender = 2;
        } else {
            gender = 1;
        }

        RegReq_v2 req = new RegReq_v2();
        req.setMobile(mobile);
        req.setPassword(pwd);
        // District, coordinates, city and client id come from app preferences, defaulting to "" or
        // 0 when unset.
        req.setDistrict(App.pref.getString(Confige.Key.district, ""));
        req.setUser_lng(App.pref.getFloat(Confige.Key.key_lng, 0));
        req.setUser_lat(App.pref.getFloat(Confige.Key.key_lat, 0));
        req.setCity(App.pref.getString(Confige.Key.city, ""));
        req.setClientid(App.pref.getString(Confige.Key.clientId, ""));
        req.setNickname(nickname);
        req.setInvited_code(invited_code);
        // Province and city come from the reverse geocode of the place picked in this form.
        req.setProvince(province);
        req.setCity(city);
        req.setAddress(address);
        req.setGender(gender);
        req.setArea(area);
        req.setTel(tel);

        // This fragment is the callback target, so onTaskStart, onTaskFinish and onTaskFailed
        // below handle progress and the outcome.
        NetApi.signup_v2(req, headImageFile, this);
    }

    @Override
    public void onTaskStart() {
        sendProgressDialog = new ProgressDialog(mActivity);
        sendProgressDialog.setMessage("正在上传...");
        // The dialog cannot be dismissed by the user during upload; onTaskFinish closes it.
        sendProgressDialog.setCanceledOnTouchOutside(false);
        sendProgressDialog.setCancelable(false);
        sendProgressDialog.show();
    }

    @Override
    public void onTaskFinish(RegRes_v2 result) {
        if (sendProgressDialog != null) {
            if (sendProgressDialog.isShowing()) {
                sendProgressDialog.dismiss();
            }
        }

        RegRes_v2.DataEntity data;
        // Only respcd "0000" continues; any other code shows the server's resperr, and a null
        // result returns without a message.
        if (result != null && "0000".equals(result.getRespcd())) {
            data = result.getData();
        } else if (result != null && !"0000".equals(result.getRespcd())) {
            Tips.tipLong(mActivity, result.getResperr());
            return;
        } else {
            return;
        }

        // A status other than "ok" leaves the form on screen with no message.
        if ("ok".equals(data.getStatus())) {
            // 保存cookie
            HttpUtils.saveCookie(App.getInstances());
            // 保存注册信息到本地偏好设置
            App.pref.edit().putString(Confige.Key.mobile, mobile).commit();
            App.pref.edit().putString(Confige.Key.user_tel, tel).commit();
            App.pref.edit().putString(Confige.Key.user_province, province).commit();
            App.pref.edit().putString(Confige.Key.city, city).commit();
            App.pref.edit().putString(Confige.Key.user_area, area).commit();
            App.pref.edit().putString(Confige.Key.user_addr, address).commit();
            //                                 1:男 2：女
            int user_gender = "男".equals(gender_text) ? 1 : ("女".equals(gender_text) ? 2 : 0);
            App.pref.edit().putInt(Confige.Key.user_gender, user_gender).commit();
            App.pref.edit().putString(Confige.Key.user_nickname, nickname).commit();
            App.pref.edit().putInt(Confige.Key.user_id, data.getUser_id()).commit();

            App.pref.edit().putString(Confige.Key.invite_code, data.getInvite_code()).commit();
            App.pref.edit().putInt(Confige.Key.courier_status, data.getCourier_status()).commit();

            // RESULT_OK lets the launching activity know the signup succeeded before this one
            // finishes.
            mActivity.setResult(Activity.RESULT_OK);
            // 显示注册成功弹框
            showSuccessDialog();
        }
    }


    /**
     * 注册成功弹框
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = View.inflate(mActivity, R.layout.dialog_reg_success, null);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        // Reads back the gender just saved: 1 picks the men's head image, any other value the
        // women's.
        iv_head.setImageResource(PrefUtil.getInt(Confige.Key.user_gender) == 1 ? R.drawable.head_men : R.drawable.head_women);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // The close icon routes to onClick, which dismisses this dialog and finishes the activity.
        iv_close.setOnClickListener(this);
        builder.setView(view);
        // Cancelling with back also finishes the activity, so both ways out of the dialog leave
        // the signup screen.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mActivity.finish();
            }
        });
        successDialog = builder.create();
        successDialog.show();
    }

    @Override
    public void onTaskFailed(RegRes_v2 regRes_v2, Exception exception) {
        // The partial result and the exception are not used; only a fixed network tip is shown.
        Tips.tipShort(mActivity, "网络异常，请检查网络");
    }

    @Override
    public void onClick(View v) {
        // The photo-row ids here can only come from the head-image dialog, because the gender
        // dialog registers genderListener on those rows instead.
        switch (v.getId()) {
            //弹出选择下拉菜单
            case R.id.iv_head:
                showOpenPhotoDialog(mActivity);
                break;
            //隐藏下拉菜单
            case R.id.photo_other_view:
                dismissHeadImgDialog();
                break;
            case R.id.photo_open_camare:
                doGetTakePhoto();
                dismissHeadImgDialog();
                break;
            case R.id.photo_open_galerry:
                doGetPhotoFromGallery();
                dismissHeadImgDialog();
                break;
            case R.id.photo_share_cancel:
                dismissHeadImgDialog();
                break;
            // 注册成功
            case R.id.iv_close:
                // Finishing only while the dialog is showing keeps a stray second tap from
                // finishing again.
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                    mActivity.finish();
                }
                break;
            case R.id.tv_gender:
                showSelectGenderDialog(mActivity);
                break;
            case R.id.tv_area:
                Intent intent = new Intent(mActivity, ChoosePlaceActivity.class);
                intent.putExtra("st", "t");
                // The picker is centred on the supplier coordinates stored in preferences, 0 when
                // unset.
                intent.putExtra("lat", App.pref.getFloat(Confige.Key.supplier_lat, 0f));
                intent.putExtra("lon", App.pref.getFloat(Confige.Key.supplier_lng, 0f));
                startActivityForResult(intent, CODE_ADDRESS);
                break;
            case R.id.btn_finish:
                sendSignup();
                break;
        }
    }

    /**
     * 弹出选择性别对话框
     */
    private void showSelectGenderDialog(Activity activity) {
        // 性别
        if (gender_dialog == null) {
            // Reuses the photo dialog layout, relabelling the camera row as "男" and the gallery
            // row as "女".
            gender_dialog = new Dialog(activity, R.style.share_dialog);
            View contentView = View.inflate(activity, R.layout.dialog_photo, null);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            gender_dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            gender_dialog.setContentView(contentView, contentParams);

            View other_view = contentView.findViewById(R.id.photo_other_view);
            other_view.setOnClickListener(genderListener);

            View male_view = contentView.findViewById(R.id.photo_open_camare);
            // "男"
            TextView tv_male = (TextView) contentView.findViewById(R.id.tv_male);
            tv_male.setText("男");
            male_view.setOnClickListener(genderListener);

            View female_view = contentView.findViewById(R.id.photo_open_galerry);
            // "女"
            TextView tv_female = (TextView) contentView.findViewById(R.id.tv_female);
            tv_female.setText("女");
            female_view.setOnClickListener(genderListener);

            View cancel_view = contentView.findViewById(R.id.photo_share_cancel);
            cancel_view.setOnClickListener(genderListener);
        }
        // Shown only while the activity is alive and the dialog is not already up.
        if (!activity.isFinishing() && gender_dialog != null && !gender_dialog.isShowing()) {
            gender_dialog.show();
        }
    }

    /**
     * 弹出头像选择对话框
     */
    public void showOpenPhotoDialog(Activity activity) {
        // Nothing is built or shown once the activity is finishing.
        if (!activity.isFinishing()) {
            // 头像
            if (headImg_dialog == null) {
                headImg_dialog = new Dialog(activity, R.style.share_dialog);
                View contentView = View.inflate(activity, R.layout.dialog_photo, null);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                headImg_dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
                headImg_dialog.setContentView(contentView, contentParams);

                View other_view = contentView.findViewById(R.id.photo_other_view);
                other_view.setOnClickListener(this);
                View camera_view = contentView.findViewById(R.id.photo_open_camare);
                camera_view.setOnClickListener(this);
                View gallery_view = contentView.findViewById(R.id.photo_open_galerry);
                gallery_view.setOnClickListener(this);
                View cancel_view = contentView.findViewById(R.id.photo_share_cancel);
                cancel_view.setOnClickListener(this);
            }
            if (!activity.isFinishing() && headImg_dialog != null && !headImg_dialog.isShowing()) {
                headImg_dialog.show();
            }
        }
    }

    /**
     * 关闭头像选择对话框
     */
    public void dismissHeadImgDialog() {
        if (headImg_dialog != null && headImg_dialog.isShowing()) {
            headImg_dialog.dismiss();
            // Nulling forces the next showOpenPhotoDialog to build a new dialog.
            headImg_dialog = null;
        }
    }

    /**
     * 关闭弹框
     */
    public void dismissGenderDialog() {
        if (gender_dialog != null && gender_dialog.isShowing()) {
            gender_dialog.dismiss();
            // Nulling forces the next showSelectGenderDialog to rebuild.
            gender_dialog = null;
        }
    }


    private View.OnClickListener genderListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Outside and cancel taps leave tvGender unchanged; every tap ends by dismissing the
            // dialog.
            switch (v.getId()) {
                case R.id.photo_open_camare: // 男
                    tvGender.setText("男");
                    break;
                case R.id.photo_open_galerry: // 女
                    tvGender.setText("女");
                    break;
                case R.id.photo_share_cancel: // 取消

                    break;
            }
            dismissGenderDialog();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of the place picker keeps the
        // previous area, province, city and flag.
        if (resultCode == Activity.RESULT_OK) {

            /**
             * 获取地址信息
             */
            switch (requestCode) {
                case CODE_ADDRESS:
                    if (null != data) {
                        // Raised before the lookup so a province and city left from an earlier
                        // pick cannot be submitted with this new area.
                        flag_getProvince = true;

                        // Coordinates default to 0 when the picker returns no extras.
                        final double lat = data.getDoubleExtra("lat", 0);
                        final double lon = data.getDoubleExtra("lng", 0);
                        final String currentAddr = data.getStringExtra("addr");

                        tvArea.setText(currentAddr);

                        /**
                         * 获取省、市
                         */
                        final GeoCoder geoCoder = GeoCoder.newInstance();
                        final ReverseGeoCodeOption location = new ReverseGeoCodeOption().location(new LatLng(lat, lon));
                        geoCoder.reverseGeoCode(location);
                        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                                // Three outcomes: an error code shows a tip and leaves the flag
                                // raised; success stores province and city and clears the flag; a
                                // null result shows a tip and sends the same query again.
                                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                    Tips.tipShort(mActivity, "地址无效，请选择合法地址");
                                } else if (reverseGeoCodeResult != null) {
                                    ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();

                                    province = addressDetail.province;
                                    city = addressDetail.city;

                                    Logger.d("常用地址选取结果：province = " + province + ",city = " + city);

                                    flag_getProvince = false;

                                } else {
                                    Tips.tipShort(mActivity, "地址无效，请选择合法地址");
                                    Logger.d("获取省份失败！！！！！");
                                    geoCoder.reverseGeoCode(location);
                                }
                            }
                        });

                    }

                    break;
                case ChooserType.REQUEST_PICK_PICTURE:
                case ChooserType.REQUEST_CAPTURE_PICTURE:
                    // If the manager is null, it is rebuilt from the saved chooserType and
                    // filePath before the result is handed over.
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    // The manager turns the returned data into an image and reports through
                    // onImageChosen or onError.
                    imageChooserManager.submit(requestCode, data);
                    break;
            }
        }
    }

    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this,
                chooserType, getResources().getString(R.string.app_name), true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }


    /**
     * One dialog is reused across calls; any exception while showing it is logged instead of
     * thrown.
     */
    public final void showProgressDialog(String message) {
        try {
            if (null == mProgressDialog) {
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Safe to call before any show, since a null dialog is skipped.
     */
    public void dismissProgressDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

    protected void doGetTakePhoto() {
        Logger.e("doGetTakePhoto");
        // Recorded so reinitializeImageChooser rebuilds the same kind of chooser.
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_CAPTURE_PICTURE, getResources().getString(R.string.app_name), true);
        imageChooserManager.setImageChooserListener(this);
        try {
            // The returned path is kept for reinitialization; if choose throws, the trace is
            // printed and filePath keeps its old value.
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void doGetPhotoFromGallery() {
        Logger.e("doGetPhotoFromGallery");
        // Same flow as doGetTakePhoto, but it picks an existing image instead of capturing one.
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_PICK_PICTURE, getResources().getString(R.string.app_name), true);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onImageChosen(final ChosenImage image) {
        Log.i("ts", "tupian:" + image);
        // Work moves to the UI thread before views and the fragment manager are touched; a null
        // image is dropped.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (image != null) {
                    doShowSelectImg(image);
                }
            }
        });
    }

    /**
     * Chooser errors are ignored, so the head image simply stays unchanged.
     */
    @Override
    public void onError(final String s) {

    }

    private void doShowSelectImg(ChosenImage chosenImage) {
        Log.i("ts", "path:" + chosenImage.getFilePathOriginal() + "," + chosenImage.getFileThumbnail() + "," + chosenImage.getFileThumbnailSmall());

        HeadImageClipFragment headImageClipFragment = new HeadImageClipFragment();
        // The crop fragment gets the small thumbnail path and is added over fl_main_content on the
        // back stack, so back returns here; the cast requires the host to be a NewPageActivity.
        headImageClipFragment.setImg_path(chosenImage.getFileThumbnailSmall());
        ((NewPageActivity) mActivity).getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, headImageClipFragment).addToBackStack(null).commit();
    }


    public void setIvHead(String img_path) {
        // The path is saved under head_path, and the File kept here is what sendSignup passes
        // along with the request.
        App.pref.edit().putString(Confige.Key.head_path, img_path).commit();

        headImageFile = new File(img_path);
        ivHead.setImageURI(Uri.parse(headImageFile.toString()));
    }
}
