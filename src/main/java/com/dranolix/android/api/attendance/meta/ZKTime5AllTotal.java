package com.dranolix.android.api.attendance.meta;

public class ZKTime5AllTotal {
    /** Number of employees of the company (key spelt as the server sends it). */
    private long totoalPersons;

    public long getTotoalPersons() {
        return totoalPersons;
    }

    public void setTotoalPersons(long totoalPersons) {
        this.totoalPersons = totoalPersons;
    }
}
