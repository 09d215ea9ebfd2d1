/*
 * Shows the company address book as two switchable lists: employees grouped under letter headers
 * with a letter bar for jumping, and employees ordered by department. On create it reads
 * departments into an id-to-name map and the newest department timestamp, then loads employees
 * from the local database and records the newest employee timestamp. If the sync-finished
 * preference is set, it asks for incremental changes newer than those two timestamps, applies the
 * inserts and deletes to the database in the callback, and posts a message whose handler reloads
 * the employee list. The search box reruns one of the two loads with a name filter, and a tapped
 * row either returns its employee id to the caller or opens the detail screen.
 */
package com.dranolix.timecubeapp.activity.addresslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.callback.IncrementalSyncDataCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.message.ZKMessageConstants;
import com.dranolix.android.api.synchronization.meta.Department;
import com.dranolix.android.api.synchronization.meta.ZKTable;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.EmployeeDetailActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.SharePreferencesManager;
import com.dranolix.timecubeapp.adapters.EmpListAdapter;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.database.util.DBMulManager;
import com.dranolix.timecubeapp.services.DataSynchronizationService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.ZKTools;
import com.quanetia.android.flurry.DataAnalyticsHelper;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.listview.PinnedHeaderListView;
import com.quanetia.android.widget.view.BladeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both radio buttons report to onCheckedChanged through this activity, which switches the visible
 * layout between the employee and department lists.
 */
public class EmployeeListActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    protected static final String TAG = EmployeeListActivity.class.getSimpleName();

    private PinnedHeaderListView mEmpLV;
    /**
     * Message code posted once incremental results are written, telling mHandler to reload the
     * employee list.
     */
    private static final int INCREMENTAL_TC_FINISH = 1001;

    /**
     * Rows backing the employee list in display order; the click listener indexes it by position,
     * so it must match what the adapter shows.
     */
    List<Employee> mEmpList;
    /**
     * Rows backing the department tab; getDeptList replaces it with a query result, and department
     * clicks index into it.
     */
    List<Employee> mDeptList = new ArrayList<>();
    private ZKSectionIndexer mIndexer;
    private EmpListAdapter empListAdapter;
    /**
     * Number of employees per section, parallel to sections; rebuilt on every full load.
     */
    private int[] counts;
    /**
     * Same 27 labels in the same order as ALL_CHARACTER, so an index found in one addresses the
     * other.
     */
    private String[] sections = {"A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private PinnedHeaderListView mDeptLV;
    private RelativeLayout mEmpLayout;
    private RelativeLayout mDeptLayout;
    private RadioButton mEmpRadio;
    private RadioButton mDeptRadio;
    private EditText mSearchEdit;

    /**
     * When true, a tapped employee's id is returned to the caller instead of opening the detail
     * screen.
     */
    private boolean mIsTrackSelect = false;
    private EmpListAdapter mDeptListAdapter;
    private static final String ALL_CHARACTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Newest update_timestamp seen in each local table, sent as the last update time of the
     * matching sync table; each stays 0 when its table is empty.
     */
    private long mEmpLastUpdateTime = 0;
    private long mDeptLastUpdateTime = 0;
    /**
     * Department id to name, filled by getDepartMap and used for the detail screen and the
     * department adapter.
     */
    private Map<Long, String> deptMap = new HashMap<Long, String>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleAndReturnText(getString(R.string.title_activity_contact_book), getString(R.string.title_activity_main));
        mIsTrackSelect = getIntent().getBooleanExtra("isTrackSelect", false);

        // initView must run first because getDataFromDB sets the adapter on mEmpLV, and
        // getDepartMap must run before setData because it sets mDeptLastUpdateTime, which goes
        // into the sync request.
        initView();
        getDepartMap();
        setData();
    }

    public void initView() {
        mEmpLV = (PinnedHeaderListView) findViewById(R.id.emp_lv);
        mEmpLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of the list are ignored rather than indexing out of
                // range.
                if (null != mEmpList) {
                    if (position < mEmpList.size()) {
                        itemClick(mEmpList.get(position));
                    }
                }
            }
        });
        mDeptLV = (PinnedHeaderListView) findViewById(R.id.dept_lv);
        mDeptLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDeptList is replaced by getDeptList, so the bound is checked against the
                // current list on each click.
                if (mDeptList != null) {
                    if (position < mDeptList.size()) {
                        itemClick(mDeptList.get(position));
                    }
                }
            }
        });
        BladeView bladeView = (BladeView) findViewById(R.id.letter_lv);
        bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(final String s) {
                if (s != null) {
                    // The letter's index in ALL_CHARACTER is the section number, e.g. "C" gives 2
                    // and "#" gives 26. The list moves only when the indexer returns a position
                    // other than -1, and the jump always applies to the employee list.
                    int section = ALL_CHARACTER.indexOf(s);
                    int position = mIndexer.getPositionForSection(section);
                    Log.i(TAG, "s:" + s + ",section:" + section + ",position:" + position);
                    if (position != -1) {
                        mEmpLV.setSelection(position);
                    }

                }
            }
        });
        mEmpLayout = (RelativeLayout) findViewById(R.id.emp_layout);
        mDeptLayout = (RelativeLayout) findViewById(R.id.dept_layout);
        mEmpRadio = (RadioButton) findViewById(R.id.emp_radio);
        mDeptRadio = (RadioButton) findViewById(R.id.dept_radio);
        mEmpRadio.setOnCheckedChangeListener(this);
        mDeptRadio.setOnCheckedChangeListener(this);
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other action returns false so the editor
                // keeps its default handling.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DataAnalyticsHelper.logEvent("通讯录-搜索", true);
                    flag = search();
                }
                return flag;
            }
        });
    }

    public void itemClick(Employee emp) {
        // Selection mode sends back only the employee id under "empId" and closes this screen.
        if (mIsTrackSelect) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("empId", emp.getEmp_id());
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            Intent intent = new Intent(this, EmployeeDetailActivity.class);
            intent.putExtra("emp_detail", emp);
            // The department name comes from deptMap, so it is null for a department id the map
            // does not hold.
            intent.putExtra("dept_name", deptMap.get(emp.getDept_id()));
            intent.putExtra("dept_photo_url", emp.getEmp_photo_path());
            Bundle bundle = new Bundle();
            bundle.putLong("empId", emp.getEmp_id());
            bundle.putBoolean("is_my_rank", false);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void setData() {
        // The local load runs first so the list shows at once and mEmpLastUpdateTime is known
        // before the request is built.
        getDataFromDB(null);

        boolean isSyncDataFinish = SharePreferencesManager.getBooleanExtra(getApplicationContext(), "isSyncDataFinish", false);
        // Incremental sync runs only once the preference says a sync has finished; otherwise the
        // screen shows local data only.
        if (isSyncDataFinish) {
            Log.d("isSyncDataFinish", "isSyncDataFinish=" + mEmpLastUpdateTime + ",=" + mDeptLastUpdateTime);

            ArrayList<ZKTable> tables = new ArrayList<ZKTable>();
            ZKTable zkTable1 = new ZKTable();
            zkTable1.setTableName("employee");
            String[] columnsEmp = com.dranolix.android.api.synchronization.meta.Employee.getColumns();
            zkTable1.setColumns(columnsEmp);
            zkTable1.setLastUpdateTime(mEmpLastUpdateTime);

            tables.add(zkTable1);
            ZKTable zkTable2 = new ZKTable();
            zkTable2.setTableName("department");
            String[] columnsDep = Department.getColumns();
            zkTable2.setColumns(columnsDep);
            zkTable2.setLastUpdateTime(mDeptLastUpdateTime);
            tables.add(zkTable2);
            // Entity classes are listed in the same order as tables, employee then department.
            @SuppressWarnings("rawtypes") final Class[] entityClasses = {Employee.class, com.dranolix.timecubeapp.database.Department.class};
            try {
                DataSynchronizationService.getInstance().getIncrementalTCData(getApplicationContext(), UserService.companyId, tables, entityClasses, new IncrementalSyncDataCallback() {
                    @Override
                    public void done(String[] tableNames, Map<String, List<?>> allData, IZKException exception) {
                        // Nothing is written when the callback carries an exception or no data.
                        if (exception == null) {
                            if (allData != null) {
                                Log.d("emplist", "data " + allData);
                                if (allData.containsKey("employee")) {
                                    List<Employee> empList = (List) allData.get("employee");
                                    DBManager<Employee> dbEmpManager = new DBManager<>(getApplicationContext(), Employee.class);
                                    for (int i = 0; i < empList.size(); i++) {
                                        Employee emp = empList.get(i);
                                        Log.d("emplist", "getIncrementalTCData Employee data_flag. " + emp.getData_flag());

                                        Log.e("emplist", "getPinYinFirstLetter:" + ZKTool.getPinYinFirstLetter(emp.getFirst_name()));
                                        // The sort key is recomputed from the first name's pinyin
                                        // first letter before storing, because the letter grouping
                                        // and the section counts read sort_key.
                                        emp.setSort_key(ZKTool.getPinYinFirstLetter(emp.getFirst_name()));
                                        // Rows flagged update-or-add are upserted and rows flagged
                                        // delete are removed; any other flag leaves the database
                                        // unchanged. Department rows below follow the same rule.
                                        if (ZKMessageConstants.EMPLOYEE_UPDATE_OR_ADD == emp.getData_flag()) {
                                            dbEmpManager.insertOrReplace(emp);

                                        } else if (ZKMessageConstants.EMPLOYEE_DATELE == emp.getData_flag()) {
                                            dbEmpManager.delete(emp);
                                        }
                                    }
                                }
                                if (allData.containsKey("department")) {
                                    List<com.dranolix.timecubeapp.database.Department> deptList = (List) allData.get("department");
                                    DBManager<com.dranolix.timecubeapp.database.Department> dbDeptManager = new DBManager<>(getApplicationContext(), com.dranolix.timecubeapp.database.Department.class);
                                    for (int i = 0; i < deptList.size(); i++) {
                                        Log.d("emplist", "getIncrementalTCData result Department.");
                                        com.dranolix.timecubeapp.database.Department dept = deptList.get(i);
                                        if (ZKMessageConstants.DEPARTMENT_UPDATE_OR_ADD == dept.getData_flag()) {
                                            dbDeptManager.insertOrReplace(dept);

                                        } else if (ZKMessageConstants.DEPARTMENT_DATELE == dept.getData_flag()) {
                                            dbDeptManager.delete(dept);
                                        }
                                    }
                                }

                                // The reload is posted through mHandler, so it runs on the thread
                                // that built the activity rather than inside the callback. It is
                                // posted whenever data is non-null, even if neither table key is
                                // present.
                                Message msg = new Message();
                                msg.what = INCREMENTAL_TC_FINISH;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A null or empty searchText reloads and regroups every employee. Any other text replaces the
     * list with a name query and reuses empListAdapter, so a full load must have happened first,
     * as onCreate ensures. The search path leaves counts and mIndexer as they were.
     */
    public void getDataFromDB(String searchText) {
        DBManager<Employee> dbEmpManager = new DBManager<>(getApplicationContext(), Employee.class);
        // Cleared in place before reassignment, since the adapter may still hold this list object.
        if (mEmpList != null) {
            mEmpList.clear();
        }
        if (null == searchText || "".equals(searchText)) {
            Log.d("emplist", "searchtext empty.");
            if (mDeptList != null) {
                mDeptList.clear();
            }
            mEmpList = dbEmpManager.loadAll();
            // The department tab starts with the same employees, copied before the letter
            // reordering below.
            mDeptList.addAll(mEmpList);
            Log.d("emplist", "emplist  mEmpList=" + mEmpList.size());
            List<Employee> employeesCharacter = new ArrayList<Employee>();
            List<Employee> employeesNumber = new ArrayList<Employee>();
            // Rows keyed "#" are split out and appended unsorted after the sorted letter rows,
            // e.g. keys B, #, A end up as A, B, #. The same pass keeps the newest employee
            // timestamp.
            for (Employee emp : mEmpList) {
                if ("#".equals(emp.getSort_key())) {
                    employeesNumber.add(emp);
                } else {
                    employeesCharacter.add(emp);
                }
                if (mEmpLastUpdateTime < emp.getUpdate_timestamp()) {
                    mEmpLastUpdateTime = emp.getUpdate_timestamp();
                }
            }
            Collections.sort(employeesCharacter, new MyComparator());

            mEmpList.clear();
            mEmpList.addAll(employeesCharacter);
            mEmpList.addAll(employeesNumber);

            // Counts and the indexer follow each load, so the letter jumps match the rows shown.
            counts = new int[sections.length];
            for (Employee emp : mEmpList) {
                String firstCharacter = emp.getSort_key();
                Log.d("tag", "firstCharacter=" + firstCharacter);
                // Each row adds one to its letter's slot, e.g. two "A" rows and one "#" row give
                // counts[0] = 2 and counts[26] = 1.
                int index = ALL_CHARACTER.indexOf(firstCharacter);
                counts[index] += 1;
            }
            mIndexer = new ZKSectionIndexer(sections, counts);
            // The first load creates the adapter in mode 0; later loads hand it the new list
            // instead of creating another.
            if (empListAdapter == null) {
                Log.d("emplist", "emplist adapter null=");
                empListAdapter = new EmpListAdapter(mEmpList, mIndexer, 0, this);
                mEmpLV.setAdapter(empListAdapter);
            } else {
                Log.d("emplist", "emplist adapter not null" + " , mEmpList= " + " " + mEmpList.size());
                empListAdapter.onDataSetChanged(mEmpList);
            }
        } else {
            mEmpList = DBMulManager.getEmpByName(getApplicationContext(), searchText);
            empListAdapter.onDataSetChanged(mEmpList);
        }
    }

    public void getDeptList(String searchText) {
        // Null or empty text becomes "", so the department tab shows the result of an empty name
        // query.
        searchText = ZKTools.checkStringEmpty(searchText) ? "" : searchText;
        mDeptList = DBMulManager.getEmpByName(getApplicationContext(), searchText);
        if (mDeptListAdapter == null) {
            // Sorting by department id puts each department's employees next to each other; the
            // adapter is built in mode 1 with deptMap for the names and shares the employee list's
            // indexer.
            Collections.sort(mDeptList, new DeptComparator());
            for (int i = 0; i < mDeptList.size(); i++) {
                Log.d("mDeptList", "mDeptList  i=" + i + "deptid=" + mDeptList.get(i).getDept_id());
            }
            mDeptListAdapter = new EmpListAdapter(mDeptList, mIndexer, 1, deptMap, this);
            mDeptLV.setAdapter(mDeptListAdapter);

        } else {
            Collections.sort(mDeptList, new DeptComparator());
            mDeptListAdapter.onDataSetChanged(mDeptList);
        }
    }

    /**
     * Orders by sort key string; with single-letter keys this is alphabetical, and
     * Collections.sort is stable, so equal keys keep their load order.
     */
    public class MyComparator implements Comparator<Employee> {

        @Override
        public int compare(Employee e1, Employee e2) {
            return (e1.getSort_key()).compareTo(e2.getSort_key());
        }

    }

    /**
     * Orders by ascending department id. Comparing explicitly avoids narrowing a long difference
     * to int, and stable sorting keeps the query order within a department.
     */
    public class DeptComparator implements Comparator<Employee> {

        @Override
        public int compare(Employee e1, Employee e2) {
            return e1.getDept_id() < e2.getDept_id() ? -1
                    : (e1.getDept_id() == e2.getDept_id() ? 0 : 1);

        }
    }

    /**
     * Fills deptMap from every stored department and raises mDeptLastUpdateTime to the newest
     * timestamp, returning the same map it filled.
     */
    private Map<Long, String> getDepartMap() {
        DBManager<com.dranolix.timecubeapp.database.Department> dbDeptManager = new DBManager<>(getApplicationContext(), com.dranolix.timecubeapp.database.Department.class);
        List<com.dranolix.timecubeapp.database.Department> dept = dbDeptManager.loadAll();
        for (com.dranolix.timecubeapp.database.Department d : dept) {
            deptMap.put(d.getDept_id(), d.getDept_name());
            Log.d("Department", "Department time=" + mDeptLastUpdateTime + ",update=" + d.getUpdate_timestamp());
            if (mDeptLastUpdateTime < d.getUpdate_timestamp()) {
                mDeptLastUpdateTime = d.getUpdate_timestamp();
            }
        }
        return deptMap;
    }


    /**
     * The no-argument Handler binds to the thread that constructs the activity, where list views
     * can be touched; it handles only INCREMENTAL_TC_FINISH.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INCREMENTAL_TC_FINISH:
                    Log.d("emplist", "update handler.");
                    getDataFromDB(null);
                    break;
            }
        }

    };

    private boolean search() {
        // The text is trimmed, so whitespace-only input counts as empty and triggers a full reload
        // in employee mode.
        String searchText = mSearchEdit.getText().toString().trim();
        if (mEmpRadio.isChecked()) {
            getDataFromDB(searchText);
        } else if (mDeptRadio.isChecked()) {
            getDeptList(searchText);
        }

        // getCurrentFocus can return null, and any exception from hiding the keyboard is swallowed
        // so the search result still stands.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(EmployeeListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
        }
        // Always true, so the search key counts as handled whichever tab ran it.
        return true;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            // The left header area closes the screen; every other id is handled by the superclass
            // only.
            case R.id.left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts. Unchecking the other fires this listener with false,
        // which is ignored, and re-checking the checked button changes nothing, so the calls do
        // not loop.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.emp_radio:
                    mEmpLayout.setVisibility(View.VISIBLE);
                    mDeptLayout.setVisibility(View.GONE);
                    mEmpRadio.setChecked(true);
                    mDeptRadio.setChecked(false);
                    break;
                case R.id.dept_radio:
                    mEmpLayout.setVisibility(View.GONE);
                    mDeptLayout.setVisibility(View.VISIBLE);
                    mEmpRadio.setChecked(false);
                    mDeptRadio.setChecked(true);
                    // Every switch to the department tab reloads that list with the empty query,
                    // dropping any earlier search there.
                    getDeptList("");
                    break;
            }
        }
    }
}
