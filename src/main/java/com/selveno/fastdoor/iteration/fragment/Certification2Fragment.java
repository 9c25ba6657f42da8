/*
 * Collects a courier's certification details (service region, real name, ID number, emergency
 * contact and up to three photos) and uploads them. initView wires every clickable view to
 * onClick, which validates the form with checkContent and opens a skill-choice screen for a
 * result. That result returns through onActivityResult as a comma-joined skill list and triggers
 * submitCertification. Photos go from a bottom dialog to an ImageChooserManager, and the static
 * flag_photo routes each chosen image into one of three File fields. The region dialog is filled
 * by chained network calls for provinces, cities and districts, which share the bean lists and a
 * showing flag across their callbacks.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.base.BaseFDAsyncHandler;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.iteration.net.GetAreaRep;
import com.selveno.fastdoor.iteration.net.GetCityRep;
import com.selveno.fastdoor.iteration.net.GetProvinceRep;
import com.selveno.fastdoor.iteration.net_new.NetApi;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.module.user.act.ActRegComplete;
import com.selveno.fastdoor.module.user.task.FillInReq;
import com.selveno.fastdoor.module.user.task.FillInRes;
import com.selveno.fastdoor.module.user.task.FillInTask;
import com.core.log.Logger;
import com.core.takephoto.api.ChooserType;
import com.core.takephoto.api.ChosenImage;
import com.core.takephoto.api.ImageChooserListener;
import com.core.takephoto.api.ImageChooserManager;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The fragment serves as the click listener for its own views and the region confirm button, as
 * the image chooser's listener, and as the scroll listener of the province and city wheels.
 */
public class Certification2Fragment extends BaseFragment implements
        ImageChooserListener, OnWheelScrollListener {
    /**
     * Created on the first showProgressDialog call and reused for every later upload.
     */
    private ProgressDialog mProgressDialog;
    private View root_view;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Rebuilt each time showCityDialog starts a new load; the network callbacks call isShowing on
     * whichever dialog is current at that moment.
     */
    private AlertDialog cityDialog;
    /**
     * Built once per fragment with the activity passed to showOpenPhotoDialog. dismissDialog sets
     * it back to null, so every later call builds a new dialog.
     */
    private Dialog photo_dialog;

    /**
     * Each adapter is replaced by a new one whenever its level's list loads.
     */
    private ArrayWheelAdapter<String> provinceViewAdapter;
    private ArrayWheelAdapter<String> cityViewAdapter;
    private ArrayWheelAdapter<String> areaViewAdapter;
    private TextView tv_city;
    private ImageView img_card_name;// 身份证头像
    private ImageView img_card_id;// 身份证人像
    private ImageView img_driver;// 驾驶执照
    private EditText et_name_ji;// 急联系人
    private EditText et_tel_ji;// 急联系人电话
    private EditText et_name;// 真实姓名
    private EditText et_idcard;// 真实身份证号

    /**
     * Static, so the value is shared by every instance of this fragment. It is set just before the
     * photo dialog opens and read when the image comes back: 0 fills img_card_id and
     * idCardHandFile, 1 fills img_card_name and idCardFrontFile, and 2 fills img_driver and
     * driverLicenseFile.
     */
    private static int flag_photo = 0;// 身份证照片拍的标记
    /**
     * These are wheel positions captured on confirm. currentProvinceItem is read again at submit
     * time to get the province name.
     */
    private int currentProvinceItem;// 选择省份
    private int currentCityItem;// 选择城市
    private int currentDistrictItem;// 选择区县
    private boolean flag_cityDialog_showing = false;// 弹出框是否显示
    /**上传照片用*/
    private File idCardHandFile;
    /**
     * Each file stays null until its image is chosen. checkContent requires the first two but not
     * the driver licence one, and all three are deleted and cleared after a successful upload.
     */
    private File idCardFrontFile;
    private File driverLicenseFile;

    /**
     * city and area hold names rather than ids. They are set only when the region dialog is
     * confirmed and are passed to both the skill screen and the upload.
     */
    private String city;
    private String area;
    /**
     * These four are filled by checkContent from the text fields, so they hold what was entered
     * when Next was last tapped with a valid form.
     */
    private String name;// 真实姓名
    private String idcard;// 真实身份证号
    private String contact_name;// 急联系人
    private String contact_mobile;// 急联系人电话

    /**
     * Request codes for the skill screen and the registration-complete screen; onActivityResult
     * acts on either only when the result is RESULT_OK.
     */
    private static final int CODE_CHOOSE_SKILL = 101;
    public static final int REQUEST_CODE_SUCCESS = 100;

    /**照片选择*/
    private int chooserType;
    /**
     * chooserType and filePath are kept so reinitializeImageChooser can rebuild the manager if it
     * is null when a picture result arrives.
     */
    private ImageChooserManager imageChooserManager;
    private String filePath;

    /**
     * Each list is replaced wholesale by a network reply. The wheels index straight into these
     * lists, so a wheel's position is only meaningful against the reply that filled it.
     */
    List<GetProvinceRep.ProvinceBean> provinceBeans;// 省份列表
    List<GetCityRep.CityBean> cityBeans;
    List<GetAreaRep.AreaBean> areaBeans;

    private InputMethodManager imm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The input method service is fetched here so the city row can hide the keyboard before
        // its dialog opens.
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view is inflated without a parent. initView must run after root_view is set, because
        // it looks up every child through root_view.
        root_view = View.inflate(mActivity, R.layout.layout_certification2, null);
        initView();
        return root_view;
    }

    /**
     * Nothing is loaded up front; region data is fetched only when the city row is tapped.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        img_card_name = (ImageView) root_view.findViewById(R.id.img_card_name);
        img_card_name.setOnClickListener(this);
        et_name = (EditText) root_view.findViewById(R.id.et_name);
        et_idcard = (EditText) root_view.findViewById(R.id.et_idcard);
        et_name_ji = (EditText) root_view.findViewById(R.id.et_name_ji);
        et_tel_ji = (EditText) root_view.findViewById(R.id.et_tel_ji);
        img_card_id = (ImageView) root_view.findViewById(R.id.img_card_id);
        img_card_id.setOnClickListener(this);
        Button btn_next = (Button) root_view.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        tv_city = (TextView) root_view.findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        img_driver = (ImageView) root_view.findViewById(R.id.img_driver);
        img_driver.setOnClickListener(this);

        // These views hold sample images showing how each photo should look. They get no click
        // listener.
        ImageView iv_shenfenzheng1 = (ImageView) root_view
                .findViewById(R.id.iv_shenfenzheng1);
        ImageView iv_shenfenzheng2 = (ImageView) root_view
                .findViewById(R.id.iv_shenfenzheng2);
        ImageView iv_jiazhao = (ImageView) root_view.findViewById(R.id.iv_jiazhao);

        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and the corners are
        // rounded with radius 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10)).build();

        App.mImageLoader.displayImage("drawable://" + R.drawable.sample_idcard_hand,
                iv_shenfenzheng1, options);
        App.mImageLoader.displayImage("drawable://" + R.drawable.sample_idcard_front,
                iv_shenfenzheng2, options);
        App.mImageLoader.displayImage("drawable://" + R.drawable.sample_driver_license,
                iv_jiazhao, options);
    }

    /**
     * The message is updated on every call. Any exception from building or showing the dialog is
     * logged rather than thrown.
     */
    public final void showProgressDialog(String message) {
        try {
            if (mProgressDialog == null) {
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
     * Does nothing if no upload has ever created the dialog.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled skill screen or picker leaves the form as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The registration-complete screen returned OK, so the host activity also finishes
                // with OK.
                case REQUEST_CODE_SUCCESS:
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                    break;
                // Skill ids are joined with commas: [3, 7, 12] becomes "3,7,12". An empty list
                // gives "" and still submits, while null data or a missing extra submits nothing.
                case CODE_CHOOSE_SKILL:
                    if (data != null) {
                        ArrayList<Integer> skill = data.getIntegerArrayListExtra("key_skill");
                        StringBuilder skillBuilder = new StringBuilder();
                        if (skill != null) {
                            int size = skill.size();
                            for (int i = 0; i < size; i++) {
                                skillBuilder.append(skill.get(i));

                                if (i != size - 1) {
                                    skillBuilder.append(",");
                                }
                            }
                            Logger.d(skillBuilder.toString());
                            submitCertification(skillBuilder.toString());
                        }
                    }
                    break;
                case ChooserType.REQUEST_PICK_PICTURE:// 相册选择
                case ChooserType.REQUEST_CAPTURE_PICTURE:// 相机拍照
                    // If the manager is null when a picture result arrives, it is rebuilt from
                    // chooserType and filePath before the result is passed to submit.
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    imageChooserManager.submit(requestCode, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a manager for the saved chooser type and restores the output path returned by the
     * earlier choose(), so submit can locate a captured file.
     */
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType,
                "kuaifuwu", true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:// 城市选择框确定键
                // Each wheel index is used directly as an index into the matching bean list. While
                // the cities of the chosen province or the districts of the chosen city have not
                // come back, the dialog stays open.
                currentProvinceItem = mViewProvince.getCurrentItem();
                currentCityItem = mViewCity.getCurrentItem();
                currentDistrictItem = mViewDistrict.getCurrentItem();
                // For example, if the province wheel is at index 2 but cityBeans still comes from
                // province 0, the provid check fails and the toast is shown.
                if (!provinceBeans.get(currentProvinceItem).getProvid().equals(cityBeans.get(currentCityItem).getProvid())
                        || !cityBeans.get(currentCityItem).getCityid().equals(areaBeans.get(currentDistrictItem).getCityid())) {
                    Tips.tipShort(mActivity, "城市信息尚未加载，请稍后");
                    break;
                }

                city = cityBeans.get(currentCityItem).getCity();
                area = areaBeans.get(currentDistrictItem).getArea();

                // Province, city and district names are joined with no separator. checkContent
                // only tests that this text is not empty.
                tv_city.setText(provinceBeans.get(currentProvinceItem).getProvince()
                        .concat(city).concat(area));
                // Clearing the flag lets the next tap on the city row build a new dialog and
                // reload everything from provinces.
                cityDialog.dismiss();
                flag_cityDialog_showing = false;
                break;
            case R.id.img_card_id:
                flag_photo = 0;
                showOpenPhotoDialog(mActivity);
                break;
            case R.id.btn_next:
                // Only the form is checked here. The skill screen receives the city and district
                // names, and the upload starts when that screen returns.
                if (checkContent()) {
                    Intent intent = new Intent(mActivity, NewPageActivity.class);
                    intent.putExtra("intent_back", "技能选择");
                    intent.putExtra("fragmentName", SkillChooseFragment.class.getName());
                    intent.putExtra("key_city",city);
                    intent.putExtra("key_district",area);
                    startActivityForResult(intent, CODE_CHOOSE_SKILL);
                }
                break;
            case R.id.tv_city:
                // The keyboard is hidden using the tapped row's window token, and only while the
                // input method is active.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }//隐藏软键盘
                showCityDialog();
                break;
            case R.id.img_card_name:// 选择头像
                flag_photo = 1;
                showOpenPhotoDialog(mActivity);
                break;
            case R.id.img_driver:// 选择驾驶证照片
                flag_photo = 2;
                showOpenPhotoDialog(mActivity);
                break;
            default:
                break;
        }
    }

    /**提交注册资料检查*/
    private boolean checkContent() {

        // 地理位置
        if (TextUtils.isEmpty(tv_city.getText())) {
            Tips.tipShort(mActivity, "请选择服务城市");
            tv_city.requestFocus();
            return false;
        }
        // 真实姓名
        name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Tips.tipShort(mActivity, "真实姓名不能为空");
            et_name.requestFocus();
            return false;
        }
        // 真实身份证号
        idcard = et_idcard.getText().toString();
        if (TextUtils.isEmpty(idcard)) {
            Tips.tipShort(mActivity, "身份证不能为空");
            et_idcard.requestFocus();
            return false;
        }
        // 急联系人电话
        contact_mobile = et_tel_ji.getText().toString();
        if (TextUtils.isEmpty(contact_mobile)) {
            Tips.tipShort(mActivity, "紧急联系人手机号不能为空");
            et_tel_ji.requestFocus();
            return false;
        }
        // 急联系人姓名
        contact_name = et_name_ji.getText().toString();
        if (TextUtils.isEmpty(contact_name)) {
            Tips.tipShort(mActivity, "紧急联系人姓名不能为空");
            et_name_ji.requestFocus();
            return false;
        }
        // 照片
        if (idCardHandFile == null) {
            Tips.tipShort(mActivity, "身份证照片不能为空");
            return false;
        }
        if (idCardFrontFile == null) {
            Tips.tipShort(mActivity, "身份证照片不能为空");
            return false;
        }
        return true;
    }

    /**提交注册信息*/
    private void submitCertification(String skill) {
        // The two ID photos are sent as file1 and file2. file3 is set only when a driver licence
        // photo was chosen.
        FillInReq req = new FillInReq();
        req.setFile1(idCardHandFile);
        req.setFile2(idCardFrontFile);
        if(driverLicenseFile != null) {
            req.setFile3(driverLicenseFile);
        }

        FillInTask task = new FillInTask();
        task.setReq(req);
        task.name = name;
        task.id_card = idcard;
        task.contact_mobile = contact_mobile;
        task.contact_name = contact_name;
        // Province is read again from the index saved at confirm time; city and district are the
        // names confirmed then (a late reply can replace cityBeans / areaBeans after confirm).
        task.province = provinceBeans.get(currentProvinceItem).getProvince();
        task.city = city;
        task.district = area;
        task.skill = skill;

        // The callbacks show the progress dialog when the request starts and hide it on failure or
        // finish. No parameters are passed to the task.
        task.execute(new AsyncTaskHandler<Void, Void, FillInRes>() {
            @Override
            public void onTaskStart() {
                showProgressDialog("上传中...");
            }

            @Override
            public void onTaskProgress(Void... values) {
            }

            @Override
            public void onTaskFailed(FillInRes result, Exception e) {
                dismissProgressDialog();
                Tips.tipShort(mActivity, "网络出现异常");
            }

            @Override
            public void onTaskFinish(FillInRes result) {
                dismissProgressDialog();
                if (result != null) {
                    // "0000" is handled as success and "2002" as an expired login. Any other code
                    // shows the server's error text, and a null result shows the network toast.
                    if ("0000".equals(result
                            .getRespcd())) {
                        // The local photo files are deleted and the fields set to null, so any
                        // later submit needs new photos to be chosen.
                        idCardHandFile.delete();
                        idCardHandFile = null;
                        idCardFrontFile.delete();
                        idCardFrontFile = null;
                        if(driverLicenseFile != null) {
                            driverLicenseFile.delete();
                            driverLicenseFile = null;
                        }
                        System.gc();

                        Tips.tipShort(mActivity, "上传成功");
                        // The returned courier status is saved with commit, which writes
                        // synchronously before the next screen starts.
                        App.pref.edit()
                                .putInt(Confige.Key.courier_status,
                                        result.getData().getCourier_status())
                                .commit();

                        // Started for a result, so its OK return arrives as REQUEST_CODE_SUCCESS
                        // and closes this screen.
                        Intent i = new Intent(mActivity, ActRegComplete.class);
                        i.putExtra("key_status", "flag_new_submit");// 注册资料已提交提示
                        startActivityForResult(i, REQUEST_CODE_SUCCESS);

                    } else if ("2002".equals(result
                            .getRespcd())) {
                        Tips.tipShort(mActivity, "用户登录过期");

                        // The login screen is started without finishing this one, so the form
                        // stays behind it.
                        Intent i = new Intent(mActivity, ActLogin.class);
                        mActivity.startActivity(i);
                    } else {
                        Tips.tipShort(mActivity, result.getResperr());
                    }

                } else {
                    Tips.tipShort(mActivity, "网络出现异常");
                }
            }
        }, new Void[0]);
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        Log.i("ts", "tupian:" + image);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (image != null) {
                    doShowSelectImg(image);
                }
            }
        });
    }

    @Override
    public void onError(String reason) {

    }

    /**
     * The small thumbnail path serves as both the preview and the upload file. Choosing again for
     * the same slot replaces the earlier File, and a flag_photo value outside 0 to 2 changes
     * nothing.
     */
    private void doShowSelectImg(final ChosenImage image) {

        Log.i("ts", "path:" + image.getFilePathOriginal() + ","
                + image.getFileThumbnail() + ","
                + image.getFileThumbnailSmall());

        if (flag_photo == 0) {
            idCardHandFile = new File(image.getFileThumbnailSmall());
            img_card_id.setScaleType(ImageView.ScaleType.FIT_XY);
            // FIT_XY stretches the photo to fill the slot, and the URI is parsed from the plain
            // file path.
            img_card_id.setImageURI(Uri.parse(idCardHandFile.toString()));
        } else if (flag_photo == 1) {
            idCardFrontFile = new File(image.getFileThumbnailSmall());
            img_card_name.setScaleType(ImageView.ScaleType.FIT_XY);
            img_card_name.setImageURI(Uri.parse(idCardFrontFile.toString()));
        } else if (flag_photo == 2) {
            driverLicenseFile = new File(image.getFileThumbnailSmall());
            img_driver.setScaleType(ImageView.ScaleType.FIT_XY);
            img_driver.setImageURI(Uri.parse(driverLicenseFile.toString()));
        }
    }

    /**
     * 显示选择相机照相Dialog
     */
    public void showOpenPhotoDialog(final Activity activity) {
        // Nothing is built or shown once the activity is finishing.
        if (!activity.isFinishing()) {
            if (photo_dialog == null) {
                // 定义Dialog布局和参数
                photo_dialog = new Dialog(activity, R.style.share_dialog);
                View content_view = View.inflate(activity,
                        R.layout.dialog_photo, null);
                // FILL_PARENT is the older name for MATCH_PARENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
                photo_dialog.getWindow().setWindowAnimations(
                        R.style.AnimBottom); // 设置窗口弹出动画
                photo_dialog.addContentView(content_view, params); // 设置布局

                // The blank area around the buttons also gets the listener, so tapping it only
                // closes the dialog.
                View blank_view = content_view
                        .findViewById(R.id.photo_other_view);
                blank_view.setOnClickListener(listener);

                // 相机相册点击事件
                View camera_view = content_view
                        .findViewById(R.id.photo_open_camare);
                camera_view.setOnClickListener(listener);
                View gallery_view = content_view
                        .findViewById(R.id.photo_open_galerry);
                gallery_view.setOnClickListener(listener);
                // 取消点击事件
                View cancel_view = content_view
                        .findViewById(R.id.photo_share_cancel);
                cancel_view.setOnClickListener(listener);
            }//end if
            // The dialog is not shown again if it is already visible.
            if (!activity.isFinishing() && photo_dialog != null
                    && !photo_dialog.isShowing()) {
                photo_dialog.show();
            }//end if
        }//end if
    }//end method

    public void dismissDialog() {
        if (photo_dialog != null) {
            photo_dialog.dismiss();
            photo_dialog = null;
        }//end if
    }//end method

    /**
     * Every click, including cancel and the blank area, ends by dismissing and dropping the
     * dialog. Camera and gallery start the chooser first.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.photo_open_camare:
                    doGetTakePhoto();
                    break;
                case R.id.photo_open_galerry:
                    doGetPhotoFromGallery();
                    break;
            }//end switch
            dismissDialog();
        }//end onClick
    };//end OnClickListener

    /**
     * choose() starts the capture request and returns the output path, which is kept in filePath
     * for reinitializeImageChooser. An exception is only printed, so in that case no picker opens.
     */
    protected void doGetTakePhoto() {
        Logger.d("doGetTakePhoto");
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_CAPTURE_PICTURE, "kuaifuwu", true);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like doGetTakePhoto but picks from the gallery; the returned path is still stored in
     * filePath.
     */
    protected void doGetPhotoFromGallery() {
        Logger.d("doGetPhotoFromGallery");
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_PICK_PICTURE, "kuaifuwu", true);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示城市选择Dialog
     */
    private void showCityDialog() {
        if (!flag_cityDialog_showing) {
            // This flag stops a second dialog from being built while one is open or loading. The
            // confirm button clears it, and so does a load that ends before the dialog shows; the
            // dialog is not cancelable, so confirm is the only way out once it is open.
            flag_cityDialog_showing = true;
            // A fresh dialog and fresh wheels are built for each load, so adapters from an earlier
            // dialog are not reused.
            AlertDialog.Builder cityDialogBuilder = new AlertDialog.Builder(
                    mActivity);
            View view = View.inflate(mActivity, R.layout.city_chooseer, null);
            cityDialogBuilder.setView(view);
            cityDialog = cityDialogBuilder.create();
            cityDialog.setCancelable(false);

            mViewProvince = (WheelView) view.findViewById(R.id.id_province);
            mViewCity = (WheelView) view.findViewById(R.id.id_city);
            mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
            Button mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
            mBtnConfirm.setOnClickListener(this);

            // Only the province and city wheels reload the level below them; the district wheel
            // has no listener.
            mViewProvince.addScrollingListener(this);
            mViewCity.addScrollingListener(this);

            // The dialog is shown only at the end of a chain. Provinces load, then updateCity
            // loads the cities of the first province, then updateArea loads the districts of the
            // first city and shows the dialog. If any level fails or comes back empty, the dialog
            // does not appear and a later tap starts the chain again.
            NetApi.getProvince(new BaseFDAsyncHandler<GetProvinceRep>() {

                @Override
                public void onTaskFailed(GetProvinceRep getProvinceRep, Exception exception) {
                    Tips.tipShort(mActivity, "网络异常，请检查网络");
                    flag_cityDialog_showing = false;
                }

                @Override
                public void onTaskFinish(GetProvinceRep result) {
                    if (result == null) {
                        Tips.tipShort(mActivity, "网络异常，获取省份失败");
                        flag_cityDialog_showing = false;
                    } else {
                        provinceBeans = result.getData();
                        // A null or empty province list clears the flag without any toast.
                        if (provinceBeans != null && provinceBeans.size() > 0) {
                            String[] provinces = new String[provinceBeans.size()];
                            for (int i = 0; i < provinceBeans.size(); i++) {
                                GetProvinceRep.ProvinceBean provinceBean = provinceBeans.get(i);
                                provinces[i] = provinceBean.getProvince();
                            }
                            provinceViewAdapter = new ArrayWheelAdapter<String>(mActivity, provinces);
                            mViewProvince.setViewAdapter(provinceViewAdapter);
                            // The first province's cities are requested, matching the wheel's
                            // start position of 0.
                            updateCity(provinceBeans.get(0).getProvid());
                            mViewProvince.setCurrentItem(0);
                            mViewProvince.setVisibleItems(7);
                        } else {
                            flag_cityDialog_showing = false;
                        }
                    }
                }
            });
        }
    }


    /**
     * wheel 城市
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    /**
     * When a wheel stops, the list below it is reloaded for the new selection. A province change
     * also reloads districts, through updateCity. A late city reply can leave cityBeans on another
     * province's list, and the confirm check catches that.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (wheel == mViewProvince) {
            String provinceId = provinceBeans.get(mViewProvince.getCurrentItem()).getProvid();
            updateCity(provinceId);
        } else if (wheel == mViewCity) {
            String cityId = cityBeans.get(mViewCity.getCurrentItem()).getCityid();
            updateArea(cityId);
        }
    }

    /**
     * On failure or an empty list, the flag takes the dialog's visibility. While the dialog is
     * still hidden during the first load it drops to false so the city row can retry, and once the
     * dialog is open it stays true. On success it selects the first city and loads its districts.
     */
    private void updateCity(String provinceId) {


        NetApi.getCity(provinceId, new BaseFDAsyncHandler<GetCityRep>() {

            @Override
            public void onTaskFailed(GetCityRep getCityRep, Exception exception) {
                Tips.tipShort(mActivity, "网络异常，请检查网络");
                flag_cityDialog_showing = cityDialog.isShowing();
            }

            @Override
            public void onTaskFinish(GetCityRep result) {
                if (result == null) {
                    Tips.tipShort(mActivity, "网络异常，获取城市列表失败");
                    flag_cityDialog_showing = cityDialog.isShowing();
                } else {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // cityBeans is replaced only by a non-empty reply, so an empty reply
                        // leaves the previous list and wheel in place.
                        cityBeans = result.getData();
                        String[] cities = new String[cityBeans.size()];
                        for (int i = 0; i < cityBeans.size(); i++) {
                            GetCityRep.CityBean cityBean = cityBeans.get(i);
                            cities[i] = cityBean.getCity();
                        }
                        cityViewAdapter = new ArrayWheelAdapter<String>(mActivity, cities);
                        mViewCity.setViewAdapter(cityViewAdapter);
                        updateArea(cityBeans.get(0).getCityid());
                        mViewCity.setCurrentItem(0);
                        mViewCity.setVisibleItems(7);
                    }else{
                        Tips.tipShort(mActivity, "暂无城市信息");
                        flag_cityDialog_showing = cityDialog.isShowing();
                    }
                }
            }
        });

    }

    /**
     * This is the last link of the chain. A non-empty reply fills the district wheel at item 0 and
     * shows the dialog if it is hidden, while later calls from city scrolls only refill the wheel.
     */
    private void updateArea(String cityId) {

        NetApi.getArea(cityId, new BaseFDAsyncHandler<GetAreaRep>() {

            @Override
            public void onTaskFailed(GetAreaRep getAreaRep, Exception exception) {
                Tips.tipShort(mActivity, "网络异常，请检查网络");
                flag_cityDialog_showing = cityDialog.isShowing();
            }

            @Override
            public void onTaskFinish(GetAreaRep result) {
                if (result == null) {
                    Tips.tipShort(mActivity, "网络异常，获取城市列表失败");
                    flag_cityDialog_showing = cityDialog.isShowing();
                } else {
                    if (result.getData() != null && result.getData().size() > 0) {
                        // As with cities, areaBeans changes only on a non-empty reply, so the
                        // district wheel and its list always come from the same reply.
                        areaBeans = result.getData();
                        String[] areas = new String[areaBeans.size()];
                        for (int i = 0; i < areaBeans.size(); i++) {
                            GetAreaRep.AreaBean areaBean = areaBeans.get(i);
                            areas[i] = areaBean.getArea();
                        }
                        areaViewAdapter = new ArrayWheelAdapter<String>(mActivity, areas);
                        mViewDistrict.setViewAdapter(areaViewAdapter);
                        mViewDistrict.setCurrentItem(0);
                        mViewDistrict.setVisibleItems(7);
                        // Only the first successful district load shows the dialog, because later
                        // reloads find it already visible.
                        if (!cityDialog.isShowing()) {
                            cityDialog.show();
                        }

                    }else{
                        Tips.tipShort(mActivity, "暂无城市信息");
                        flag_cityDialog_showing = cityDialog.isShowing();
                    }
                }
            }
        });

    }
}
