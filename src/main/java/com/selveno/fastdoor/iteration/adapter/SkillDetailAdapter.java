/*
 * Lists courier skills as cells the user can tick and untick. It must be created with a
 * NewPageActivity whose content fragment is a SkillChooseFragment, which holds the chosen ids.
 * getView asks checkId for the tick image to show, and the shared click listener calls saveSkillId
 * or removeSkillId. Divider lines are shown or hidden by position alone, treating items as a
 * two-column grid.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.activity.NewPageActivity;
import com.selveno.fastdoor.iteration.bean.CourierSkillBean;
import com.selveno.fastdoor.iteration.fragment.SkillChooseFragment;

import java.util.List;

public class SkillDetailAdapter extends BaseAdapter {

    private Context context;
    // 数据源集合
    private List<CourierSkillBean> dataList;
    // 专业技能选择fragment
    private SkillChooseFragment skillChooseFragment;

    /**
     * @param dataList 必须用同一个集合源
     *                 初始化时，无需添加数据
     */
    public SkillDetailAdapter(Context context, List<CourierSkillBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        try {
            // If either cast fails, the ClassCastException is turned into a RuntimeException, so
            // the adapter cannot be built in any other host.
            skillChooseFragment = (SkillChooseFragment) ((NewPageActivity) context).getContentFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new RuntimeException("SkillAdapter must be used in SkillChooseFragment be dependent on NewPageActivity");
        }
    }

    public void setDataList(List<CourierSkillBean> dataList) {
        // 若外界传进来的数据集一个源，则手动保持单一数据源
        if (this.dataList != null && this.dataList != dataList) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
        } else {
            this.dataList = dataList;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public CourierSkillBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_skill_detail, null);
        }
        CourierSkillBean skillDetailEntity = getItem(position);
        ViewHolder holder = ViewHolder.getHolder(convertView);

        holder.tvSkillDetailTitle.setText(skillDetailEntity.getTitle());
        // getContent must be non-null. Blank content after trimming makes the text INVISIBLE,
        // which still keeps its space in the layout.
        if (TextUtils.isEmpty(skillDetailEntity.getContent().trim())) {
            holder.tvSkillDetailContent.setVisibility(View.INVISIBLE);
        } else {
            holder.tvSkillDetailContent.setVisibility(View.VISIBLE);
            holder.tvSkillDetailContent.setText(skillDetailEntity.getContent().trim());
        }

        // The id and flag are stored on the holder because the click listener gets only the view
        // and reads them back from its tag.
        holder.id = skillDetailEntity.getId();

        // Selection comes from the fragment rather than the holder, so a recycled view shows the
        // right tick for its new item.
        if (skillChooseFragment.checkId(holder.id)) {
            holder.ivSkillDetailSelect.setImageResource(R.drawable.duigou);
            holder.flag_isSelect = true;
        } else {
            holder.ivSkillDetailSelect.setImageResource(R.drawable.duigou_);
            holder.flag_isSelect = false;
        }

        convertView.setOnClickListener(skillClickListener);

        // 设置右侧线
        if (position % 2 == 0) {
            holder.line_right.setVisibility(View.VISIBLE);
        } else {
            holder.line_right.setVisibility(View.INVISIBLE);
        }

        // 设置底部线
        if (position % 2 == 0 && (position == getCount() - 1 || position == getCount() - 2)) {
            holder.line_bottom.setVisibility(View.GONE);
        } else if (position % 2 == 1 && position == getCount() - 1) {
            holder.line_bottom.setVisibility(View.GONE);
        } else {
            holder.line_bottom.setVisibility(View.VISIBLE);
        }

        // 设置头部线
        if (position == 0 || position == 1) {
            holder.line_top.setVisibility(View.VISIBLE);
        } else {
            holder.line_top.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_skill_detail_title)
        TextView tvSkillDetailTitle;
        @Bind(R.id.tv_skill_detail_content)
        TextView tvSkillDetailContent;
        @Bind(R.id.iv_skill_detail_select)
        ImageView ivSkillDetailSelect;
        @Bind(R.id.line_right)
        View line_right;
        @Bind(R.id.line_bottom)
        View line_bottom;
        @Bind(R.id.line_top)
        View line_top;
        int id;
        // 是否选择标志
        boolean flag_isSelect;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public static ViewHolder getHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * 整项点击事件
     */
    private View.OnClickListener skillClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Flips the tick image and the fragment's stored id together, then the flag, so all
            // three stay in step; a view without a holder tag is ignored.
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            if (viewHolder != null) {
                if (viewHolder.flag_isSelect) {
                    viewHolder.ivSkillDetailSelect.setImageResource(R.drawable.duigou_);

                    skillChooseFragment.removeSkillId(viewHolder.id);
                } else {
                    viewHolder.ivSkillDetailSelect.setImageResource(R.drawable.duigou);

                    skillChooseFragment.saveSkillId(viewHolder.id);
                }

                viewHolder.flag_isSelect = !viewHolder.flag_isSelect;
            }
        }
    };

}
