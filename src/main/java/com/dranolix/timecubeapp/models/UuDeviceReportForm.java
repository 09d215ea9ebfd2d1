/*
 * Holds the two row lists of one device report. A null list is replaced with an empty one, so
 * callers can iterate without null checks. getUuSummaryData picks the first summary row, and print
 * writes every summary row, then every detail row, to the debug log.
 */
package com.dranolix.timecubeapp.models;

import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.quanetia.android.tool.ZKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * One report read from the attendance device: the summary rows and the per-day detail rows.
 */
public class UuDeviceReportForm {
    private static final String TAG = "UuDeviceReportForm";

    private final List<UuSummaryData> summaryDataList;
    private final List<UuDetailData> detailDataList;

    public UuDeviceReportForm(List<UuSummaryData> summaryDataList, List<UuDetailData> detailDataList) {
        // The given lists are kept as passed, not copied, so later changes made by the caller show
        // up here.
        this.summaryDataList = summaryDataList != null ? summaryDataList : new ArrayList<UuSummaryData>();
        this.detailDataList = detailDataList != null ? detailDataList : new ArrayList<UuDetailData>();
    }

    public List<UuSummaryData> getSummaryDataList() {
        return summaryDataList;
    }

    public List<UuDetailData> getDetailDataList() {
        return detailDataList;
    }

    /** The first summary row, or null when the report has none. */
    public UuSummaryData getUuSummaryData() {
        // Only the first row is returned; any further summary rows can be reached only through
        // getSummaryDataList.
        return summaryDataList.isEmpty() ? null : summaryDataList.get(0);
    }

    public void print() {
        for (UuSummaryData s : summaryDataList) {
            // The report range is logged as the start and end dates joined by a hyphen.
            ZKLog.d(TAG, "summary: pin=" + s.getPin() + ", name=" + s.getName() + ", department=" + s.getDepartment()
                    + ", stdWorkHour=" + s.getStdWorkHour() + ", realWorkHour=" + s.getRealWorkHour()
                    + ", stdAttDay=" + s.getStdAttDay() + ", realAttDay=" + s.getRealAttDay()
                    + ", overTimeHour=" + s.getOverTimeHour() + ", absentDay=" + s.getAbsentDay()
                    + ", cmpEmpNum=" + s.getCmpEmpNum() + ", " + s.getRepStartDate() + "-" + s.getRepEndDate());
        }
        for (UuDetailData d : detailDataList) {
            ZKLog.d(TAG, "detail: pin=" + d.getPin() + ", name=" + d.getName() + ", date=" + d.getAttExptDate()
                    + ", 1st=" + d.getAtt1stTZ() + ", 2nd=" + d.getAtt2ndTZ() + ", ot=" + d.getAttOtTZ()
                    + ", late=" + d.getLateMin() + ", leave=" + d.getLeaveMin()
                    + ", otMin=" + d.getOtMin() + ", absent=" + d.getAbsentMin());
        }
    }
}
