/*
 * Backs a list of per-person attendance exceptions for one category chosen at construction. Rows
 * come from ZKTime5AttDetail records (refresh appends, addData appends and sorts) or from
 * UuDetailData records through refreshUu. refreshUu replaces the contents, drops records that have
 * nothing for the category, takes names from the stored UuSummaryData, and sorts. Each record
 * becomes a DetailData, which picks the minute value and formats a time range. getView then draws
 * the date, range and minutes, plus either the person or the category label, colored by the
 * adapter's category.
 */
package com.dranolix.timecubeapp.activity.uudevice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.android.api.attendance.meta.ZKTime5AttDetail;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.quanetia.android.tool.ZKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AttDetailAdapter extends BaseAdapter {

    private static final String TAG = "AttDetailAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DetailData> mList;

    /**
     * An AberrantAttData category code, fixed for the adapter's lifetime. It drives filtering,
     * value selection, row color and row label, whatever each DetailData's own type is.
     */
    private int mType;
    private boolean isShowName;//if true show username,if false don't show,but show type

    public AttDetailAdapter(Context context, int type, boolean isShowName) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isShowName = isShowName;
        mType = type;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
    }

    /**
     * Appends without clearing, and unlike addData it does not re-sort the combined list.
     */
    public void refresh(List<ZKTime5AttDetail> list) {
        if (list != null) {
            for (ZKTime5AttDetail item : list) {
                mList.add(new DetailData(item));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts the whole list after appending, so records added later merge into pin/date order
     * instead of staying at the end.
     */
    public void addData(List<ZKTime5AttDetail> list) {
        if (list != null && mList != null) {
            for (ZKTime5AttDetail item : list) {
                mList.add(new DetailData(item));
            }
            ZKLog.d(TAG, "addData: size= " + list.size());
            Collections.sort(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row. Names are joined by pin against all UuSummaryData rows, which are loaded
     * synchronously on the calling thread. A pin missing from that table gives a null name,
     * because SimpleArrayMap.get returns null for an absent key.
     */
    public void refreshUu(List<UuDetailData> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        if (list != null) {
            SimpleArrayMap<String, String> userInfo = new SimpleArrayMap<>();
            ZKLog.d(TAG, "AttDetailAdapter: start load user");
            DBManager<UuSummaryData> mDBManager = new DBManager<>(mContext,
                    UuSummaryData.class);
            List<UuSummaryData> summaryDatas = mDBManager.loadAll();
            if (summaryDatas != null) {
                for (UuSummaryData data : summaryDatas) {
                    // If two summary rows share a pin, the later one's name wins.
                    userInfo.put(data.getPin(), data.getName());
                }
            }
            ZKLog.d(TAG, "AttDetailAdapter: load user finish");

            ZKLog.d(TAG, "refresh: clean null data start");
            for (UuDetailData item : list) {
                // Filtering depends on mType, so records with nothing for that category never
                // become rows.
                if (!isNull(item)) {
                    mList.add(new DetailData(item, mType, userInfo));
                }
            }
            ZKLog.d(TAG, "refresh: clean null data finish");

            Collections.sort(mList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList != null && mList.size() > position ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mList != null && mList.size() > position ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Which of the type label and the user block is visible is set only when a row is
        // inflated. This holds for recycled rows because isShowName never changes after
        // construction.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.att_status_detail_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            viewHolder.type.setVisibility(isShowName ? View.GONE : View.VISIBLE);
            viewHolder.userInfoLayout.setVisibility(isShowName ? View.VISIBLE : View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DetailData attData = (DetailData) getItem(position);
        if (attData != null) {
            try {
                // Expects date to begin with eight digits in YYYYMMDD form and shows them as
                // YYYY/MM/DD. A shorter string throws here, and the catch below logs it.
                viewHolder.date.setText(attData.date.substring(0, 4) + "/" + attData.date
                        .substring(4, 6) + "/" + attData.date.substring(6, 8));
                if (attData.timeZone != null && attData.timeZone.length() != 0) {
                    viewHolder.timeZone.setText(attData.timeZone);
                } else {
                    viewHolder.timeZone.setText("");
                }
                // Color and label come from mType, not attData.type, so every row shares them.
                viewHolder.color.setBackgroundColor(AberrantAttData.getColor(mType));
                viewHolder.time.setText(getTime(attData));
                viewHolder.name.setText(attData.name);
                viewHolder.pin.setText(attData.pin);
                viewHolder.type.setText(AberrantAttData.getTypeName(mType));
            } catch (Exception e) {
                ZKLog.e(TAG, "data error", e);
            }
        }

        return convertView;
    }

    private String getTime(DetailData data) {
        // Zero shows nothing; otherwise the minutes are followed by the localized minute unit, so
        // 15 becomes 15 plus that unit.
        return data.value == 0 ? "" : data.value + mContext.getString(R.string.minute);
    }

    // Records of types not handled here are treated as empty
    private boolean isNull(UuDetailData data) {
        boolean isNull = true;
        switch (mType) {
            case AberrantAttData.TYPE_LATE_IN:
                isNull = data.getLateMin() == 0;
                break;
            case AberrantAttData.TYPE_EARLY_OUT:
                isNull = data.getLeaveMin() == 0;
                break;
            case AberrantAttData.TYPE_OT:
                // Overtime also needs a non-empty OT range, because DetailData formats its time
                // zone from that field.
                isNull = data.getOtMin() == 0 || data.getAttOtTZ() == null ||
                        data.getAttOtTZ().length() == 0;
                break;
            case AberrantAttData.TYPE_ABSENT:
                isNull = !data.isAbsenteeism();
                break;
            case AberrantAttData.TYPE_PUNCH_CARD_ERROR:
                // Absent and punch-card-error rows divide the same absent-minute field by the
                // absenteeism flag. Flagged records count as absent, and unflagged ones with
                // nonzero minutes count as punch-card errors.
                isNull = data.getAbsentMin() == 0 || data.isAbsenteeism();
                break;
        }
        return isNull;
    }

    static class ViewHolder {
        public TextView date;
        public TextView color;
        public TextView type;
        public TextView time;
        public TextView name;
        public TextView pin;
        public TextView timeZone;
        public LinearLayout userInfoLayout;


        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.att_status_date);
            color = (TextView) view.findViewById(R.id.att_status_color);
            type = (TextView) view.findViewById(R.id.att_status_type);
            time = (TextView) view.findViewById(R.id.att_status_time);
            name = (TextView) view.findViewById(R.id.att_status_name);
            pin = (TextView) view.findViewById(R.id.att_status_pin);
            timeZone = (TextView) view.findViewById(R.id.att_status_timeZome);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.att_status_userInfo);
        }
    }

    /**
     * One display row, with public fields read directly by getView and compareTo.
     */
    public static class DetailData implements Comparable<DetailData> {
        public String pin;
        public String name;
        public String date;
        public int type;
        public int value;
        public String timeZone;

        public DetailData(ZKTime5AttDetail data) {
            pin = data.getJobNumber();
            name = data.getName();
            date = data.getAttDate();
            type = data.getSubType();
            // The cast truncates any fraction toward zero. timeZone stays null, and getView shows
            // null as empty.
            value = (int) data.getValue();
        }

        public DetailData(UuDetailData data, int type, SimpleArrayMap<String, String> userInfo) {
            // When the record reports itself null, every field keeps its default of null or 0.
            if (!data.isNull()) {
                pin = data.getPin();
                // When a map is given, the name comes only from it, even if the record has a name
                // of its own.
                if (userInfo != null) {
                    name = userInfo.get(pin);
                } else {
                    name = data.getName();
                }
                date = data.getAttExptDate();
                this.type = type;
                switch (type) {
                    case AberrantAttData.TYPE_LATE_IN:
                        value = data.getLateMin();
                        timeZone = getTimeZone(data);
                        break;
                    case AberrantAttData.TYPE_EARLY_OUT:
                        value = data.getLeaveMin();
                        timeZone = getTimeZone(data);
                        break;
                    case AberrantAttData.TYPE_OT:
                        value = data.getOtMin();
                        timeZone = getTimeFormat(data.getAttOtTZ());
                        break;
                    case AberrantAttData.TYPE_ABSENT:
                        value = data.getAbsentMin();
                        break;
                    // Reads the same field as TYPE_ABSENT; isNull decides which of the two
                    // categories a record belongs to.
                    case AberrantAttData.TYPE_PUNCH_CARD_ERROR:
                        value = data.getAbsentMin();
                        break;
                }
            }
        }

        /**
         * Puts a colon after two characters, so 0830 becomes 08:30. It needs at least four
         * characters, or substring throws.
         */
        private String addColon(String data) {
            return data.substring(0, 2) + ":" + data.substring(2, 4);
        }

        /**
         * Expects HHMM-HHMM with the separator at index 4, which is skipped, so 0830-1730 becomes
         * 08:30-17:30. Null or empty input gives an empty string, and input too short to parse is
         * logged and also gives an empty string.
         */
        private String getTimeFormat(String data) {
            String tz = "";
            if (data != null && data.length() != 0) {
                try {
                    tz = addColon(data.substring(0, 4)) + "-" +
                            addColon(data.substring(5, 9));
                } catch (Exception e) {
                    ZKLog.d(TAG, "getTimeFormat: error" + e);
                }
            }
            return tz;
        }

        @Override
        public int compareTo(@Nullable DetailData another) {
            // A null argument sorts after this item.
            if (another == null) {
                return -1;
            }
            // Compares the argument against this, which reverses natural order: pins descend, then
            // dates descend within a pin. For example, pins 002 and 001 put 002 first, and for
            // YYYYMMDD strings later days come first.
            if (!another.pin.equals(pin)) {
                return another.pin.compareTo(pin);
            }
            return another.date.compareTo(date);
        }

        private String getTimeZone(UuDetailData data) {
            String tz = "";
            // With no first range the result is empty, even if a second range exists.
            if (data.getAtt1stTZ() != null && data.getAtt1stTZ().length() != 0) {
                if (data.getAtt2ndTZ() != null && data.getAtt2ndTZ().length() != 0) {
                    try {
                        String[] time1st = data.getAtt1stTZ().split("-");
                        String[] time2nd = data.getAtt2ndTZ().split("-");
                        //span from the earliest start to the latest end of both periods
                        String min = time1st[0];
                        String max = time1st[1];
                        // Plain string comparison only works as time comparison for zero-padded
                        // four-digit times. For example, 0830-1200 and 1330-1730 give 0830-1730,
                        // which is shown as 08:30-17:30.
                        if (time2nd[0].compareTo(min) < 0) {
                            min = time2nd[0];
                        }
                        if (time2nd[1].compareTo(max) > 0) {
                            max = time2nd[1];
                        }
                        tz = getTimeFormat(min + "-" + max);
                    } catch (Exception e) {
                        ZKLog.e(TAG, "getTimeZone: error", e);
                    }
                } else {
                    tz = getTimeFormat(data.getAtt1stTZ());
                }
            }
            return tz;
        }
    }

    /**
     * Empties the rows but keeps the category and display mode, so the adapter can be filled
     * again.
     */
    public void clean() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }
}
