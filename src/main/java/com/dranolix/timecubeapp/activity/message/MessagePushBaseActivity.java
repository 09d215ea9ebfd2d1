package com.dranolix.timecubeapp.activity.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.quanetia.android.widget.listview.ReFlashListView;

import java.util.ArrayList;
import java.util.List;

public abstract class MessagePushBaseActivity extends BaseActivity implements ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {
    private static final String TAG = MessagePushBaseActivity.class.getName();

    public CommonAdapter mAdapter;
    public List<Message> mList = new ArrayList<>();
    public int mCurPage = 1;

    public ReFlashListView mMessageListView;

    public int mPageSize = 20;
    public int mStatus = 0;
    private LinearLayout mNoDataLayout;

    private int msgStart;
    private int msgEnd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseView();
    }

    public void initBaseView() {
        msgStart = getMsgStart();
        msgEnd = getMsgEnd();
        mMessageListView = ((ReFlashListView) this.contentView.findViewById(R.id.message_push_listview));
        mNoDataLayout = ((LinearLayout) this.contentView.findViewById(R.id.no_data_layout));
        mMessageListView.setOnLoadListener(this);
        mMessageListView.setOnRefreshListener(this);
        loadList(null, true, mCurPage, mPageSize, mStatus);
    }

    public void onLoad(ReFlashListView listView) {
        loadList(listView, false, mCurPage, mPageSize, mStatus);
    }

    @Override
    public void onRefresh(ReFlashListView listView) {
        mCurPage = 1;
        loadList(listView, true, mCurPage, mPageSize, mStatus);
    }

    public void loadList(ReFlashListView listView, boolean isUp, int curPage, int pageSize, int status) {
        try {
            if (listView != null) {
                listView.onRefreshComplete();
                listView.onLoadComplete();
            }
            List<Message> newList = this.loadData(curPage, pageSize, status);
            Log.d(TAG, "New list:" + newList);
            if (isUp) {
                this.mList.clear();
                this.mAdapter = null;
                this.mMessageListView.removeAllViewsInLayout();
                if ((newList == null) || (newList.size() == 0)) {
                    this.mNoDataLayout.setVisibility(View.VISIBLE);
                    this.mMessageListView.setVisibility(View.GONE);
                    return;
                } else {
                    this.mNoDataLayout.setVisibility(View.GONE);
                    this.mMessageListView.setVisibility(View.VISIBLE);
                }
            }
            this.mList.addAll(newList);
            this.mCurPage = (1 + this.mList.size() / this.mPageSize);
            this.mMessageListView.setPageSize(this.loadDataTotalSize());
            this.mMessageListView.setResultSize(this.mList.size());
            if (this.mAdapter == null) {
                initAdapter(this.mList);
            } else {
                this.mAdapter.reFreshData(this.mList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }

    public List<Message> loadData(int curPage, int pageSize, int status) {
        return MessagePushService.queryMessageList(getToCmpId(), getToCudeId(), this.msgStart, this.msgEnd, null, pageSize, curPage);
    }

    public int loadDataTotalSize() {
        return MessagePushService.queryMessageListCount(getToCmpId(), getToCudeId(), this.msgStart, this.msgEnd, null, null, null).intValue();
    }

    public void onClick(View view) {
        super.onClick(view);
    }

    public abstract int getMsgStart();

    public abstract int getMsgEnd();

    public abstract Long getToCudeId();

    public abstract Long getToCmpId();

    public abstract void initAdapter(List<Message> list);
}
