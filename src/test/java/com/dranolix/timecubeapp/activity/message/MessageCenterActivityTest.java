package com.dranolix.timecubeapp.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.services.MessagePushService;
import com.dranolix.timecubeapp.services.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

import pushstub.PushClient;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        app = TestSupport.app();
        // 李娜, reviewer (role 14), as after her login
        UserService.companyId = 1001;
        UserService.timeCubeUserId = 2;
        UserService.empId = 2002;
        UserService.roleReviewerId = 14;
        MessagePushService.getInstance();
    }

    /** A ResultMessage payload through the push stand-in, to the company and (when toCube is set) one user. */
    static void push(Context app, int code, Long toCube, String content, long time, Integer approveStatus) {
        JSONObject to = new JSONObject();
        to.put("cmpId", 1001L);
        to.put("cubeId", toCube);
        JSONObject extend = new JSONObject();
        extend.put("level", "1");
        extend.put("from", JSONObject.parseObject("{\"cubeId\":1,\"cmpId\":1001,\"empPhotoPath\":\"\",\"name\":\"张伟\"}"));
        extend.put("to", to);
        if (approveStatus != null) {
            JSONObject approval = new JSONObject();
            approval.put("approveStatus", approveStatus);
            extend.put("approval", approval);
        }
        JSONObject m = new JSONObject();
        m.put("id", time);
        m.put("msgCode", code);
        m.put("content", content);
        m.put("time", time);
        m.put("extend", extend);
        PushClient.deliver(app, m.toJSONString().getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String badge(MessageCenterActivity a, int id) {
        TextView t = a.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    @Test
    public void pushedMessagesRaiseTheirBadgeAndReadingClearsIt() {
        ActivityController<MessageCenterActivity> c = Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MessageCenterActivity center = c.get();
        assertEquals("", badge(center, R.id.msg_sys_dot));
        assertEquals(View.VISIBLE, center.findViewById(R.id.msg_field_layout).getVisibility());

        push(app, 1, 2L, "Password changed", 1000, null);
        push(app, 2, 1L, "For someone else", 1001, null);
        push(app, 1001, null, "Office closed Friday", 1002, null);
        push(app, 1002, null, "New canteen", 1003, null);
        push(app, 3001, 2L, "Leave request from 张伟", 1004, 0);
        push(app, 4006, 2L, "Field task changed", 1005, null);
        assertEquals("1", badge(center, R.id.msg_sys_dot));
        assertEquals("2", badge(center, R.id.msg_cmp_dot));
        assertEquals("", badge(center, R.id.msg_att_exception_dot));
        assertEquals("1", badge(center, R.id.msg_request_reivew_dot));
        assertEquals("1", badge(center, R.id.msg_field_dot));
        for (int i = 0; i < 98; i++) {
            push(app, 1003, null, "Bulletin " + i, 2000 + i, null);
        }
        assertEquals("99+", badge(center, R.id.msg_cmp_dot));

        center.findViewById(R.id.msg_request_reivew_layout).performClick();
        assertEquals(RequestAndReviewActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.msg_cmp_layout).performClick();
        assertEquals(EnterpriseBulletinActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.msg_field_layout).performClick();
        assertEquals(FieldNoticeActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        center.findViewById(R.id.msg_sys_layout).performClick();
        Intent sys = shadowOf(center).getNextStartedActivity();
        assertEquals(SystemInfoActivity.class.getName(), sys.getComponent().getClassName());

        // Reading the system message clears its badge when the centre shows again.
        c.pause().stop();
        SystemInfoActivity list = Robolectric.buildActivity(SystemInfoActivity.class, sys).setup().get();
        ListView lv = list.findViewById(R.id.message_push_listview);
        assertEquals(2, lv.getCount());
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        c.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", badge(center, R.id.msg_sys_dot));
        assertEquals("1", badge(center, R.id.msg_field_dot));

        // Only reviewers see the field-notice row.
        UserService.roleReviewerId = 0;
        MessageCenterActivity other = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.msg_field_layout).getVisibility());
    }
}
