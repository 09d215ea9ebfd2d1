/*
 * Shows one page of last month's work ranking for the current company (UserService.companyId) in a
 * list. onCreate wires the list to an adapter backed by mList and starts loadRank. The callback
 * replaces mList with the result and refreshes the adapter. A server error shows a one-button
 * dialog closed in onClick; an exception thrown while starting the request is only logged.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.attendance.ZKWorkaholicsAPI;
import com.dranolix.android.api.attendance.meta.ZKWorkaholicsRank;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Last month's work-time ranking of the company (first page).
 */
public class LeaderBoardActivity extends BaseActivity {
    private static final String TAG = LeaderBoardActivity.class.getSimpleName();
    /**
     * Only page 1 is ever requested, so at most 50 ranks are shown and there is no further
     * loading.
     */
    private static final int PAGE_SIZE = 50;

    private List<ZKWorkaholicsRank> mList = new ArrayList<>();
    private RankAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_leader_board;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_leader_board), getString(R.string.title_activity_main));
        ListView listView = (ListView) findViewById(R.id.leader_board_lv);
        // The empty-state text shows whenever mList has no rows, including before the first
        // response and after an error.
        listView.setEmptyView(findViewById(R.id.list_empty_text));
        mAdapter = new RankAdapter();
        listView.setAdapter(mAdapter);
        loadRank();
    }

    public void loadRank() {
        ZKCustomDialogUtils.show(this, 0);
        try {
            // The call can throw before the request is sent; the catch below closes the progress
            // dialog so it does not stay on screen.
            ZKWorkaholicsAPI.queryZKTime5LastMonthWorkRank(getApplicationContext(), ZKTools.getYearAndMonth(true), 1,
                    UserService.companyId, PAGE_SIZE, new QueryListCallback<ZKWorkaholicsRank>() {
                        @Override
                        public void done(Map<String, Object> params, List<ZKWorkaholicsRank> list, IZKException e) {
                            ZKCustomDialogUtils.cancel();
                            if (e != null) {
                                showMessage(null, e.getMessage());
                                return;
                            }
                            // The list is cleared before adding, so a repeated call replaces the
                            // ranks instead of appending them.
                            mList.clear();
                            if (list != null) {
                                mList.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            // Only logged; the user sees the empty-state text, not an error dialog.
            ZKCustomDialogUtils.cancel();
            Log.e(TAG, "queryZKTime5LastMonthWorkRank: " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_button_single) {
            ZKCustomDialogUtils.cancel();
        }
    }

    /**
     * Reads straight from mList, so the data must be changed through mList followed by
     * notifyDataSetChanged.
     */
    private class RankAdapter extends CommonAdapter<ZKWorkaholicsRank> {
        RankAdapter() {
            super(LeaderBoardActivity.this, mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_leader_board, parent, false);
            }
            ZKWorkaholicsRank rank = getItem(position);
            // Work time is treated as minutes and split into hours and remaining minutes. For
            // example 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2" + hour text + "5" +
            // minute text.
            long minutes = rank.getWorkTime();
            ((TextView) convertView.findViewById(R.id.rank_text)).setText(String.valueOf(rank.getRanking()));
            ((TextView) convertView.findViewById(R.id.rank_name)).setText(rank.getName());
            ((TextView) convertView.findViewById(R.id.rank_work_time)).setText(minutes / 60 + getString(R.string.hour)
                    + minutes % 60 + getString(R.string.minute));
            return convertView;
        }
    }
}
