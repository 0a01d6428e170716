/*
 * Accessors shared by syncable records: a row-delete flag, NAS id, sync time and an int sync
 * result, plus four SYNC_RESULT codes from 0 to 3.
 */
package com.zalsafen.nas.dto;

public interface INasSyncDto {

    int SYNC_RESULT_NONE = 0;
    int SYNC_RESULT_ACCEPTED = 1;
    int SYNC_RESULT_REJECTED = 2;
    int SYNC_RESULT_NOTFOUND = 3;

    int getRowDelete();

    void setRowDelete(int rowDelete);

    long getNasId();

    void setNasId(long nasId);

    long getSyncTime();

    void setSyncTime(long syncTime);

    int getSyncResult();

    void setSyncResult(int syncStatus);

}
