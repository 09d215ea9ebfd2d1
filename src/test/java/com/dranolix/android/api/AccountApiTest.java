package com.dranolix.android.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dranolix.android.api.oa.ZKApplicationAPI;
import com.dranolix.android.api.timecube.ZKLoginAPI;
import com.dranolix.android.api.timecube.ZKRegisterAPI;
import com.dranolix.android.api.timecube.ZKRelationWithCompanyAPI;
import com.dranolix.android.api.timecube.ZKUserAPI;
import com.dranolix.android.api.timecube.meta.ZKCompanyDetailInfo;
import com.dranolix.android.api.timecube.meta.ZKUser;
import com.dranolix.timecubeapp.TestSupport;
import com.dranolix.timecubeapp.TestSupport.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;

/** Registration, the user's own profile and the user's relation to a company. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends TestSupport.WithServer {
    private Context context() {
        return TestSupport.app();
    }

    private Result login(String user, String password) {
        Result r = new Result();
        ZKLoginAPI.login(context(), user, password, r);
        return r.await();
    }

    private String regStatus(String user) {
        Result r = new Result();
        ZKRegisterAPI.pollRegStatus(context(), user, r);
        return (String) r.ok().params.get("status");
    }

    @Test
    public void phoneRegistrationNeedsTheSmsCaptchaAndTheNewUserLogsIn() {
        String phone = "13900000009";
        Result free = new Result();
        ZKRegisterAPI.verifyAccountIfExists(context(), phone, free);
        free.ok();
        Result taken = new Result();
        ZKRegisterAPI.verifyAccountIfExists(context(), "13800000001", taken);
        assertEquals("000001A0", taken.await().e.getCode());

        Result sms = new Result();
        ZKRegisterAPI.sendSMSCaptcha(context(), phone, sms);
        sms.ok();
        String captcha = server.lastCaptcha(phone);
        Result wrong = new Result();
        ZKRegisterAPI.verifySMSCaptcha(context(), phone, captcha.equals("000000") ? "000001" : "000000", wrong);
        assertEquals("000001A2", wrong.await().e.getCode());
        Result right = new Result();
        ZKRegisterAPI.verifySMSCaptcha(context(), phone, captcha, right);
        right.ok();

        Result reg = new Result();
        ZKRegisterAPI.register(context(), phone, "secret9", false, reg);
        assertNotNull(reg.ok().params.get("timeCubeUserId"));
        assertEquals(ZKRegisterAPI.REGSTEP_REGISTERED, regStatus(phone));
        Result login = login(phone, "secret9").ok();
        assertNull(login.list);
        assertEquals(0L, login.params.get("boundCompanyId"));
        Result again = new Result();
        ZKRegisterAPI.verifyAccountIfExists(context(), phone, again);
        assertEquals("000001A0", again.await().e.getCode());
    }

    @Test
    public void mailRegistrationIsFinishedByTheMailedLink() throws Exception {
        String mail = "new.user@brightway.example";
        Result send = new Result();
        ZKRegisterAPI.sendMail(context(), mail, send);
        send.ok();
        assertEquals(ZKRegisterAPI.REGSTEP_SEND, regStatus(mail));
        assertEquals("000007A3", login(mail, "secret8").e.getCode());

        HttpURLConnection c = (HttpURLConnection) new URL(server.lastActivationUrl(mail) + "?password=secret8").openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals(ZKRegisterAPI.REGSTEP_REGISTERED, regStatus(mail));
        login(mail, "secret8").ok();

        String other = "second.user@brightway.example";
        Result step = new Result();
        ZKRegisterAPI.postRegStep(context(), -1, other, ZKRegisterAPI.REGSTEP_SEND, step);
        step.ok();
        assertNotNull(server.lastActivationUrl(other));
        assertEquals(ZKRegisterAPI.REGSTEP_SEND, regStatus(other));
    }

    @Test
    public void profileChangesShowInTheUserInfoAndTheNewPasswordLogsIn() throws Exception {
        login("13800000001", "password1").ok();
        Result wrongOld = new Result();
        ZKUserAPI.changePassword(context(), "not-my-password", "password1b", wrongOld);
        assertEquals("000007A4", wrongOld.await().e.getCode());

        File photo = File.createTempFile("portrait", ".jpg");
        byte[] bytes = "portrait bytes".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        Result up = new Result();
        ZKApplicationAPI.uploadFileToOSS(context(), 1001, 2001, "portrait", photo, up);
        String url = (String) up.ok().params.get("url");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        Result portrait = new Result();
        ZKUserAPI.chgUserPortrait(context(), url, portrait);
        portrait.ok();

        long birthday = LocalDate.of(1990, 5, 20).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Result modify = new Result();
        ZKUserAPI.modifyUserInfo(context(), birthday, "Pudong", "张伟明", "1", "", 0, "", modify);
        assertEquals("1", modify.ok().params.get("timeCubeUserId"));
        Result info = new Result();
        ZKUserAPI.retrieveUserinfo(context(), info);
        ZKUser user = (ZKUser) info.ok().list.get(0);
        assertEquals("张伟明", user.getName());
        assertEquals("1990-05-20", user.getBirthday());
        assertEquals(1, user.getGender());
        assertEquals(url, user.getHeadPortrait());

        Result change = new Result();
        ZKUserAPI.changePassword(context(), "password1", "password1b", change);
        change.ok();
        assertEquals("000007A4", login("13800000001", "password1").e.getCode());
        login("13800000001", "password1b").ok();
    }

    @Test
    public void anUnboundUserBindsToACompanyByJobNumberAndLeavesIt() throws Exception {
        assertNull(login("13800000003", "password3").ok().list);
        Result apply = new Result();
        ZKRelationWithCompanyAPI.applyJoinCompany(context(), "A003", 1001, apply);
        assertEquals(1, apply.ok().list.size());

        Result bind = new Result();
        ZKRelationWithCompanyAPI.bindCompany(context(), 1001, "A003", "", bind);
        bind.ok();
        Result twice = new Result();
        ZKRelationWithCompanyAPI.bindCompany(context(), 1001, "A003", "", twice);
        assertEquals("000002A3", twice.await().e.getCode());
        ZKCompanyDetailInfo company = (ZKCompanyDetailInfo) login("13800000003", "password3").ok().list.get(0);
        assertEquals(2003, company.getEmpId());
        assertEquals("A003", company.getJobNumber());
        assertEquals(1001, company.getCompanyId());

        Result leave = new Result();
        ZKRelationWithCompanyAPI.terminateRelationship(context(), false, new long[] {3}, leave);
        assertEquals(Arrays.asList(3L), leave.ok().list);
        assertNull(login("13800000003", "password3").ok().list);
    }
}
