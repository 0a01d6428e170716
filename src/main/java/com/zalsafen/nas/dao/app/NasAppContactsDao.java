/*
 * Maps one contact to the nas_app_contacts table as a sync record. It stores name parts,
 * organisation fields, photo URIs, a note, and single text columns for phones, emails, addresses,
 * IM addresses and dates. Before insert or update, each hook calls the sync-record parent first
 * and then replaces null text fields, except source, with empty strings. Only create supplies a
 * default source, "nas", when TextUtils.isNullOrBlank accepts the current one. Update leaves
 * source alone.
 */
package com.zalsafen.nas.dao.app;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.NasSyncDataDao;
import com.zalsafen.utils.TextUtils;

@ScmTable(name = NasAppContactsDao.TABLE_NAME)
public class NasAppContactsDao extends NasSyncDataDao {

    public static final String TABLE_NAME = "nas_app_contacts";

    /**
     * Several fields give no explicit name in ScmColumn (name, nickname, company, title,
     * department, website, note, phones, emails, addresses, dates, source). Their COLUMN_
     * constants match the field names.
     */
    public static final String COLUMN_RES_ID = "res_id";

    public static final String COLUMN_NAME = "name";

    public static final String COLUMN_FIRST_NAME = "first_name";

    public static final String COLUMN_MIDDLE_NAME = "middle_name";

    public static final String COLUMN_LAST_NAME = "last_name";

    public static final String COLUMN_NAME_PREFIX = "name_prefix";

    public static final String COLUMN_NAME_SUFFIX = "name_suffix";

    public static final String COLUMN_NICKNAME = "nickname";

    public static final String COLUMN_COMPANY = "company";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_DEPARTMENT = "department";

    public static final String COLUMN_WEBSITE = "website";

    public static final String COLUMN_PHOTO_URI = "photo_uri";

    public static final String COLUMN_PHOTO_THUMB_URI = "photo_thumb_uri";

    public static final String COLUMN_NOTE = "note";

    public static final String COLUMN_PHONES = "phones";

    public static final String COLUMN_EMAILS = "emails";

    public static final String COLUMN_ADDRESSES = "addresses";

    public static final String COLUMN_IM_ADDRESSES = "im_addresses";

    public static final String COLUMN_DATES = "dates";

    public static final String COLUMN_SOURCE = "source";

    /**
     * Length 64. checkNotNull turns null into "" before save, so a contact without a resource id
     * is stored with an empty one.
     */
    @ScmColumn(length = 64, name = NasAppContactsDao.COLUMN_RES_ID)
    private String resId;

    /**
     * Unlike most fields here, it is not marked nullable. checkNotNull guarantees at least an
     * empty string after either prepare hook.
     */
    @ScmColumn(length = 256)
    private String name;

    /**
     * The name parts are kept separately from name: first, middle and last at 64 chars, prefix and
     * suffix at 16. Nothing in this class derives one from the others.
     */
    @ScmColumn(isNullable = true, length = 64, name = NasAppContactsDao.COLUMN_FIRST_NAME)
    private String firstName;

    @ScmColumn(isNullable = true, length = 64, name = NasAppContactsDao.COLUMN_MIDDLE_NAME)
    private String middleName;

    @ScmColumn(isNullable = true, length = 64, name = NasAppContactsDao.COLUMN_LAST_NAME)
    private String lastName;

    @ScmColumn(isNullable = true, length = 16, name = NasAppContactsDao.COLUMN_NAME_PREFIX)
    private String namePrefix;

    @ScmColumn(isNullable = true, length = 16, name = NasAppContactsDao.COLUMN_NAME_SUFFIX)
    private String nameSuffix;

    @ScmColumn(isNullable = true, length = 64)
    private String nickname;

    /**
     * Company, title and department each allow 128 chars, and website and both photo URIs allow
     * 512.
     */
    @ScmColumn(isNullable = true, length = 128)
    private String company;

    @ScmColumn(isNullable = true, length = 128)
    private String title;

    @ScmColumn(isNullable = true, length = 128)
    private String department;

    @ScmColumn(isNullable = true, length = 512)
    private String website;

    @ScmColumn(isNullable = true, length = 512, name = NasAppContactsDao.COLUMN_PHOTO_URI)
    private String photoUri;

    @ScmColumn(isNullable = true, length = 512, name = NasAppContactsDao.COLUMN_PHOTO_THUMB_URI)
    private String photoThumbUri;

    /**
     * The note allows up to 1024 chars, the same as each multi-value text column below.
     */
    @ScmColumn(isNullable = true, length = 1024)
    private String note;

    /**
     * Phones, emails, addresses, imAddresses and dates are each one text column capped at length
     * 1024. This class stores the string as given, with no parsing or splitting.
     */
    @ScmColumn(isNullable = true, length = 1024)
    private String phones;

    @ScmColumn(isNullable = true, length = 1024)
    private String emails;

    @ScmColumn(isNullable = true, length = 1024)
    private String addresses;

    @ScmColumn(isNullable = true, length = 1024, name = NasAppContactsDao.COLUMN_IM_ADDRESSES)
    private String imAddresses;

    @ScmColumn(isNullable = true, length = 1024)
    private String dates;

    /**
     * The only text field checkNotNull skips. It is defaulted on create only, so it may still be
     * null after prepareUpdate.
     */
    @ScmColumn(isNullable = true, length = 16)
    private String source;

    /**
     * Replaces null with "" for 20 of the 21 text fields, every one except source. Non-null
     * values, including blank ones, are kept exactly as they are.
     */
    private void checkNotNull() {
        if (this.resId == null) {
            this.resId = "";
        }
        if (this.name == null) {
            this.name = "";
        }
        if (this.firstName == null) {
            this.firstName = "";
        }
        if (this.middleName == null) {
            this.middleName = "";
        }
        if (this.lastName == null) {
            this.lastName = "";
        }
        if (this.namePrefix == null) {
            this.namePrefix = "";
        }
        if (this.nameSuffix == null) {
            this.nameSuffix = "";
        }
        if (this.nickname == null) {
            this.nickname = "";
        }
        if (this.company == null) {
            this.company = "";
        }
        if (this.title == null) {
            this.title = "";
        }
        if (this.department == null) {
            this.department = "";
        }
        if (this.website == null) {
            this.website = "";
        }
        if (this.note == null) {
            this.note = "";
        }
        if (this.photoThumbUri == null) {
            this.photoThumbUri = "";
        }
        if (this.photoUri == null) {
            this.photoUri = "";
        }
        if (this.phones == null) {
            this.phones = "";
        }
        if (this.emails == null) {
            this.emails = "";
        }
        if (this.addresses == null) {
            this.addresses = "";
        }
        if (this.imAddresses == null) {
            this.imAddresses = "";
        }
        if (this.dates == null) {
            this.dates = "";
        }
    }

    /**
     * After prepareCreate or prepareUpdate has run, every text getter here except getSource
     * returns non-null. Before that, any of them may return null.
     */
    public String getAddresses() {
        return addresses;
    }

    public String getCompany() {
        return company;
    }

    public String getDates() {
        return dates;
    }

    public String getDepartment() {
        return department;
    }

    public String getEmails() {
        return emails;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getImAddresses() {
        return imAddresses;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getName() {
        return name;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote() {
        return note;
    }

    public String getPhones() {
        return phones;
    }

    public String getPhotoThumbUri() {
        return photoThumbUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * The order matters: the parent hook runs first, then source gets "nas" if
     * TextUtils.isNullOrBlank accepts it, then nulls are cleared. For example, a source of "phone"
     * is kept as is.
     */
    public void prepareCreate() {
        super.prepareCreate();
        if (TextUtils.isNullOrBlank(source)) {
            source = "nas";
        }
        this.checkNotNull();
    }

    /**
     * Unlike create, it gives source no default. It still clears nulls after the parent hook.
     */
    public void prepareUpdate() {
        super.prepareUpdate();
        this.checkNotNull();
    }

    /**
     * Setters store values as given, with no length check and no null clearing. Nulls are cleared
     * only by the prepare hooks.
     */
    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setImAddresses(String imAddresses) {
        this.imAddresses = imAddresses;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public void setPhotoThumbUri(String photoThumbUri) {
        this.photoThumbUri = photoThumbUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * A value set here survives prepareUpdate unchanged. On create, a value
     * TextUtils.isNullOrBlank accepts is replaced with "nas".
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
