/*
 * Shows a list of courier ratings. Each row has a time, a star score and order info, plus a block
 * with the commenter's avatar, name, gender icon and text when the comment has content. Rows are
 * reused through a ViewHolder stored in the view tag and bound with ButterKnife. The last row also
 * shows a "more" view whose clicks go to the hosting context, which has to be a NewPageActivity or
 * the cast fails.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.bean.CourierCommentBean.CommentEntity;
import com.selveno.fastdoor.iteration.bean.CourierCommentBean.DataDataEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CourierCommentAdapter extends BaseAdapter
{
	private final Context context;
	private List<DataDataEntity> dataList;
	private DisplayImageOptions options;

	public CourierCommentAdapter(Context context,
		List<DataDataEntity> dataList)
	{
		this.context = context;
		this.dataList = dataList;
		// Avatars use the head_men image while loading, for an empty URL and on failure. They are
		// decoded as RGB_565, cached in memory and on disk, and drawn rounded with a corner radius
		// of Integer.MAX_VALUE.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.head_men)
			.showImageForEmptyUri(R.drawable.head_men)
			.showImageOnFail(R.drawable.head_men)
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(Integer.MAX_VALUE)).build();
	}

	/**
	 * Replaces the list without redrawing, so the caller has to notify the adapter afterwards.
	 */
	public void setDataList(List<DataDataEntity> dataList)
	{
		this.dataList = dataList;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so getItem and getView are not reached while it is null.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public DataDataEntity getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		convertView = convertView == null ? View.inflate(context,
			R.layout.adapter_couier_comment, null) : convertView;
		ViewHolder holder = ViewHolder.getHolder(convertView);
		DataDataEntity dataEntity = getItem(position);
		holder.tvTime.setText(dataEntity.getTime());
		holder.ratingBar.setRating(dataEntity.getScore());
		holder.tvOrderInfo.setText(dataEntity.getOrder_info());
		CommentEntity comment = dataEntity.getComment();
		// A comment with empty content hides the whole block, the same as having no comment.
		if (comment != null
			&& !TextUtils.isEmpty(comment.getContent()))
		{
			holder.rlContent.setVisibility(View.VISIBLE);
			App.mImageLoader.displayImage(comment.getHead_portrait_url(),
				holder.ivHead, options);
			holder.tvName.setText(comment.getName());
			// Gender 1 puts the boy icon to the right of the name; any other value shows the girl
			// icon.
			holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				comment.getGender() == 1 ? R.drawable.boy
					: R.drawable.girl,
				0);
			holder.tvContent.setText(comment.getContent());
		}
		else
		{
			holder.rlContent.setVisibility(View.GONE);
		}

		// only the last item shows the "more" button
		if (position == getCount() - 1)
		{
			// Example: with 5 rows only position 4 qualifies. The else branch is needed because a
			// recycled row may have been the last row before.
			holder.tvMore.setVisibility(View.VISIBLE);
			holder.tvMore.setOnClickListener((NewPageActivity) context);
		}
		else
		{
			holder.tvMore.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder
	{
		@Bind(R.id.tv_time)
		TextView tvTime;
		@Bind(R.id.ratingBar)
		RatingBar ratingBar;
		@Bind(R.id.tv_order_info)
		TextView tvOrderInfo;
		@Bind(R.id.iv_head)
		ImageView ivHead;
		@Bind(R.id.tv_name)
		TextView tvName;
		@Bind(R.id.tv_content)
		TextView tvContent;
		@Bind(R.id.rl_content)
		RelativeLayout rlContent;
		@Bind(R.id.tv_more)
		TextView tvMore;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}

		static ViewHolder getHolder(View convertView)
		{
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null)
			{
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
