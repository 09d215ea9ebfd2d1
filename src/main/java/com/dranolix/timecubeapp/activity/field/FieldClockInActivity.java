/*
 * Sends a field clock-in built from the latest location fix. Normally it goes to a reviewer picked
 * in a spinner as a punch; when the "notify_arrive_and_sign" extra is true it goes instead as a
 * sign-in to the user's first field task. onCreate hides the reviewer row in sign mode, or else
 * fills it through RequestReviewActivity.loadReviewers, then starts location updates that keep
 * replacing mLocation and the shown address. submit refuses until a fix has arrived; in sign mode
 * it first queries the task list, and signTask submits with the first task's id. A successful
 * answer sets isSubmitted, and closing the message dialog after that finishes the screen.
 */
package com.dranolix.timecubeapp.activity.field;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.field.meta.FieldEmp;
import com.dranolix.android.api.oa.ZKApplicationAPI;
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.approval.RequestReviewActivity;
import com.dranolix.timecubeapp.services.LegWorkService;
import com.dranolix.timecubeapp.services.UserService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.tool.ZKTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Field clock-in at the current location, sent to a reviewer. With "notify_arrive_and_sign" the
 * user signs in for the current field task (the first of their tasks) instead.
 */
public class FieldClockInActivity extends BaseActivity implements AMapLocationListener {
    private static final String TAG = FieldClockInActivity.class.getSimpleName();

    private LocationManagerProxy mLocationManager;
    /**
     * Null until the first fix. Coordinates and address are read from it at send time, so a fix
     * arriving between taps changes what is sent.
     */
    private AMapLocation mLocation;
    private List<ZKReviewer> mReviewers = new ArrayList<>();
    private Spinner mReviewerSpinner;
    private boolean isSignTask;
    /**
     * Set only by a successful answer; read when the message dialog is closed.
     */
    private boolean isSubmitted;

    @Override
    public int getLayoutId() {
        return R.layout.activity_field_clock_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSignTask = getIntent().getBooleanExtra("notify_arrive_and_sign", false);
        setTitleAndReturnText(getString(isSignTask ? R.string.action_sign_in : R.string.action_field_clock),
                getString(R.string.title_activity_main));
        setRightLayout(getString(R.string.action_submit));
        mReviewerSpinner = (Spinner) findViewById(R.id.field_reviewer_spinner);
        if (isSignTask) {
            findViewById(R.id.field_reviewer_layout).setVisibility(View.GONE);
        } else {
            RequestReviewActivity.loadReviewers(this, mReviewerSpinner, mReviewers);
        }
        mLocationManager = LocationManagerProxy.getInstance(this);
        // The 2000 and 10 are the request's time and distance thresholds for new fixes.
        mLocationManager.requestLocationData("lbs", 2000, 10, this);
        mLocationManager.setGpsEnable(true);
    }

    @Override
    protected void onDestroy() {
        // Releases the location manager created in onCreate before the base teardown.
        mLocationManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        mLocation = location;
        // The fix is stored even when it has no address, so submit can still send it. A blank
        // address shows the error prompt, with the coordinates on a second line in the form
        // "(latitude, longitude)".
        String address = location.getAddress();
        ((TextView) findViewById(R.id.field_location_text)).setText(
                (ZKTool.checkStringNull(address) ? getString(R.string.prompt_address_error) : address)
                        + "\n(" + location.getLatitude() + ", " + location.getLongitude() + ")");
    }

    @Override
    public void onLocationChanged(Location location) {
        // fixes arrive as AMapLocation
    }

    public void submit() {
        // Guards both paths, since each reads coordinates from mLocation.
        if (mLocation == null) {
            showMessage(null, getString(R.string.prompt_open_gps));
            return;
        }
        // Read once and captured by both paths; an empty reason is not rejected.
        final String reason = ((EditText) findViewById(R.id.field_reason_edit)).getText().toString().trim();
        final OperateCallback callback = new OperateCallback() {
            @Override
            public void done(Map<String, Object> params, IZKException e) {
                if (e == null) {
                    // Only success sets the flag, so after a failure closing the dialog keeps the
                    // form open for another try.
                    isSubmitted = true;
                    showMessage(null, getString(R.string.submit_success));
                } else {
                    showMessage(getString(R.string.submit_fail), e.getMessage());
                }
            }
        };
        try {
            if (isSignTask) {
                ZKCustomDialogUtils.show(this, 0);
                LegWorkService.getInstance().getLegWorkLocempList(getApplicationContext(), UserService.companyId,
                        UserService.empId, new QueryListCallback<FieldEmp>() {
                            @Override
                            public void done(Map<String, Object> params, List<FieldEmp> list, IZKException e) {
                                // An error, a null list or an empty list all stop here without
                                // sending. The error's own message is preferred over the no-task
                                // prompt.
                                if (e != null || list == null || list.isEmpty()) {
                                    showMessage(null, e != null ? e.getMessage() : getString(R.string.prompt_current_task_not));
                                    return;
                                }
                                // Only the first task is used; its id goes to signTask with the
                                // reason and the shared callback.
                                signTask(list.get(0).getLocTaskId(), reason, callback);
                            }
                        });
            } else {
                int position = mReviewerSpinner.getSelectedItemPosition();
                // Same bounds guard as RequestReviewActivity.submit. This branch runs only outside
                // sign mode, where the spinner is filled.
                if (position < 0 || position >= mReviewers.size()) {
                    showMessage(null, getString(R.string.request_reviewer_required));
                    return;
                }
                ZKCustomDialogUtils.show(this, 0);
                // Here longitude is passed before latitude, while signTask passes latitude first;
                // each call keeps its own order.
                ZKApplicationAPI.fieldPunch(getApplicationContext(), UserService.empId, mReviewers.get(position).getEmpId(),
                        UserService.companyId, reason, mLocation.getLongitude(), mLocation.getLatitude(),
                        mLocation.getAddress(), null, callback);
            }
        } catch (Exception e) {
            Log.e(TAG, "submit: " + e.getMessage());
            showMessage(getString(R.string.submit_fail), e.getMessage());
        }
    }

    private void signTask(int locTaskId, String reason, OperateCallback callback) {
        // Runs inside the task-list callback, so mLocation is read at that later moment rather
        // than when submit was tapped.
        try {
            LegWorkService.getInstance().submitLocTask(getApplicationContext(), null, locTaskId, reason, mLocation.getLatitude(),
                    mLocation.getLongitude(), mLocation.getAddress(), UserService.empId, UserService.companyId, callback);
        } catch (Exception e) {
            Log.e(TAG, "submitLocTask: " + e.getMessage());
            showMessage(getString(R.string.submit_fail), e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.right_layout:
            submit();
            break;
        case R.id.dialog_button_single:
            ZKCustomDialogUtils.cancel();
            if (isSubmitted) {
                // Finishes only after a successful send.
                finish();
            }
            break;
        default:
            break;
        }
    }
}
