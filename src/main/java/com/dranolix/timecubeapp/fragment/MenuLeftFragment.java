/*
 * Builds the menu items when the view is created, from two parallel arrays: MainActivityV2 action
 * ids and string resources. The created views are kept in mItems in the same order. A click marks
 * the item selected with a gray background, forwards the view to the host's onClick and closes the
 * menu, and refreshSelected later clears every mark. refreshMenuTitle fills the header from
 * UserService's static user fields, and refreshMenuItem dims the cloud-only items in device mode.
 */
package com.dranolix.timecubeapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.services.UserService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanetia.android.tool.ZKTool;

/**
 * Left sliding menu of the workbench; the items carry MainActivityV2's ACTIVITY_* ids so that
 * MainActivityV2.onClick routes them.
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener {

    /**
     * MENU_IDS and MENU_TEXTS are matched by index and must keep the same length and order.
     * refreshMenuItem also relies on field clock-in and approval staying at indexes 1 and 2.
     */
    private static final int[] MENU_IDS = {MainActivityV2.ACTIVITY_WIFI_CHECK, MainActivityV2.ACTIVITY_FIELD_CLOCK,
            MainActivityV2.ACTIVITY_APPROCAL, MainActivityV2.ACTIVITY_LEADER_BOARD, MainActivityV2.ACTIVITY_ATTENDANCE_RECORDE,
            MainActivityV2.ACTIVITY_ATTENDANCE_STATISTICS, MainActivityV2.ACTIVITY_COMING_FEATURE,
            MainActivityV2.ACTIVITY_CONTACT_BOOK, MainActivityV2.ACTIVITY_NOTIFICATION, MainActivityV2.ACTIVITY_SETTING};
    private static final int[] MENU_TEXTS = {R.string.action_wifi_check_in, R.string.action_field_clock, R.string.action_request_review,
            R.string.title_activity_leader_board, R.string.action_attendance_record,
            R.string.title_activity_attendance_statistics, R.string.action_coming_feature,
            R.string.title_activity_contact_book, R.string.title_activity_message_cneter, R.string.action_settings};

    private ImageView mAvatar;
    private TextView mUserName;
    private TextView mCompanyName;
    private TextView[] mItems = new TextView[MENU_IDS.length];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_left, container, false);
        mAvatar = (ImageView) view.findViewById(R.id.menu_avatar);
        mUserName = (TextView) view.findViewById(R.id.menu_user_name);
        mCompanyName = (TextView) view.findViewById(R.id.menu_company_name);
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.menu_item_layout);
        for (int i = 0; i < MENU_IDS.length; i++) {
            TextView item = (TextView) inflater.inflate(R.layout.item_menu_left, itemLayout, false);
            item.setId(MENU_IDS[i]);
            item.setText(MENU_TEXTS[i]);
            item.setOnClickListener(this);
            itemLayout.addView(item);
            mItems[i] = item;
        }
        // This runs only after the header views have been found; calling refreshMenuTitle before
        // onCreateView would reach null fields.
        refreshMenuTitle();
        return view;
    }

    @Override
    public void onClick(View v) {
        v.setSelected(true);
        // The mark stays until refreshSelected resets every item; a new click does not clear an
        // item selected earlier.
        v.setBackgroundColor(getResources().getColor(R.color.bg_gray));
        // This cast requires the fragment to be attached to a MainActivityV2.
        MainActivityV2 activity = (MainActivityV2) getActivity();
        activity.onClick(v);
        activity.closeLeftMenu();
    }

    // Called when the menu has closed
    public void refreshSelected() {
        for (TextView item : mItems) {
            item.setSelected(false);
            item.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void refreshMenuTitle() {
        mUserName.setText(UserService.userName);
        mCompanyName.setText(UserService.companyName);
        // When ZKTool.checkStringNull reports the portrait path as empty, the default avatar is
        // set directly instead of going through the image loader.
        if (ZKTool.checkStringNull(UserService.headPortrait)) {
            mAvatar.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.getInstance().displayImage(UserService.headPortrait, mAvatar);
        }
    }

    // Items 1 and 2 (field clock-in, approval) need the cloud: dimmed and disabled in device mode
    public void refreshMenuItem(boolean deviceMode) {
        // The bounds 1 and 2 are positions in MENU_IDS. Disabling an item also stops touches from
        // reaching its click listener.
        for (int i = 1; i <= 2; i++) {
            mItems[i].setAlpha(deviceMode ? 0.3f : 1.0f);
            mItems[i].setEnabled(!deviceMode);
        }
    }
}
