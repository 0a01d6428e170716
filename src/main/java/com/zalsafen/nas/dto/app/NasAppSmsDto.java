/*
 * Carries one SMS message between its DAO row and a JSON sync payload. Address, body, type, date,
 * delivery date, source and resId are plain fields. The remaining message attributes are kept as
 * strings in the params map serialized as os_params; numeric ones are formatted with
 * String.valueOf and parsed back through EmojiInputFilterHelper. fromDao creates a DTO from a row,
 * and every toDao overload ends in the static toDao(dto, dao), which fills the given or a fresh
 * row. Sync bookkeeping from NasSyncDataDto travels too: nasId, rowDelete, modifyTime and syncTime
 * both ways, and id, rowStatus, createTime and updateTime only from the row.
 */
package com.zalsafen.nas.dto.app;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.nas.dto.NasSyncDataDto;

import java.util.HashMap;
import java.util.Map;

import unnamed.EmojiInputFilterHelper;

public class NasAppSmsDto extends NasSyncDataDto {

    @SerializedName("res_id")
    private String resId;
    private String source;
    private String address;
    @SerializedName("date")
    private long date;
    @SerializedName("delivery_date")
    private long deliveryDate;
    private String body;
    private int type;
    @SerializedName("os_params")
    private Map<String, String> params = new HashMap<>();

    /**
     * Copies the id, all seven plain fields and all fifteen params-backed properties, each setter
     * writing one key into the new DTO's empty map. For example, a row with read 1 ends up with
     * "read" mapped to "1".
     */
    public static NasAppSmsDto fromDao(NasAppSmsDao dao) {
        NasAppSmsDto dto = new NasAppSmsDto();
        dto.setId(dao.getId());
        dto.setResId(dao.getResId());
        dto.setSource(dao.getSource());
        dto.setAddress(dao.getAddress());
        dto.setBody(dao.getBody());
        dto.setDate(dao.getDate());
        dto.setType(dao.getType());
        dto.setPerson(dao.getPerson());
        dto.setThreadId(dao.getThreadId());
        dto.setProtocol(dao.getProtocol());
        dto.setRead(dao.getRead());
        dto.setStatus(dao.getStatus());
        dto.setSeen(dao.getSeen());
        dto.setSubject(dao.getSubject());
        dto.setServiceCenter(dao.getServiceCenter());
        dto.setLocked(dao.getLocked());
        dto.setErrorCode(dao.getErrorCode());
        dto.setDateSent(dao.getDateSent());
        dto.setCreator(dao.getCreator());
        dto.setPriority(dao.getPriority());
        dto.setReplyPathPresent(dao.getReplyPathPresent());
        dto.setDeliveryDate(dao.getDeliveryDate());
        dto.setLockedAs(dao.getLockedAs());
        dto.setRowDelete(dao.getRowDelete());
        dto.setNasId(dao.getNasId());
        dto.setModifyTime(dao.getModifyTime());
        dto.setSyncTime(dao.getSyncTime());
        dto.setRowStatus(dao.getRowStatus());
        dto.setCreateTime(dao.getCreateTime());
        dto.setUpdateTime(dao.getUpdateTime());
        return dto;
    }

    /**
     * Copies the same properties back through the getters, so only the fifteen known params keys
     * reach the row and any other map entry is not carried. The id, rowStatus, createTime and
     * updateTime are not copied, so the target row keeps its own values.
     */
    public static NasAppSmsDao toDao(NasAppSmsDto dto, NasAppSmsDao dao) {
        dao.setResId(dto.getResId());
        dao.setSource(dto.getSource());
        dao.setAddress(dto.getAddress());
        dao.setBody(dto.getBody());
        dao.setDate(dto.getDate());
        dao.setType(dto.getType());
        dao.setPerson(dto.getPerson());
        dao.setThreadId(dto.getThreadId());
        dao.setProtocol(dto.getProtocol());
        dao.setRead(dto.getRead());
        dao.setStatus(dto.getStatus());
        dao.setSeen(dto.getSeen());
        dao.setSubject(dto.getSubject());
        dao.setServiceCenter(dto.getServiceCenter());
        dao.setLocked(dto.getLocked());
        dao.setErrorCode(dto.getErrorCode());
        dao.setDateSent(dto.getDateSent());
        dao.setCreator(dto.getCreator());
        dao.setPriority(dto.getPriority());
        dao.setReplyPathPresent(dto.getReplyPathPresent());
        dao.setDeliveryDate(dto.getDeliveryDate());
        dao.setLockedAs(dto.getLockedAs());
        dao.setRowDelete(dto.getRowDelete());
        dao.setNasId(dto.getNasId());
        dao.setModifyTime(dto.getModifyTime());
        dao.setSyncTime(dto.getSyncTime());
        return dao;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public String getCreator() {
        return params.get("creator");
    }

    public long getDate() {
        return date;
    }

    public long getDateSent() {
        return EmojiInputFilterHelper.getLong(params, "dateSent");
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * Numeric params values are parsed from the stored text by EmojiInputFilterHelper.getInt. For
     * example, setErrorCode(-1) stores "-1".
     */
    public int getErrorCode() {
        return EmojiInputFilterHelper.getInt(params, "errorCode");
    }

    public int getLocked() {
        return EmojiInputFilterHelper.getInt(params, "locked");
    }

    public int getLockedAs() {
        return EmojiInputFilterHelper.getInt(params, "lockedAs");
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getPerson() {
        return params.get("person");
    }

    public int getPriority() {
        return EmojiInputFilterHelper.getInt(params, "priority");
    }

    public int getProtocol() {
        return EmojiInputFilterHelper.getInt(params, "protocol");
    }

    public int getRead() {
        return EmojiInputFilterHelper.getInt(params, "read");
    }

    /**
     * Returned as raw text, unlike read and seen, so whatever string the row supplied comes back
     * unparsed, or null when the key is absent.
     */
    public String getReplyPathPresent() {
        return params.get("replyPathPresent");
    }

    public String getResId() {
        return resId;
    }

    public int getSeen() {
        return EmojiInputFilterHelper.getInt(params, "seen");
    }

    public String getServiceCenter() {
        return params.get("serviceCenter");
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return EmojiInputFilterHelper.getInt(params, "status");
    }

    public String getSubject() {
        return params.get("subject");
    }

    /**
     * Uses the key "thread_id", so code that reads params directly must use that spelling rather
     * than "threadId".
     */
    public String getThreadId() {
        return params.get("thread_id");
    }

    public int getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreator(String creator) {
        params.put("creator", creator);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDateSent(long dateSent) {
        params.put("dateSent", String.valueOf(dateSent));
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setErrorCode(int errorCode) {
        params.put("errorCode", String.valueOf(errorCode));
    }

    public void setLocked(int locked) {
        params.put("locked", String.valueOf(locked));
    }

    public void setLockedAs(int lockedAs) {
        params.put("lockedAs", String.valueOf(lockedAs));
    }

    /**
     * Replaces the map wholesale. Values set earlier through the params-backed setters are lost,
     * and the getters read the new map from then on.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPerson(String person) {
        params.put("person", person);
    }

    public void setPriority(int priority) {
        params.put("priority", String.valueOf(priority));
    }

    public void setProtocol(int protocol) {
        params.put("protocol", String.valueOf(protocol));
    }

    public void setRead(int read) {
        params.put("read", String.valueOf(read));
    }

    public void setReplyPathPresent(String replyPathPresent) {
        params.put("replyPathPresent", replyPathPresent);
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSeen(int seen) {
        params.put("seen", String.valueOf(seen));
    }

    public void setServiceCenter(String serviceCenter) {
        params.put("serviceCenter", serviceCenter);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        params.put("status", String.valueOf(status));
    }

    public void setSubject(String subject) {
        params.put("subject", subject);
    }

    public void setThreadId(String threadId) {
        params.put("thread_id", threadId);
    }

    public void setType(int type) {
        this.type = type;
    }

    public NasAppSmsDao toDao(NasAppSmsDao dao) {
        return toDao(this, dao);
    }

    /**
     * Creates a fresh NasAppSmsDao, so this overload and toDao() yield a row with no id taken from
     * the DTO. toDao(dao) instead updates a row the caller supplies.
     */
    public static NasAppSmsDao toDao(NasAppSmsDto dto) {
        return toDao(dto, new NasAppSmsDao());
    }

    public NasAppSmsDao toDao() {
        return toDao(this);
    }
}
