package com.zalsafen.nas.dvo.app;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.dao.app.NasAppSmsDao;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.TextUtils;
import com.zalsafen.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One text message as the SMS screens show it. Exported and imported as JSON, one object per
 * message; the keys are the column names of nas_app_sms.
 */
public class NasAppSmsDvo extends ScmDataDvo {
    /**
     * Longest body shown in a list row; longer bodies are cut and end with "…".
     */
    private static final int PREVIEW_LENGTH = 60;

    @SerializedName("res_id")
    private String resId;
    private String source;
    private String address;
    private String body;
    private long date;
    @SerializedName("date_sent")
    private long dateSent;
    private int type;
    private String person;
    @SerializedName("thread_id")
    private String threadId;
    private int protocol;
    private int read;
    private int status;
    private int seen;
    private String subject;
    @SerializedName("service_center")
    private String serviceCenter;
    private int locked;
    @SerializedName("error_code")
    private int errorCode;

    private transient boolean selected;

    /**
     * Copies id, row state and times as well as the message columns.
     */
    public static NasAppSmsDvo fromDao(NasAppSmsDao dao) {
        NasAppSmsDvo dvo = new NasAppSmsDvo();
        dvo.setId(dao.getId());
        dvo.setRowStatus(dao.getRowStatus());
        dvo.setCreateTime(dao.getCreateTime());
        dvo.setUpdateTime(dao.getUpdateTime());
        dvo.resId = dao.getResId();
        dvo.source = dao.getSource();
        dvo.address = dao.getAddress();
        dvo.body = dao.getBody();
        dvo.date = dao.getDate();
        dvo.dateSent = dao.getDateSent();
        dvo.type = dao.getType();
        dvo.person = dao.getPerson();
        dvo.threadId = dao.getThreadId();
        dvo.protocol = dao.getProtocol();
        dvo.read = dao.getRead();
        dvo.status = dao.getStatus();
        dvo.seen = dao.getSeen();
        dvo.subject = dao.getSubject();
        dvo.serviceCenter = dao.getServiceCenter();
        dvo.locked = dao.getLocked();
        dvo.errorCode = dao.getErrorCode();
        return dvo;
    }

    /**
     * Writes the message columns into the given dao and returns it; its id, row state and sync
     * fields are left as they are.
     */
    public static NasAppSmsDao toDao(NasAppSmsDvo dvo, NasAppSmsDao dao) {
        dao.setResId(dvo.resId);
        dao.setSource(dvo.source);
        dao.setAddress(dvo.address);
        dao.setBody(dvo.body);
        dao.setDate(dvo.date);
        dao.setDateSent(dvo.dateSent);
        dao.setType(dvo.type);
        dao.setPerson(dvo.person);
        dao.setThreadId(dvo.threadId);
        dao.setProtocol(dvo.protocol);
        dao.setRead(dvo.read);
        dao.setStatus(dvo.status);
        dao.setSeen(dvo.seen);
        dao.setSubject(dvo.subject);
        dao.setServiceCenter(dvo.serviceCenter);
        dao.setLocked(dvo.locked);
        dao.setErrorCode(dvo.errorCode);
        return dao;
    }

    /**
     * Reads exported messages: a JSON array of messages, or one JSON object per line. Lines that
     * cannot be read are skipped; blank content gives an empty list.
     */
    public static List<NasAppSmsDvo> parseContent(String content) {
        List<NasAppSmsDvo> result = new ArrayList<>();
        if (TextUtils.isNullOrBlank(content)) {
            return result;
        }
        String text = content.trim();
        if (text.startsWith("[")) {
            List<NasAppSmsDvo> list = GsonUtils.fromJson(text, new TypeToken<List<NasAppSmsDvo>>() {}.getType());
            if (list != null) {
                for (NasAppSmsDvo dvo : list) {
                    if (dvo != null) result.add(dvo);
                }
            }
            return result;
        }
        for (String line : text.split("\\r?\\n")) {
            if (line.trim().isEmpty()) continue;
            NasAppSmsDvo dvo = GsonUtils.fromJson(line.trim(), NasAppSmsDvo.class);
            if (dvo != null) result.add(dvo);
        }
        return result;
    }

    /**
     * The message as one line of JSON, the form parseContent reads back.
     */
    public String toJsonLine() {
        return GsonUtils.toJson(this);
    }

    /**
     * The message as readable text: sender, time and body.
     */
    public String toPlainText() {
        return (address == null ? "" : address) + "  " + TimeUtils.format(date) + "\n" + (body == null ? "" : body);
    }

    /**
     * The body on one line, cut to PREVIEW_LENGTH characters.
     */
    public String getBodyPreview() {
        if (body == null) return "";
        String text = body.replace('\r', ' ').replace('\n', ' ');
        return text.length() > PREVIEW_LENGTH ? text.substring(0, PREVIEW_LENGTH) + "…" : text;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public long getDateSent() {
        return dateSent;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocked() {
        return locked;
    }

    public String getPerson() {
        return person;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getRead() {
        return read;
    }

    public String getResId() {
        return resId;
    }

    public int getSeen() {
        return seen;
    }

    public String getServiceCenter() {
        return serviceCenter;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getThreadId() {
        return threadId;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }
}
