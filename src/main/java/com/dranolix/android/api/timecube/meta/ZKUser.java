/*
 * The user's own profile as retrieveUserinfo returns it. Fastjson fills the fields through the
 * setters, and the strings keep the server's format.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKUser {
    /**
     * Display name of the user.
     */
    private String name;
    /** "yyyy-MM-dd" */
    private String birthday;
    /** 1 man, 2 woman. */
    private int gender;
    /** Portrait image URL. */
    private String headPortrait;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
