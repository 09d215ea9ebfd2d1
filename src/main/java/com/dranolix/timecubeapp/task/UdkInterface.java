/*
 * Wraps the UdkHelper device calls the app uses: a TCP connection, the device's Wi-Fi access-point
 * settings, user binding, Wi-Fi check-in and attendance reports. Binding sends a generated
 * hardware id, a PIN and an MD5 password, then writes the returned pin, name and right onto the
 * UuDevice. Later check-in and report calls rebuild the same "hwid=,pin=,pwd=" string from those
 * stored fields. Report replies are text tables that transformPull2Json turns into JSON arrays for
 * fastjson. Parsing exceptions are caught and logged, and the caller gets -1, null or false
 * instead.
 */
package com.dranolix.timecubeapp.task;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TimecubeApplication;
import com.dranolix.timecubeapp.activity.uudevice.UuDeviceBusiness;
import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuDevice;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.dranolix.timecubeapp.models.UuDeviceReportForm;
import com.dranolix.timecubeapp.utils.Constants;
import com.quanetia.android.tool.ZKLog;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.coreservice.UdkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * UDK 接口封装
 *
 */

public class UdkInterface {
    private static final String TAG = "UdkInterface";
    /**
     * A null password is sent as an empty string. The result is UdkHelper's connection handle, and
     * checkNet counts only 0 as a failure.
     */
    public static long connect(String ip, String pwd,int port){
        if(pwd==null){
            pwd="";
        }
        return UdkHelper.connect(UdkHelper.TCP,ip,port,3000,pwd);
    }

    //传递入参 bean，然后连接 TCP 设备
    public static long connect(UuDevice uuDevice){
        // The address is always the current gateway from UuDeviceBusiness; the bean supplies only
        // the UDK password and port.
        String ip = UuDeviceBusiness.getGateway();
        return connect(ip,uuDevice.getUdkPwd(),uuDevice.getUdkPort());

    }

    public static boolean checkNet(String ip, String pwd,int port) {
        return connect(ip,pwd,port)!=0;
    }

    public static boolean setWifiSSID(String ssid){
        boolean ret =false;
        if(ssid!=null) {
            // The SSID gets a "ZK-" prefix, so "Office" becomes "ZK-Office". A null SSID returns
            // false without a device call, and any non-negative result counts as success.
            ret = UdkHelper.setDeviceParam("WirelessAPSSID=ZK-"+ssid)>=0;
        }
        return ret;
    }

    public static boolean setWifiPwd(String pwd){
        boolean ret =false;
        // Nothing is sent unless Constants.checkWifiPwdLength accepts the password; otherwise the
        // method returns false.
        if(Constants.checkWifiPwdLength(pwd)) {
            ret = UdkHelper.setDeviceParam("WirelessAPPasswd=" +pwd)>=0;
        }
        return ret;
    }

    /**
     * Uses mobileAtt operation 2 with a newly generated hardware id and the MD5 of the plain
     * password. The reply is read as "pin=…,name=…,right=…" in that fixed order, with the prefixes
     * stripped and right parsed as an integer. The hash and the hardware id are stored so that
     * later calls can resend them.
     */
    public static int bindDev(UuDevice uuDevice, String pin, String pwd){

        String md5Pwd = UuDeviceBusiness.getMD5(pwd);
        String hwId = getHwId();
        String parameters =  getAttParameters(hwId,pin,md5Pwd);
        byte[] buffer = new byte[2048];
        int ret = UdkHelper.mobileAtt(2, parameters, buffer);
        ZKLog.d(TAG,"bindDev: ret: "+ret);
        if (ret>=0){
            try {
                ZKLog.d(TAG,"bindDev: "+ZKTool.getHexString(buffer,true));
                // trim also removes the zero bytes left after the reply in the 2048-byte buffer,
                // because they sort below the space character.
                String data = new String(buffer).trim();
                ZKLog.d(TAG,"bindDev: buffer: "+data);
                String[] datas = data.split(",");
                ZKLog.d(TAG,uuDevice.toString());
                uuDevice.setBindPin(datas[0].replace("pin=",""));
                uuDevice.setBindName(datas[1].replace("name=",""));
                uuDevice.setBindPwd(md5Pwd);
                uuDevice.setRight(Integer.parseInt(datas[2].replace("right=","")));
                uuDevice.setBindHwId(hwId);
                ZKLog.d(TAG,uuDevice.toString());
            }catch (Exception e){
                ZKLog.e(TAG,"bindDev: decode error",e);
                // A reply with fewer than three fields, or with a non-numeric right, turns a
                // successful call into -1. Setters that ran before the failure stay applied.
                ret = -1;
            }

        }
        return ret;
    }

    /**
     * Operation 1 sends only the stored hardware id and refreshes pin, name and right from a reply
     * shaped like bindDev's. The stored password and id are left untouched.
     */
    public static int getRight(final UuDevice uuDevice){
        String parameters =  "hwid="+uuDevice.getBindHwId();
        byte[] buffer = new byte[2048];
        int ret = UdkHelper.mobileAtt(1, parameters, buffer);
        ZKLog.d(TAG,"getRight: ret: "+ret);
        if (ret>=0){
            String data = new String(buffer).trim();
            ZKLog.d(TAG,"getRight: buffer: "+data);
            try {
                String[] datas = data.split(",");
                ZKLog.d(TAG,uuDevice.toString());
                uuDevice.setBindPin(datas[0].replace("pin=",""));
                uuDevice.setBindName(datas[1].replace("name=",""));
                uuDevice.setRight(Integer.parseInt(datas[2].replace("right=","")));
                ZKLog.d(TAG,uuDevice.toString());
            }catch (Exception e){
                ZKLog.e(TAG,"bindDev: decode error",e);
                ret = -1;
            }

        }
        return ret;
    }

    public static boolean rebootWifiModule() {
        String params = "module=wifi";
        int ret = UdkHelper.udkResetDeviceExt(params);
        if(ret>=0){
            // Resets the shared handle to 0, the value checkNet treats as no connection.
            UdkHelper.handle = 0;
        }
        return ret>=0;
    }

    public static String wifiCheckIn(UuDevice uuDevice){
        byte[] buffer = new byte[1024];
        String param =  getAttParameters(uuDevice);
        int ret = UdkHelper.mobileAtt(3,param,buffer);
        ZKLog.d(TAG,"wifiCheckIn: ret= "+ret);
        String dateTimeString =null;
        if (ret>=0){
            String result = new String(buffer).trim();
            try {
                ZKLog.d(TAG,"wifiCheckIn: data= "+result);
                // Skips the first five characters and reads characters 5–18 as year (four digits),
                // month, day, hour, minute and second, giving "yyyy.MM.dd-HH:mm:ss". A reply
                // shorter than 19 characters throws, and null is returned.
                String date = result.substring(5,9)+"."+result.substring(9,11)+"."+ result.substring(11,13);
                String time = result.substring(13,15)+":"+result.substring(15,17)+":"+result.substring(17,19);
                ZKLog.d(TAG,"wifiCheckIn: date= "+date);
                ZKLog.d(TAG,"wifiCheckIn: time= "+time);
                dateTimeString = date+"-"+time;
            }catch (Exception e){
                ZKLog.e(TAG,"wifiCheckIn: time trans error",e);
            }
        }

        return dateTimeString;
    }

    private static String getHwId() {
        // Appending the current milliseconds makes each call return a different id.
        String hwId = UuDeviceBusiness.getWifiMAC() + "-" + System.currentTimeMillis();
        ZKLog.d(TAG, "getHwId: " + hwId);
        return hwId;
    }

    private static String getAttParameters(UuDevice uuDevice){
        ZKLog.d(TAG,"getAttParameters: "+uuDevice.toString());
        String id = uuDevice.getBindHwId();
        // A fresh id is used for this request only and is not saved, so repeated calls send
        // different ids.
        if(id==null|| id.length()==0){
            id = getHwId();
        }
        return getAttParameters(id,uuDevice.getBindPin(),uuDevice.getBindPwd());
    }
    /**
     * If any argument is null the result is an empty string, never a partial list.
     */
    private static String getAttParameters(String hwId,String pin,String pwd){
        String parameters = "";
        if(hwId != null) {
            if(pin!=null) {
                if(pwd != null) {
                    parameters = "hwid=" + hwId + ",pin=" + pin + ",pwd=" + pwd;
                }
            }
        }

        return parameters;
    }

    public static UuDeviceReportForm getPersonalAllForm(UuDevice uuDevice, String start, String end){
        return getPersonalForm(uuDevice,start,end,1);
    }

    //本人数据
    public static UuDeviceReportForm getPersonalForm(UuDevice uuDevice, String start, String end){
        return getPersonalForm(uuDevice,start,end,0);
    }

    public static UuDeviceReportForm getCompanyForm(UuDevice uuDevice, String start, String end){
        return getCompanyForm(uuDevice,start,end,0);
    }

    public static UuDeviceReportForm getCompanyInfoForm(UuDevice uuDevice, String start, String end){
        return getCompanyForm(uuDevice,start,end,1);
    }

    public static UuDeviceReportForm getPersonalForm(UuDevice uuDevice, String start, String end,int type){
        UuDeviceReportForm form = null;
        if(uuDevice != null && uuDevice.getBindPin() != null){

            String param = getAttParameters(uuDevice) + ",start=" + start + ",end=" + end + ",th=";
            // Any non-zero type is appended, while getCompanyForm forwards only type 1.
            // getPersonalAllForm passes 1, and getPersonalForm passes 0, which leaves the type
            // out.
            if(type!=0){
                param = param+",type="+type;
            }
            form = getReportForm(4,param);
        }
        return form;

    }

    public static UuDeviceReportForm getCompanyForm(UuDevice uuDevice, String start, String end,int type) {
        UuDeviceReportForm form = null;
        if(uuDevice != null && uuDevice.getBindPin() != null){
            String param = getAttParameters(uuDevice) + ",start=" + start + ",end=" + end + ",th=";
            if (type == 1) {
                param = param + ",type=1";
            }
            // Operation 5 is used for company reports and 4 for personal ones. The field th is
            // always sent empty.
            form = getReportForm(5, param);
        }
        return form;
    }

    public static UuDeviceReportForm getReportForm(int operate, String param){
        UuDeviceReportForm form = null;
        ZKLog.d(TAG,"getReportForm: param"+param);
        byte[] buffer = new byte[2*1024*1024];  //最大进行 2M 数据接受
        int[] bufferLength = new int[1]; // 设置接受长度
        // The capacity goes in as bufferLength[0], and after the call that same slot gives the
        // number of bytes to decode.
        bufferLength[0] = buffer.length;
        int ret = UdkHelper.mobileAtt(operate, param, buffer,bufferLength);
        if (ret>=0){

            try {
                String data = new String(buffer,0,bufferLength[0]).trim();
                // The reply holds a summary table and optionally a detail table, separated by
                // "\n\t\r". Without the second table detailData stays an empty list, and any parse
                // error leaves form null.
                String[] datas = data.split("\n\t\r");
                if(datas.length<1) return null;
                ZKLog.d(TAG,"getReportForm: "+datas[0]);
                List<UuSummaryData> summaryData =  JSON.parseArray(transformPull2Json(datas[0]),UuSummaryData.class);
                List<UuDetailData> detailData =  new ArrayList<>();
                if(datas.length>1) {
                    detailData = JSON.parseArray(transformPull2Json(datas[1]), UuDetailData.class);
                }
                form = new UuDeviceReportForm(summaryData, detailData);

            }catch (Exception e){
                ZKLog.e(TAG,"getReportForm: decode data error",e);
            }
        }
        return form;
    }
    /**
     * Treats the first "\r\n" line as comma-separated keys and emits one object per later row,
     * with unquoted keys and string values. Header "a,b" and row 1,x"y give [{a:"1",b:"x\"y"}],
     * and a header alone gives "[]".
     */
    public static String transformPull2Json(String datas){
        String[] dataList = datas.split("\r\n");
        String[] keys = dataList[0].split(",");
        StringBuilder sb = new StringBuilder("[");
        for(String dataUnit:dataList){
            // The test compares text, not position, so any row identical to the header is dropped
            // too.
            if(dataUnit.equals(dataList[0])){
                continue;
            }
            // A negative limit keeps trailing empty fields, so "1," yields two values.
            String[] item = dataUnit.split(",",-2);
            // Rows longer than the header are skipped, and shorter rows get only the leading keys.
            if(item.length<=keys.length) {
                sb.append("{");
                for (int i = 0; i < item.length; i++) {
                    sb.append(keys[i]);
                    sb.append(":\"");
                    // Backslashes are escaped before quotes; in the other order the backslashes
                    // added for quotes would be doubled.
                    sb.append(item[i].replace("\\", "\\\\").replace("\"", "\\\"")).append("\",");
                }
                // Every row has at least one field, so there is always a trailing comma here to
                // remove.
                sb.deleteCharAt(sb.length() - 1);
                sb.append("},");
            }

        }
        // Removes the comma left after the last object, if any row was added.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        ZKLog.d(TAG,sb.toString());

        return sb.toString();
    }

    public static void disconnectInOtherThread(){
        // Returns at once, so the caller cannot tell when the disconnect has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: disconnect device");
                UdkHelper.disconnect();
            }
        }).start();
    }

    public static boolean ping(){//ping the host set in R.string.ping_host
        UdkHelper.cleanLastError();
        ZKLog.d(TAG,"ping: ");
        String ip = TimecubeApplication.getContext().getString(R.string.ping_host);
        boolean ret = false;
        try {
            // Sends one echo request with a two-second deadline, and waitFor blocks the caller
            // until it ends. Only exit status 0 means reachable; any exception yields false.
            Process p = Runtime.getRuntime().exec("ping -c 1 -w 2 " + ip);//判断是否能够上网
            int status = p.waitFor();
            p.destroy();
                ZKLog.d(TAG,"ping: status"+status);
            if (status == 0) {
                ret = true;
            }
        } catch (Exception e) {
            ZKLog.e(TAG,"ping: ",e);
        }
        return ret;
    }

}
