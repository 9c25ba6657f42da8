/*
 * Loads the courier's comments page by page into a list that the adapter shares. initData asks for
 * page 1; each tv_more click asks for pageNumber + 1, and onSuccess appends the page, advances
 * pageNumber only when rows came back and sets noMore when fewer than PAGE_SIZE arrived. Tapping
 * tv_no_comment retries page 1 while nothing has loaded.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.core.utils.Tips;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.iteration.adapter.CourierCommentAdapter;
import com.selveno.fastdoor.iteration.base.BaseHaveHandlerFragment;
import com.selveno.fastdoor.iteration.bean.CourierCommentBean;
import com.selveno.fastdoor.iteration.net_new.NetApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The users' comments on the courier ("用户评价"), a page at a time. The last row's tv_more
 * reaches onClick through the host NewPageActivity and loads the next page.
 */
public class CourierCommentFragment extends BaseHaveHandlerFragment<CourierCommentBean> {

    private static final int PAGE_SIZE = 10;

    private View rootView;
    private TextView tvNoComment;
    private CourierCommentAdapter adapter;
    /**
     * Shared with the adapter, so it is only appended to, and notifyDataSetChanged follows each
     * append.
     */
    private final List<CourierCommentBean.DataDataEntity> comments = new ArrayList<>();
    /** Last page loaded; 0 before the first. */
    private int pageNumber;
    private boolean noMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_courier_comment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ListView lvComment = (ListView) rootView.findViewById(R.id.lv_comment);
        tvNoComment = (TextView) rootView.findViewById(R.id.tv_no_comment);
        tvNoComment.setOnClickListener(this);
        // the adapter hands tv_more clicks to the host, which passes them on here
        adapter = new CourierCommentAdapter(mActivity, comments);
        lvComment.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        load(1);
    }

    private void load(int page) {
        NetApi.getCourierComment(page, PAGE_SIZE, mJsonHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                if (noMore) {
                    Tips.tipShort(mActivity, "没有更多评价了");
                } else {
                    // E.g. after pages 1 and 2 have loaded, pageNumber is 2 and this asks for page
                    // 3.
                    load(pageNumber + 1);
                }
                break;
            case R.id.tv_no_comment:
                // Retries only while the list is empty; once rows have loaded, the empty view is
                // hidden anyway.
                if (comments.isEmpty()) {
                    load(1);
                }
                break;
        }
    }

    @Override
    protected Class<CourierCommentBean> getResponseClass() {
        return CourierCommentBean.class;
    }

    @Override
    protected void onSuccess(CourierCommentBean response) {
        CourierCommentBean.DataEntity data = response.getData();
        if (data == null || !"ok".equals(data.getStatus())) {
            Tips.tipShort(mActivity, "获取评价失败");
            return;
        }
        List<CourierCommentBean.DataDataEntity> page = data.getData();
        int size = page == null ? 0 : page.size();
        // pageNumber counts only pages that returned rows, so an empty reply does not move the
        // next request forward.
        if (size > 0) {
            pageNumber++;
            comments.addAll(page);
            adapter.notifyDataSetChanged();
        } else if (pageNumber > 0) {
            Tips.tipShort(mActivity, "没有更多评价了");
        }
        // Set on every good reply: 10 rows leaves it false, while 7 or 0 rows set it true. For
        // example, replies of 10, 10 and 3 rows give pageNumber 3 and noMore true.
        noMore = size < PAGE_SIZE;
        tvNoComment.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getHttpTaskName() {
        return "获取骑士评价";
    }
}
