package com.dranolix.android.api.oa;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.callback.QueryListCallback;
import com.dranolix.android.api.oa.meta.ZKApproval;

/**
 * 审批相关API
 */
public class ZKApprovalAPI {
    /**
     * 考勤类型:正常上班打卡
     */
    public final static int ATT_NORMALSIGNIN = 0;
    /**
     * 考勤类型:正常下班打卡
     */
    public final static int ATT_NORMALSIGNOUT = 1;
    /**
     * 考勤类型:迟到
     */
    public final static int ATT_LATE = 2;
    /**
     * 考勤类型:早退
     */
    public final static int ATT_EARLYLEAVE = 3;
    /**
     * 考勤类型:加班
     */
    public final static int ATT_OT = 4;
    /**
     * 考勤类型:请假
     */
    public final static int ATT_ASKLEAVE = 5;
    /**
     * 考勤类型:公假(加班)
     */
    public final static int ATT_HOLIDAY = 6;
    /**
     * 考勤类型:旷工
     */
    public final static int ATT_ABDENTEEISM = 7;
    /**
     * 考勤类型:外出
     */
    public final static int ATT_FIELD_OUT = 8;

    /**
     * 审批类型:请假申请
     */
    public final static int APPROVAL_ASKFORLEAVE = 1;
    /**
     * 审批类型:加班申请
     */
    public final static int APPROVAL_OVERTIME = 2;
    /**
     * 审批类型:外勤申请
     */
    public final static int APPROVAL_FIELD = 3;
    /**
     * 审批类型:出差申请
     */
    public final static int APPROVAL_BUSSESSTRIP = 4;
    /**
     * 审批类型:补签卡
     */
    public final static int APPROVAL_OVERCLOCK = 5;
    /**
     * 审批类型:预签卡
     */
    public final static int APPROVAL_PRECLOCK = 6;
    /**
     * 外出打卡
     */
    public final static int APPROVAL_FIELD_OUT = 7;

	/**
	 * 待审批
	 */
    public final static int APPROVALRET_NOTREVIEW = 0;
	/**
	 * 已审批
	 */
    public final static int APPROVALRET_HADREVIEW = 1;
	/**
	 * 拒绝
	 */
    public final static int APPROVALRET_REJECT = 2;
    /**
     * 已审批 或者 拒绝 
     * */
    public final static int APPROVALRET_HADREVIEW_OR_REJECT = 3;
    /**
     * 全部
     * */
    public final static int APPROVALRET_ALL = -1;


    /**
	 * 审批状态-待审核
	 */
    public final static int APPROVAL_STATUS_WAIT = 0;
    /**
	 *  审批状态-通过
	 */
    public final static int APPROVAL_STATUS_PASS = 1;
    /**
	 *  审批状态-拒绝
	 */
    public final static int APPROVAL_STATUS_DENY = 2;
    /**
     * 已审批
     */
    public final static int APPROVAL_STATUS_PASS_OR_DENY = 3;

    /**
	 * 获取我申请的审判列表
	 * @param context   Android context
	 * @param empId   员工ID
	 * @param cmpId  公司ID
	 * @param approveManId 审批人ID
	 * @param approvalRet 审批结果 (APPROVALRET_*)
	 * @param callback 申请list响应
	 */
    public static RequestHandle queryApprovalList(Context context,
			long cmpId, Long empId, int cur_page, int page_size, Long approveManId, int approvalRet,
			final QueryListCallback<ZKApproval> callback)
			throws Exception {
		// Every argument is passed through unchanged. empId and approveManId are boxed Longs, so
		// callers may pass null, and ZKApprovalAPIImpl decides how null is treated. approvalRet
		// takes an APPROVALRET_* value, where -1 means all.
		return ZKApprovalAPIImpl.queryApprovalList(context, cmpId, empId, cur_page, page_size, approveManId, approvalRet, callback);
	}
    
    /**
     * 申请审批
     * @param context Android Context 
     * @param status 审核的状态   0 未审核     1 审核通过      2 拒绝    3没有审批结果
     * @param uid 用于唯一标识审批单据
     * @param callback 审批响应
     */
    public static RequestHandle reviewApplication(Context context,long companyId,String uid,int type,
			int status, final OperateCallback callback) throws Exception {
		// Every argument is passed through unchanged. The status values 0, 1 and 2 listed above
		// share their numbers with APPROVAL_STATUS_WAIT, APPROVAL_STATUS_PASS and
		// APPROVAL_STATUS_DENY.
		return ZKApprovalAPIImpl.reviewApplication(context, companyId, uid, type, status, callback);
	}
}
