/*
 * Runs the add-order form: the user picks a receipt photo from the camera or gallery, fills in
 * shop name, mobile, address, price and count, and submits them with the photo in one upload task.
 * Tapping the image opens a bottom dialog whose camera or gallery item creates an
 * ImageChooserManager and starts it. The picker result comes back through onActivityResult to that
 * manager, which reports to onImageChosen, where the small thumbnail becomes photoFile and the
 * preview. A successful upload deletes the file and clears the form, and an expired login opens
 * the login screen.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.module.user.act.ActLogin;
import com.selveno.fastdoor.module.user.task.FillAddReq;
import com.selveno.fastdoor.module.user.task.FillAddRes;
import com.selveno.fastdoor.module.user.task.FillAddTask;
import com.core.log.Logger;
import com.core.takephoto.api.ChooserType;
import com.core.takephoto.api.ChosenImage;
import com.core.takephoto.api.ImageChooserListener;
import com.core.takephoto.api.ImageChooserManager;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.io.File;

public class ActOrderAdd extends Activity implements View.OnClickListener, ImageChooserListener {
	private EditText et_shop_name;
	private EditText et_address;
	private EditText et_price;
	private EditText et_num;
	private EditText et_mobile;
	private ImageView img_card_id;
	private Button btn_back;
	private Button btn_submit;
	/**
	 * Created on first use and then reused; dismissProgressDialog only hides it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Belongs to this activity instance and is reused while it lives. dismissDialog clears it, so
	 * the next open inflates a new dialog.
	 */
	private Dialog photoDialog;
	private ImageChooserManager imageChooserManager;
	/**
	 * Chooser mode recorded when a chooser starts, used to rebuild the manager if it is null when
	 * the result arrives.
	 */
	private int chooserType;
	/**
	 * Output path returned by choose(), passed to reinitialize when the manager is rebuilt.
	 */
	private String filePath;
	/**
	 * Small thumbnail of the chosen photo. submitOrder will not send while it is null, and a
	 * successful upload deletes the file and sets this back to null.
	 */
	private File photoFile;
	/**
	 * Static, so it is shared by every instance of this activity; it is set to 0 before the photo
	 * dialog opens, and doShowSelectImg acts only when it is 0.
	 */
	private static int flag = 0;
	public final void showProgressDialog(final String message) {
		// Exceptions from creating or showing the dialog are logged instead of thrown.
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}
			mProgressDialog.setMessage(message);
			mProgressDialog.show();

		} catch (Exception e) {
			Logger.exception(e);
		}

	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_add);
		
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(ActOrderAdd.this);
		
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(ActOrderAdd.this);
		
		
		et_shop_name=(EditText) findViewById(R.id.et_shop_name);
		et_address=(EditText) findViewById(R.id.et_address);
		et_price=(EditText) findViewById(R.id.et_price);
		et_num=(EditText) findViewById(R.id.et_num);
		et_mobile=(EditText) findViewById(R.id.et_mobile);
		img_card_id=(ImageView) findViewById(R.id.img_card_id);
		img_card_id.setOnClickListener(ActOrderAdd.this);
		
	}
	 @Override
		public void onClick(View v) {
		 	switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_submit:
				
				submitOrder();
				
				
				
				break;
			case R.id.img_card_id:
				flag = 0;
				showOpenPhotoDialog(this);
				break;

			default:
				break;
			}
		 	
		 
		 }
	 

		//拍照之后执行回调
		@Override
		protected void onActivityResult(int requestCode,
				int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A cancelled camera or gallery returns here without calling the manager, so photoFile
			// keeps its previous value.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// 图库选择, 拍照
			if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
				// When the manager is null in this instance, it is rebuilt from chooserType and
				// filePath before the result is handed over.
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
				imageChooserManager.submit(requestCode, data);
			}
		}

		/**
		 * 重新初始化farctivity创建
		 */
		private void reinitializeImageChooser() {
			imageChooserManager = new ImageChooserManager(this, chooserType,
					"kuaifuwu", true);
			imageChooserManager.setImageChooserListener(this);
			imageChooserManager.reinitialize(filePath);
		}

		@Override
		public void onImageChosen(final ChosenImage image) {
			
			Log.i("ts", "tupian:" + image);

			// The preview update is posted with runOnUiThread so it runs on the UI thread; a null
			// image is ignored.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (image != null) {
						
						doShowSelectImg(image);
						
					}
				}
			});
		}
		
		
		/**
		 * 显示拍照或者从图库选择的照片
		 * 保存file
		 * @param image
		 */
		private void doShowSelectImg(ChosenImage image) {
			Log.i("ts","path:" + image.getFilePathOriginal() + ","
					+ image.getFileThumbnail() + ","
					+ image.getFileThumbnailSmall());
			if (flag == 0) {
				// The small thumbnail, not the original, is both uploaded and previewed.
				photoFile = new File(image.getFileThumbnailSmall());
				img_card_id.setImageURI(Uri.parse(new File(image
						.getFileThumbnailSmall()).toString()));

			}
		}

		@Override
		public void onError(String reason) {
		}
		/**
		 * 打开照相要用dialog
		 * @param activity
		 */
		public void showOpenPhotoDialog(final Activity activity) {
			if (activity.isFinishing()) {
				return;
			}
			if (photoDialog == null) {
				photoDialog = new Dialog(activity, R.style.share_dialog);
				View content_view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
				photoDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
				photoDialog.addContentView(content_view, params);
				View blank_view = content_view.findViewById(R.id.photo_other_view);
				blank_view.setOnClickListener(photoDialogListener);
				View camera_view = content_view.findViewById(R.id.photo_open_camare);
				camera_view.setOnClickListener(photoDialogListener);
				View gallery_view = content_view.findViewById(R.id.photo_open_galerry);
				gallery_view.setOnClickListener(photoDialogListener);
				View cancel_view = content_view.findViewById(R.id.photo_share_cancel);
				cancel_view.setOnClickListener(photoDialogListener);
			}
			// Shows only while the activity is alive and the dialog is not already visible, so a
			// repeated tap does not show it twice.
			if (!activity.isFinishing() && photoDialog != null && !photoDialog.isShowing()) {
				photoDialog.show();
			}
		}

		private View.OnClickListener photoDialogListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tap, including the blank area and cancel, closes and drops the dialog; the
				// camera and gallery items start their chooser first.
				switch (v.getId()) {
				case R.id.photo_open_camare:
					doGetTakePhoto();
					break;
				case R.id.photo_open_galerry:
					doGetPhotoFromGallery();
					break;
				default:
					break;
				}
				dismissDialog();
			}
		};

		public void dismissDialog() {
			if (photoDialog != null) {
				photoDialog.dismiss();
				photoDialog = null;
			}
		}

		/**
		 * 启动拍照功能
		 */
		protected void doGetTakePhoto() {
			Logger.e("doGetTakePhoto");
			chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
			imageChooserManager = new ImageChooserManager(this,
					ChooserType.REQUEST_CAPTURE_PICTURE, "kuaifuwu",
					true);

			imageChooserManager.setImageChooserListener(this);
			try {
				// The returned path is kept for reinitializeImageChooser; if choose() throws, the
				// exception is printed and filePath keeps its old value.
				filePath = imageChooserManager.choose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 启动图库相册
		 */
		protected void doGetPhotoFromGallery() {
			Logger.e("doGetPhotoFromGallery");
			chooserType = ChooserType.REQUEST_PICK_PICTURE;
			imageChooserManager = new ImageChooserManager(this,
					ChooserType.REQUEST_PICK_PICTURE, "kuaifuwu",
					true);
			imageChooserManager.setImageChooserListener(this);
			try {
				// As with the camera, the returned path is kept for a rebuild and exceptions are
				// only printed.
				filePath = imageChooserManager.choose();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  
	  
	/**
	 * Checks the photo, shop name, mobile, address, price and count in that order. The first
	 * failure shows a toast and nothing is sent. Price is read as a float and count as an int; one
	 * that does not parse (e.g. "." or a count past the int range) is such a failure.
	 */
	private void submitOrder(){
		if (photoFile == null) {
			Tips.tipShort(ActOrderAdd.this, "请确保照片不为空");
		}else {
			// The request and task are built before any field is checked, but the task is executed
			// only when every check passes.
			final FillAddReq req=new FillAddReq();
			req.setFile1(photoFile);
			FillAddTask task=new FillAddTask();
			task.setReq(req);
			String shop_name=et_shop_name.getText().toString();
			if (TextUtils.isEmpty(shop_name)) {
				Tips.tipShort(ActOrderAdd.this, "商户名不能为空");
				
			}else {
				String mobile=et_mobile.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					Tips.tipShort(ActOrderAdd.this, "顾客电话不能为空");
				}else {
					String address=et_address.getText().toString();
					if (TextUtils.isEmpty(address)) {
						Tips.tipShort(ActOrderAdd.this, "地址不能为空");
					}else {
						String cargo_price=et_price.getText().toString();
						if (TextUtils.isEmpty(cargo_price)) {
							Tips.tipShort(ActOrderAdd.this, "价格不能为空");
						}else {
							float price;
							try {
								// Example: "12.5" gives 12.5f. The text is read again from the
								// field, which holds the same value that was just checked.
								price=Float.valueOf(et_price.getText().toString());
							} catch (NumberFormatException e) {
								Tips.tipShort(ActOrderAdd.this, "价格格式不正确");
								return;
							}
							String num=et_num.getText().toString();
							if (TextUtils.isEmpty(num)) {
								Tips.tipShort(ActOrderAdd.this, "份数不能为空");
							}else {
								int sum;
								try {
									// Example: "3" gives 3, while "3.5" throws and shows the
									// format tip.
									sum=Integer.valueOf(et_num.getText().toString());
								} catch (NumberFormatException e) {
									Tips.tipShort(ActOrderAdd.this, "份数格式不正确");
									return;
								}
								task.supplier_name=shop_name;
								task.receiver_address=address;
								task.cargo_price=price;
								task.receiver_nums=sum;
								task.mobile=mobile;
								
								

								// onTaskStart shows the upload progress, and both the finish and
								// failure callbacks hide it first.
								task.execute(new AsyncTaskHandler<Void, Void, FillAddRes>() {

									@Override
									public void onTaskStart() {
										showProgressDialog("上传中...");

									}

									@Override
									public void onTaskProgress(Void... value) {

									}

									@Override
									public void onTaskFinish(FillAddRes result) {
										dismissProgressDialog();
										if (result != null) {
											String respcd = result.getRespcd();
											// Only "0000" counts as success. "2002" opens the
											// login screen, any other code shows the server's
											// error text, and a null result shows a network tip.
											if ("0000".equals(respcd)) {
												// The uploaded thumbnail is deleted and photoFile
												// cleared, so the next submit needs a new photo. The
												// mobile field is left filled.
												photoFile.delete();
												photoFile=null;
												Tips.tipShort(ActOrderAdd.this, "上传成功");
												// 清空表单
												et_shop_name.setText("");
												et_address.setText("");
												et_price.setText("");
												et_num.setText("");
												img_card_id.setImageResource(R.drawable.upload_tickets);
												et_shop_name.setFocusable(true);
												
												
											} else if ("2002".equals(respcd)) {
												Tips.tipShort(ActOrderAdd.this, "用户登录过期");
												Intent i = new Intent(ActOrderAdd.this,ActLogin.class);
												startActivity(i);
												return;
											} else {
												Tips.tipShort(ActOrderAdd.this,result.getResperr());
											}
										} else {
											Tips.tipShort(ActOrderAdd.this, "网络出现异常");
										}

									}

									@Override
									public void onTaskFailed(FillAddRes result,
											Exception exception) {
										dismissProgressDialog();
											Tips.tipShort(ActOrderAdd.this, "网络错误");

									}
								});
							}
						}
					}
				}
			}
		}
		
	}
	
}
