/*
 * Sends the star rating and optional text of the finished order to the server. Submitting is
 * refused until at least one star is set. The button is disabled while the request runs, and each
 * reply code leads to a tip, a result for the caller, or the login screen.
 */
package com.selveno.fastdoor.module.order.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.core.utils.Tips;
import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.base.BaseRequest;
import com.selveno.fastdoor.base.BaseResponse;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.base.BaseFDAsyncHandler;
import com.selveno.fastdoor.iteration.base.BaseFDTask;
import com.selveno.fastdoor.iteration.net.ApiConstant;
import com.selveno.fastdoor.module.user.act.ActLogin;

/**
 * Rates the courier of a finished order (ApiConstant.doComment). In: "orderid", "shipid" and
 * "courierid" (Strings), "index"; out: RESULT_OK with "index" once the rating is stored.
 */
public class ActComment extends Activity implements View.OnClickListener {

	private RatingBar rb_score;
	private EditText et_comment;
	private Button btn_submit;

	/** Body of the rating request. */
	public static class CommentReq extends BaseRequest {
		int user_id;
		String order_id;
		int ship_id;
		int courier_id;
		int score;
		String content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_comment);
		findViewById(R.id.btn_back).setOnClickListener(this);
		rb_score = (RatingBar) findViewById(R.id.rb_score);
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	/**
	 * A missing or non-numeric extra becomes 0, because Integer.parseInt throws on null and on bad
	 * text.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private void submit() {
		// The rating is truncated: 3.5 stars sends 3, and 0.5 counts as 0 and is refused.
		int score = (int) rb_score.getRating();
		if (score < 1) {
			Tips.tipShort(this, "请为服务者打分");
			return;
		}
		Intent in = getIntent();
		CommentReq req = new CommentReq();
		// A user id that was never stored is sent as 0.
		req.user_id = App.pref.getInt(Confige.Key.user_id, 0);
		req.order_id = in.getStringExtra("orderid");
		req.ship_id = toInt(in.getStringExtra("shipid"));
		req.courier_id = toInt(in.getStringExtra("courierid"));
		req.score = score;
		req.content = et_comment.getText().toString().trim();
		BaseFDTask<CommentReq, BaseResponse> task = new BaseFDTask<CommentReq, BaseResponse>(
				ApiConstant.doComment, BaseResponse.class, "评价服务者");
		task.setReq(req);
		// Disabling the button blocks a second submit. Both callbacks enable it again.
		btn_submit.setEnabled(false);
		task.execute(new BaseFDAsyncHandler<BaseResponse>() {
			@Override
			public void onTaskFailed(BaseResponse t, Exception e) {
				btn_submit.setEnabled(true);
				Tips.tipShort(ActComment.this, "网络错误");
			}

			@Override
			public void onTaskFinish(BaseResponse result) {
				btn_submit.setEnabled(true);
				if (result == null) {
					Tips.tipShort(ActComment.this, "网络错误");
				} else if ("0000".equals(result.getRespcd())) {
					Tips.tipShort(ActComment.this, "评价成功");
					Intent data = new Intent();
					data.putExtra("index", getIntent().getIntExtra("index", 0));
					setResult(RESULT_OK, data);
					finish();
				} else if ("2002".equals(result.getRespcd())) {
					Tips.tipShort(ActComment.this, "用户登录过期");
					startActivity(new Intent(ActComment.this, ActLogin.class));
				} else {
					// Any other code shows the server's error text.
					Tips.tipShort(ActComment.this, result.getResperr());
				}
			}
		});
	}
}
