/*
 * Loads history records for the user id stored in preferences and shows them in an
 * ExpandableListView. After the activity is created, initData sends the request through
 * GetWDHistoryXTask. When the task finishes, the records fill the list, every group is expanded
 * and group clicks are swallowed. A missing result, data object or record list ends in a "no
 * records" tip, while a failed task shows a network tip.
 */
package com.selveno.fastdoor.iteration.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selveno.fastdoor.App;
import com.selveno.fastdoor.R;
import com.selveno.fastdoor.confige.Confige;
import com.selveno.fastdoor.iteration.adapter.WDHistoryAdapter;
import com.selveno.fastdoor.iteration.base.BaseFragment;
import com.selveno.fastdoor.iteration.net.GetWDHistoryRes;
import com.selveno.fastdoor.iteration.net.GetWDHistoryXTask;
import com.selveno.fastdoor.module.order.tasknew.getMyWalletReq;
import com.core.task.AsyncTaskHandler;
import com.core.utils.Tips;

import java.util.List;

public class WithdrawFragment extends BaseFragment {


    @Bind(R.id.lv_wd_history)
    ExpandableListView lvWdHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_wd_history, null);
        // Binding fills lvWdHistory before onActivityCreated calls initData, which uses it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        getMyWalletReq req = new getMyWalletReq();
        // A missing user_id preference sends 0.
        req.setUser_id(App.pref.getInt(Confige.Key.user_id, 0));
        GetWDHistoryXTask getWDHistoryXTask = new GetWDHistoryXTask();
        getWDHistoryXTask.setReq(req);
        getWDHistoryXTask.execute(new AsyncTaskHandler<Void, Void, GetWDHistoryRes>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskFinish(GetWDHistoryRes getWDHistoryRes) {
                try {
                    // A null result, data object or record list throws NullPointerException inside
                    // this block, and the catch turns it into the "no records" tip.
                    GetWDHistoryRes.DataEntity data = getWDHistoryRes.getData();
                    List<GetWDHistoryRes.DataDataEntity> dataData = data.getData();
                    // The adapter is set before the size check, so an empty list still replaces
                    // the earlier contents.
                    lvWdHistory.setAdapter(new WDHistoryAdapter(mActivity, dataData));
                    if (dataData.size() > 0) {
                        // Expands every group, so three records expand groups 0 to 2 and their
                        // children show without a tap.
                        for (int i = 0; i < dataData.size(); i++) {
                            lvWdHistory.expandGroup(i);
                        }
                    }
                    lvWdHistory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes group clicks, so expanded groups cannot be
                            // collapsed.
                            return true;
                        }
                    });
                } catch (NullPointerException ne) {
                    Tips.tipShort(mActivity, "暂无记录");
                    ne.printStackTrace();
                }
            }

            @Override
            public void onTaskFailed(GetWDHistoryRes getWDHistoryRes, Exception e) {
                // A failed task shows a network tip and leaves the list as it was.
                Tips.tipShort(mActivity, "网络异常，请检查网络");
            }

            @Override
            public void onTaskProgress(Void... progresses) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
