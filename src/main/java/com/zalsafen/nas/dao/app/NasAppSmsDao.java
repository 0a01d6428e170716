/*
 * Holds one stored text message, mapped to the nas_app_sms table and extending NasSyncDataDao. Its
 * fields cover the address, body, subject, person, creator, timestamps, thread id and integer
 * state flags such as read, seen, status and type. Before insert, prepareCreate runs the parent
 * hook, sets a null or blank source to "nas", and then replaces nulls in eight string fields with
 * empty strings. prepareUpdate runs only the parent hook and the null replacement. The getters and
 * setters apply no checks, so values reach those hooks exactly as set.
 */
package com.zalsafen.nas.dao.app;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.NasSyncDataDao;
import com.zalsafen.utils.TextUtils;

@ScmTable(name = NasAppSmsDao.TABLE_NAME)
public class NasAppSmsDao extends NasSyncDataDao {
    public final static String TABLE_NAME = "nas_app_sms";

    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DATE_SENT = "date_sent";
    public static final String COLUMN_DELIVERY_DATE = "delivery_date";
    public static final String COLUMN_ERROR_CODE = "error_code";
    public static final String COLUMN_LOCKED_AS = "locked_as";
    public static final String COLUMN_REPLY_PATH_PRESENT = "reply_path_present";
    public final static String COLUMN_RES_ID = "res_id";
    public static final String COLUMN_SERVICE_CENTER = "service_center";
    public static final String COLUMN_SOURCE = "source";
    public static final String COLUMN_THREAD_ID = "thread_id";
    public static final String COLUMN_TYPE = "type";

    /**
     * Nullable and left out of checkNotNull, so address can be stored as null.
     */
    @ScmColumn(isNullable = true, length = 64)
    private String address;
    @ScmColumn(isNullable = true, length = 256)
    private String body;
    @ScmColumn(isNullable = true, length = 64)
    private String creator;
    /**
     * The timestamps are plain longs. They stay 0 until set, because neither prepare hook fills
     * them.
     */
    @ScmColumn(name = "date")
    private long date;
    @ScmColumn(name = "date_sent")
    private long dateSent;
    @ScmColumn(name = "delivery_date")
    private long deliveryDate;
    @ScmColumn(name = "error_code")
    private int errorCode;
    @ScmColumn
    private int locked;
    @ScmColumn(name = "locked_as")
    private int lockedAs;
    @ScmColumn(isNullable = true, length = 64)
    private String person;
    @ScmColumn
    private int priority;
    @ScmColumn
    private int protocol;
    @ScmColumn
    private int read;
    /**
     * Stored as a string of up to 16 characters rather than as an int flag. checkNotNull turns
     * null into "".
     */
    @ScmColumn(isNullable = true, length = 16, name = "reply_path_present")
    private String replyPathPresent;
    /**
     * Declared non-nullable. checkNotNull supplies "" when it is null, so create and update still
     * write a value.
     */
    @ScmColumn(length = 64, name = "res_id")
    private String resId;
    @ScmColumn
    private int seen;
    @ScmColumn(isNullable = true, length = 64, name = "service_center")
    private String serviceCenter;
    /**
     * Holds up to 16 characters. On create, a null or blank value becomes "nas", which fits.
     */
    @ScmColumn(isNullable = true, length = 16)
    private String source;
    @ScmColumn
    private int status;
    @ScmColumn(isNullable = true, length = 512)
    private String subject;
    @ScmColumn(isNullable = true, length = 64, name = "thread_id")
    private String threadId;
    @ScmColumn(name = "type")
    private int type;

    /**
     * Covers exactly resId, body, person, threadId, subject, serviceCenter, creator and
     * replyPathPresent. Address and source are not touched. Only null is replaced: a null body
     * becomes "", while a body of " " stays " ".
     */
    private void checkNotNull() {
        if(resId == null)    resId = "";
        if(body == null)     body = "";
        if(person == null)   person = "";
        if(threadId == null) threadId = "";
        if(subject == null)   subject = "";
        if(serviceCenter == null)   serviceCenter = "";
        if(creator == null)   creator = "";
        if(replyPathPresent == null)   replyPathPresent = "";
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public String getCreator() {
        return creator;
    }

    public long getDate() {
        return date;
    }

    public long getDateSent() {
        return dateSent;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocked() {
        return locked;
    }

    public int getLockedAs() {
        return lockedAs;
    }

    public String getPerson() {
        return person;
    }

    public int getPriority() {
        return priority;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getRead() {
        return read;
    }

    public String getReplyPathPresent() {
        return replyPathPresent;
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

    /**
     * The source default is set before checkNotNull. Because checkNotNull skips source, this is
     * the only place a missing source gets a value.
     */
    @Override
    public void prepareCreate() {
        super.prepareCreate();
        if (TextUtils.isNullOrBlank(source)) {
            source = "nas";
        }
        checkNotNull();
    }

    /**
     * No source default is applied here, so an update with a null or blank source writes it as it
     * is.
     */
    @Override
    public void prepareUpdate() {
        super.prepareUpdate();
        checkNotNull();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public void setLockedAs(int lockedAs) {
        this.lockedAs = lockedAs;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setReplyPathPresent(String replyPathPresent) {
        this.replyPathPresent = replyPathPresent;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setServiceCenter(String serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
