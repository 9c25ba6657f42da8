/*
 * Lays the skills of one SkillDetailAdapter out two to a row for a ListView. Each row is rebuilt
 * on every getView call and holds two equal-width cells. Each cell is the detail adapter's own
 * view for that position, or a blank spacer when the count is odd.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.selveno.fastdoor.iteration.bean.CourierSkillBean;

import java.util.List;

/**
 * Skill list of SkillChooseFragment: each row holds two cells drawn by SkillDetailAdapter
 * (position 2*row on the left, 2*row+1 on the right), which also keeps the selection.
 */
public class SkillAdapter extends BaseAdapter {

    private final Context context;
    private final SkillDetailAdapter detailAdapter;

    public SkillAdapter(Context context, List<CourierSkillBean> dataList) {
        this.context = context;
        this.detailAdapter = new SkillDetailAdapter(context, dataList);
    }

    @Override
    public int getCount() {
        // Rounds up, so 5 skills give 3 rows with the last row holding one skill; 0 skills give 0
        // rows.
        return (detailAdapter.getCount() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the left cell's item of the row.
        return detailAdapter.getItem(position * 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = position * 2; i < position * 2 + 2; i++) {
            // Width 0 with weight 1 makes both cells split the row width evenly.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i < detailAdapter.getCount()) {
                row.addView(detailAdapter.getView(i, null, row), lp);
            } else {
                // The blank spacer keeps a lone last skill at half width instead of stretching
                // across the row.
                row.addView(new View(context), lp);
            }
        }
        return row;
    }
}
