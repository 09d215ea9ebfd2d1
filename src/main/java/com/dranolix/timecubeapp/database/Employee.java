/*
 * A serializable holder for one employee record, filled either by the full positional constructor
 * or by setters, and read through getters and toString. Most fields are boxed types that stay null
 * until set. dept_id is a primitive long that defaults to 0. Some fields, such as sort_key,
 * birthday, job_title and login_count, have no column constant in DBConstant. Some DBConstant
 * columns, such as time_zone and shift_id, have no field here.
 */
package com.dranolix.timecubeapp.database;

import java.io.Serializable;

/**
 * Entity mapped to table EMPLOYEE.
 */
public class Employee implements Serializable
{

    /**
     * Stays null until assigned. The one-argument constructor sets only this field.
     */
    private Long emp_id;
    private Long cube_id;
    /**
     * Unlike its neighbours, this is a primitive long. It reads 0 when never set and can never
     * hold null.
     */
    private long dept_id;
    private Long cmp_id;
    /**
     * Both dates are nullable Longs. A null leave_date is simply an unset value as far as this
     * class is concerned.
     */
    private Long join_date;
    private Long leave_date;
    private String first_name;
    /**
     * Declared between first_name and last_name, and the full constructor takes it in the same
     * position.
     */
    private String sort_key;
    private String last_name;
    private String name_spell;
    private String job_number;
    private String emp_photo_path;
    /**
     * Gender, data flag and status are boxed Integers. This class attaches no meaning to their
     * values and treats null as unset.
     */
    private Integer gender;
    private Integer data_flag;
    private String nation;
    private String email;
    private Integer emp_status;
    private String phone;
    private Long birthday;
    private String job_title;
    private Integer login_count;
    private Long create_timestamp;
    private Long update_timestamp;

    /**
     * Leaves every reference field null and dept_id at 0.
     */
    public Employee() {}

    public Employee(Long emp_id) {
        this.emp_id = emp_id;
    }

    /**
     * Arguments are positional, and several neighbours share a type, so swapped arguments still
     * compile. For example, sort_key is the 8th argument, between first_name (7th) and last_name
     * (9th). A null Long passed for the 3rd argument, dept_id, is unboxed at the call site and
     * throws NullPointerException before this body runs.
     */
    public Employee(Long emp_id, Long cube_id, long dept_id, Long cmp_id, Long join_date, Long leave_date, String first_name,String sort_key, String last_name, String name_spell, String job_number, String emp_photo_path, Integer gender, Integer data_flag, String nation, String email, Integer emp_status, String phone, Long birthday, String job_title, Integer login_count, Long create_timestamp, Long update_timestamp)
    {
        this.emp_id = emp_id;
        this.cube_id = cube_id;
        // Copies a primitive, so no null check is needed here.
        this.dept_id = dept_id;
        this.cmp_id = cmp_id;
        this.join_date = join_date;
        this.leave_date = leave_date;
        this.first_name = first_name;
        this.sort_key = sort_key;
        this.last_name = last_name;
        this.name_spell = name_spell;
        this.job_number = job_number;
        this.emp_photo_path = emp_photo_path;
        this.gender = gender;
        this.data_flag = data_flag;
        this.nation = nation;
        this.email = email;
        this.emp_status = emp_status;
        this.phone = phone;
        this.birthday = birthday;
        this.job_title = job_title;
        this.login_count = login_count;
        this.create_timestamp = create_timestamp;
        this.update_timestamp = update_timestamp;
    }

    public Long getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(Long emp_id) {
        this.emp_id = emp_id;
    }

    public Long getCube_id() {
        return cube_id;
    }

    public void setCube_id(Long cube_id) {
        this.cube_id = cube_id;
    }

    /**
     * Returns 0, not null, for an employee whose department was never set.
     */
    public long getDept_id() {
        return dept_id;
    }

    /**
     * Callers holding a Long must unbox it. A null throws NullPointerException before this method
     * runs.
     */
    public void setDept_id(long dept_id) {
        this.dept_id = dept_id;
    }

    public Long getCmp_id() {
        return cmp_id;
    }

    public void setCmp_id(Long cmp_id) {
        this.cmp_id = cmp_id;
    }

    public Long getJoin_date() {
        return join_date;
    }

    public void setJoin_date(Long join_date) {
        this.join_date = join_date;
    }

    public Long getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(Long leave_date) {
        this.leave_date = leave_date;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    /**
     * Same plain accessor pair as the others, written on single lines.
     */
    public String getSort_key() { return sort_key; }

    public void setSort_key(String sort_key) { this.sort_key = sort_key; }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getName_spell() {
        return name_spell;
    }

    public void setName_spell(String name_spell) {
        this.name_spell = name_spell;
    }

    public String getJob_number() {
        return job_number;
    }

    public void setJob_number(String job_number) {
        this.job_number = job_number;
    }

    public String getEmp_photo_path() {
        return emp_photo_path;
    }

    public void setEmp_photo_path(String emp_photo_path) {
        this.emp_photo_path = emp_photo_path;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getData_flag() {
        return data_flag;
    }

    public void setData_flag(Integer data_flag) {
        this.data_flag = data_flag;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getEmp_status() {
        return emp_status;
    }

    public void setEmp_status(Integer emp_status) {
        this.emp_status = emp_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public Integer getLogin_count() {
        return login_count;
    }

    public void setLogin_count(Integer login_count) {
        this.login_count = login_count;
    }

    public Long getCreate_timestamp() {
        return create_timestamp;
    }

    public void setCreate_timestamp(Long create_timestamp) {
        this.create_timestamp = create_timestamp;
    }

    public Long getUpdate_timestamp() {
        return update_timestamp;
    }

    public void setUpdate_timestamp(Long update_timestamp) {
        this.update_timestamp = update_timestamp;
    }

    /**
     * Prints every field in declaration order.
     */
    @Override
    public String toString()
    {
        // String fields are wrapped in single quotes and numbers are not. A null String prints as
        // 'null' in quotes, which tells it apart from a null number printed bare.
        return "Employee{" +
                "emp_id=" + emp_id +
                ", cube_id=" + cube_id +
                ", dept_id=" + dept_id +
                ", cmp_id=" + cmp_id +
                ", join_date=" + join_date +
                ", leave_date=" + leave_date +
                ", first_name='" + first_name + '\'' +
                ", sort_key='" + sort_key + '\'' +
                ", last_name='" + last_name + '\'' +
                ", name_spell='" + name_spell + '\'' +
                ", job_number='" + job_number + '\'' +
                ", emp_photo_path='" + emp_photo_path + '\'' +
                ", gender=" + gender +
                ", data_flag=" + data_flag +
                ", nation='" + nation + '\'' +
                ", email='" + email + '\'' +
                ", emp_status=" + emp_status +
                ", phone='" + phone + '\'' +
                ", birthday=" + birthday +
                ", job_title='" + job_title + '\'' +
                ", login_count=" + login_count +
                ", create_timestamp=" + create_timestamp +
                ", update_timestamp=" + update_timestamp +
                '}';
    }
}
