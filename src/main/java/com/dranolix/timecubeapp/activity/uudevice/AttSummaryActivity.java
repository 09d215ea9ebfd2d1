/*
 * Lists the device's summary rows from the local database in ascending order, one row per person.
 * Each row shows name and pin, department, real and standard work time, overtime and absence. The
 * list is read once in onCreate, and an empty result shows the empty-text view. start launches the
 * screen from any Context.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBMulManager;

import java.util.List;

/**
 * The device's summary report form, one row per person.
 */
public class AttSummaryActivity extends BaseActivity {

    private List<UuSummaryData> mList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AttSummaryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_att_summary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_att_summary), getString(R.string.title_activity_attendance_statistics));
        // Read once; database changes made later are not shown until the screen is opened again.
        mList = DBMulManager.getUuSummaryDataAsc();
        ListView listView = (ListView) findViewById(R.id.att_summary_lv);
        listView.setEmptyView(findViewById(R.id.list_empty_text));
        listView.setAdapter(new CommonAdapter<UuSummaryData>(this, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused, so every text view is set on each call to avoid
                // showing another person's values.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_att_summary, parent, false);
                }
                UuSummaryData data = getItem(position);
                ((TextView) convertView.findViewById(R.id.summary_name)).setText(data.getName() + " (" + data.getPin() + ")");
                ((TextView) convertView.findViewById(R.id.summary_dept)).setText(data.getDepartment());
                // uu_real_time / uu_std_time hold the "(hour)" and "(day)" placeholders
                ((TextView) convertView.findViewById(R.id.summary_real)).setText(getString(R.string.uu_real_time)
                        .replace("(hour)", String.valueOf(data.getRealWorkHour())).replace("(day)", String.valueOf(data.getRealAttDay())));
                ((TextView) convertView.findViewById(R.id.summary_std)).setText(getString(R.string.uu_std_time)
                        .replace("(hour)", String.valueOf(data.getStdWorkHour())).replace("(day)", String.valueOf(data.getStdAttDay())));
                ((TextView) convertView.findViewById(R.id.summary_other)).setText(
                        getString(R.string.att_summary_other, data.getOverTimeHour(), data.getAbsentDay()));
                return convertView;
            }
        });
    }
}
