/*
 * Fills a contact card from two intent extras: the serialized Employee under "emp_detail" and the
 * department name under "dept_name". Every text field is set directly from the Employee's getters.
 */
package com.dranolix.timecubeapp;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.timecubeapp.database.Employee;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanetia.android.tool.ZKTool;

/**
 * Contact card of one employee from the address list.
 */
public class EmployeeDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_employee_detail), getString(R.string.title_activity_contact_book));
        // The Employee must be present in the intent; the following lines call its getters without
        // a null check.
        Employee emp = (Employee) getIntent().getSerializableExtra("emp_detail");
        String deptName = getIntent().getStringExtra("dept_name");

        ((TextView) findViewById(R.id.emp_name)).setText(emp.getFirst_name());
        ((TextView) findViewById(R.id.emp_job_number)).setText(emp.getJob_number());
        ((TextView) findViewById(R.id.emp_dept)).setText(deptName);
        ((TextView) findViewById(R.id.emp_phone)).setText(emp.getPhone());
        ((TextView) findViewById(R.id.emp_email)).setText(emp.getEmail());
        ((TextView) findViewById(R.id.emp_job_title)).setText(emp.getJob_title());
        // The photo is loaded through ImageLoader only when a non-empty path exists. Otherwise the
        // layout's own image stays.
        if (!ZKTool.checkStringNull(emp.getEmp_photo_path())) {
            ImageLoader.getInstance().displayImage(emp.getEmp_photo_path(), (ImageView) findViewById(R.id.emp_photo));
        }
    }
}
