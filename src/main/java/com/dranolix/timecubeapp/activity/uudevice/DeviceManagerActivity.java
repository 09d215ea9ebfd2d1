/*
 * Lists every attendance device row stored in the local database, one row per device showing its
 * Wi-Fi name, its MAC and whether a user is bound on it. The rows are read once in onCreate and
 * handed to an anonymous CommonAdapter, which fills recycled row views. An empty table shows the
 * layout's empty-text view instead of rows.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.util.DBManager;

import java.util.List;

/**
 * Attendance devices stored on this phone (Wi-Fi name, MAC, the user bound on the device).
 */
public class DeviceManagerActivity extends BaseActivity {

    private List<UuDevice> mList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_device_manager), getString(R.string.action_settings));
        // Loaded once here and never reloaded, so devices added while the screen is open appear
        // only after it is recreated.
        mList = new DBManager<UuDevice>(this, UuDevice.class).loadAll();
        ListView listView = (ListView) findViewById(R.id.device_lv);
        listView.setEmptyView(findViewById(R.id.list_empty_text));
        listView.setAdapter(new CommonAdapter<UuDevice>(this, mList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The ListView recycles row views, so every field below is set on each call, not
                // only when a row is first inflated.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_device, parent, false);
                }
                UuDevice device = getItem(position);
                ((TextView) convertView.findViewById(R.id.device_ssid)).setText(device.getSSID());
                ((TextView) convertView.findViewById(R.id.device_bssid)).setText(device.getBSSID());
                TextView bind = (TextView) convertView.findViewById(R.id.device_bind);
                // A null bind PIN is the only test for "not bound". When a PIN exists, the bound
                // name and the PIN fill the two placeholders of the device_bound string.
                if (device.getBindPin() == null) {
                    bind.setText(R.string.device_not_bound);
                } else {
                    bind.setText(getString(R.string.device_bound, device.getBindName(), device.getBindPin()));
                }
                return convertView;
            }
        });
    }
}
