/*
 * Binds a caller-owned list of home menu services to rows of a title and an optional description.
 * getItem returns null for a null list or an out-of-range position instead of throwing. getView
 * relies on that null to fall back to an empty title and a hidden description. Recycled rows are
 * reused, so every call sets both text and visibility.
 */
package com.selveno.fastdoor.iteration.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.bean.GetUserMenuBean;

import java.util.List;

/**
 * Rows of the home service menu: the service title and its description. The list is the
 * caller's; call notifyDataSetChanged after changing it.
 */
public class UserMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<GetUserMenuBean.UserMenuService> list;

    public UserMenuAdapter(Context context, List<GetUserMenuBean.UserMenuService> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public GetUserMenuBean.UserMenuService getItem(int position) {
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row take the parent's
            // layout params while the list adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_menu, parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_menu_title);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_menu_info);
        GetUserMenuBean.UserMenuService item = getItem(position);
        tvTitle.setText(item == null ? "" : item.getTitle());
        String info = item == null ? null : item.getInfo();
        tvInfo.setText(info);
        // The visibility is set both ways because a recycled row may come back with the
        // description hidden; a null or empty description collapses the line.
        tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
