package com.dranolix.android.api.synchronization.meta;

/**
 * One table asked for by a data sync request.
 */
public class ZKTable {
    private String tableName;
    private String[] columns;
    /** Newest update_timestamp held locally; 0 for everything. */
    private long lastUpdateTime;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String[] getColumns() {
        return columns;
    }

    public void setColumns(String[] columns) {
        this.columns = columns;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
