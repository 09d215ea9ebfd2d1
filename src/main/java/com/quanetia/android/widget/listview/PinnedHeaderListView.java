package com.quanetia.android.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The contact list; its callers use it as a plain ListView. */
public class PinnedHeaderListView extends ListView {

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
