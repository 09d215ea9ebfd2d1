/*
 * Fills contact rows with name, job number and an avatar loaded through Universal Image Loader,
 * and shows a group header on the first row of each group. getView asks startsGroup whether the
 * row's key differs from the previous row's, and asks groupOf for the header text. In department
 * mode that text comes from the department-name map passed to the constructor.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.addresslist.ZKSectionIndexer;
import com.dranolix.timecubeapp.database.Employee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

// Contacts: mode 0 groups the sorted list by letter (sort_key), mode 1 by department. A row
// starts a group, and shows its header, when its key differs from the row before; the list's
// letter jumps go through the caller's ZKSectionIndexer.
public class EmpListAdapter extends CommonAdapter<Employee> {
    /**
     * Any mode other than 1 is treated as letter grouping.
     */
    private static final int MODE_DEPT = 1;

    private final int mMode;
    private final Map<Long, String> mDeptMap;
    /**
     * The default avatar is shown while loading, for an empty path and on failure. Loaded images
     * are cached both in memory and on disk.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .showImageOnFail(R.drawable.default_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public EmpListAdapter(List<Employee> list, ZKSectionIndexer indexer, int mode, Context context) {
        // Without a department map, department-mode headers get null text.
        this(list, indexer, mode, null, context);
    }

    public EmpListAdapter(List<Employee> list, ZKSectionIndexer indexer, int mode, Map<Long, String> deptMap, Context context) {
        super(context, list);
        mMode = mode;
        mDeptMap = deptMap;
    }

    public void onDataSetChanged(List<Employee> list) {
        reFreshData(list);
    }

    private String groupOf(Employee emp) {
        if (mMode == MODE_DEPT) {
            return mDeptMap == null ? null : mDeptMap.get(emp.getDept_id());
        }
        return emp.getSort_key();
    }

    /**
     * Only neighbouring rows are compared, so grouping depends on the list being sorted by its
     * key. For example, sort keys A, A, B, A put headers on rows 0, 2 and 3.
     */
    private boolean startsGroup(int position) {
        if (position == 0) {
            return true;
        }
        if (mMode == MODE_DEPT) {
            return getItem(position).getDept_id() != getItem(position - 1).getDept_id();
        }
        return !TextUtils.equals(getItem(position).getSort_key(), getItem(position - 1).getSort_key());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_employee, parent, false);
        }
        Employee emp = getItem(position);
        TextView header = (TextView) convertView.findViewById(R.id.item_emp_header);
        if (startsGroup(position)) {
            // Both branches set visibility, because a recycled row may come from one that showed,
            // or hid, its header.
            header.setVisibility(View.VISIBLE);
            header.setText(groupOf(emp));
        } else {
            header.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.item_emp_name)).setText(emp.getFirst_name());
        ((TextView) convertView.findViewById(R.id.item_emp_job_number)).setText(emp.getJob_number());
        ImageLoader.getInstance().displayImage(emp.getEmp_photo_path(),
                (ImageView) convertView.findViewById(R.id.item_emp_avatar), mOptions);
        return convertView;
    }
}
