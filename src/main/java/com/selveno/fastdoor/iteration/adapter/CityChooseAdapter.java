/*
 * Lists cities from a list of Group entries and highlights the entry whose group id equals
 * selectGroupId, using the chosen background and green text. All other entries get the plain
 * background and grey text. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.bean.Group;

import java.util.ArrayList;

public class CityChooseAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so changes made to the caller's list appear at the next redraw.
     */
    private ArrayList<Group> dataList;
    private int selectGroupId;
    private Resources resources;

    /**
     * Only stores the id; rows change their look once the adapter is told to redraw. Until this is
     * called the id is 0.
     */
    public void setSelectGroupId(int selectGroupId) {
        this.selectGroupId = selectGroupId;
    }

    public CityChooseAdapter(Context context, ArrayList<Group> data) {
        this.context = context;
        this.dataList = data;
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Group getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Group group = getItem(position);
        convertView = convertView == null ? View.inflate(context,
                R.layout.item_city, null) : convertView;
        ViewHolder holder = ViewHolder.getHolder(convertView);
        holder.tv_city.setText(group.getCity());
        // Both branches set background and colour because a reused row may still carry the other
        // style.
        if(selectGroupId == group.getGroup_id()){
            holder.tv_city.setBackgroundResource(R.drawable.bg_city_choose);
            holder.tv_city.setTextColor(resources.getColor(R.color.qf_green));
        }else{
            holder.tv_city.setBackgroundResource(R.drawable.bg_city_unchoose);
            holder.tv_city.setTextColor(resources.getColor(R.color.qf_text_70));
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView tv_city;

        public ViewHolder(View itemView) {
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
        }

        /**
         * Creates and tags a holder the first time a row view is seen, and returns the tagged one
         * after that.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
