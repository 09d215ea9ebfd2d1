/*
 * Base ListView adapter holding a context, an inflater made from it and the list reference given
 * by the caller. Subclasses supply getView and read rows through getItem.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

// List adapter over a replaceable list; subclasses build the rows.
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;

    public CommonAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Swaps in the given reference rather than a copy, then notifies the view so it asks getCount
     * and getView again.
     */
    public void reFreshData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when a reFreshData reorders the rows.
        return position;
    }
}
