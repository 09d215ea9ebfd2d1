package com.dranolix.android.api.timecube;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.dranolix.android.api.callback.OperateCallback;

/**
 * @ClassName: ZKRegisterAPI
 * @Description: SDK对外提供注册相关接口的主入口
 */

public class ZKRegisterAPI {
    public static final String REGSTEP_SEND = "send";
    public static final String REGSTEP_REGISTERED = "registered";
    public static final String REGSTEP_ACTIVATED = "activated";

    /***
     * @Description: 注册用户
     * @param context
     *            Context
     * @param userName
     *            String 用户名
     * @param password
     *            String 用户密码
     * @param createCompany
     *            boolean 是否创建公司
     * @param callback
     *            OperateCallback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    public static RequestHandle register(Context context, String userName, String password,
            boolean createCompany, OperateCallback callback) {
        return ZKRegisterAPIImpl.register(context, userName, password, createCompany, callback);
    }

    /***
     * @Description: 根据用户名（手机号），检测是否已经绑定过了
     * @param context
     *            Context
     * @param userName
     *            String 用户名（手机号）
     * @param callback
     *            OperateCallback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    public static RequestHandle verifyAccountIfExists(Context context, final String userName,
            final OperateCallback callback) {
        return ZKRegisterAPIImpl.verifyAccountIfExists(context, userName, callback);
    }

    /***
     * @Description: 根据用户名（邮箱）注册时，给用户发送一封邮件
     * @param context
     *            Context
     * @param userName
     *            String 用户名（邮箱）
     * @param callback
     *            OperateCallback callback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    public static RequestHandle sendMail(Context context, String userName,
            final OperateCallback callback) {
        return ZKRegisterAPIImpl.sendMail(context, userName, callback);
    }

    /***
     * @Description: 给用户手机发送短信验证码
     * @param context
     *            Context
     * @param userName
     *            String 用户名（手机号）
     * @param callback
     *            OperateCallback callback 数据接收回调
     * @return RequestHandle 请求句柄；回调 String ID timecube平台加密的注册ID
     */
    public static RequestHandle sendSMSCaptcha(Context context, String userName,
            final OperateCallback callback) {
        return ZKRegisterAPIImpl.sendSMSCaptcha(context, userName, callback);
    }

    /***
     * @Description: 根据加密的注册ID，携用户自己输入的验证码，进行验证
     * @param context
     *            Context
     * @param encryptedTimeCubeID
     *            String timecube平台加密的注册ID
     * @param captcha
     *            String 用户输入的验证码
     * @param callback
     *            OperateCallback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    public static RequestHandle verifySMSCaptcha(Context context, String encryptedTimeCubeID, String captcha,
            OperateCallback callback) {
        return ZKRegisterAPIImpl.verifySMSCaptcha(context, encryptedTimeCubeID, captcha, callback);
    }

    /***
     * @Description: 根据加密的注册ID查询注册状态
     * @param context
     *            Context
     * @param encryptedTimeCubeID
     *            String timecube平台加密的注册ID
     * @param callback
     *            OperateCallback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    public static RequestHandle pollRegStatus(Context context, String encryptedTimeCubeID,
            final OperateCallback callback) {
        return ZKRegisterAPIImpl.pollRegStatus(context, encryptedTimeCubeID, callback);
    }

    /***
     * @param context
     *            Context
     * @param companyId
     *            long 公司id
     * @param userName
     *            String 用户名/手机
     * @param stepTag
     *            String 当前到达了哪一步，取值为下面3个常量中的一个：
     *            REGSTEP_SEND，REGSTEP_REGISTERED，REGSTEP_ACTIVATED
     * @param callback
     *            OperateCallback 数据接收回调
     * @return RequestHandle 请求句柄
     */
    public static RequestHandle postRegStep(Context context, long companyId, String userName,
            String stepTag, OperateCallback callback) {
        return ZKRegisterAPIImpl.postRegStep(context, companyId, userName, stepTag, callback);
    }

}
