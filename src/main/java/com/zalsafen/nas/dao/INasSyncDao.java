/*
 * Declares getters and setters for a sync record: id, nas id, modify and sync times, a row-delete
 * flag, and the sync handle, result and message.
 */
package com.zalsafen.nas.dao;

public interface INasSyncDao {

    long getId();

    long getModifyTime();

    long getNasId();

    int getRowDelete();

    int getSyncHandle();

    String getSyncMessage();

    int getSyncResult();

    long getSyncTime();

    void setId(long id);

    void setModifyTime(long modifyTime);

    void setNasId(long nasId);

    void setRowDelete(int rowDelete);

    void setSyncHandle(int syncHandle);

    void setSyncMessage(String syncMessage);

    void setSyncResult(int syncResult);

    void setSyncTime(long syncTime);
}
