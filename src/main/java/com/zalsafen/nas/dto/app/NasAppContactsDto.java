/*
 * Holds one contact for sync and converts it to and from a NasAppContactsDao row. Name,
 * organisation, note and photo fields copy straight across. The five multi-value fields (phones,
 * emails, addresses, IM addresses, dates) are lists of string maps in the DTO and JSON text in the
 * DAO. fromDao parses that text through parseJsonList, toDao writes it back with GsonUtils.toJson,
 * and the instance toDao methods just pass this object to the static ones.
 */
package com.zalsafen.nas.dto.app;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zalsafen.nas.dao.app.NasAppContactsDao;
import com.zalsafen.nas.dto.NasSyncDataDto;
import com.zalsafen.utils.GsonUtils;
import com.zalsafen.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NasAppContactsDto extends NasSyncDataDto {

    @SerializedName("res_id")
    private String resId;

    private String source;
    private String name;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("middle_name")
    private String middleName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("name_prefix")
    private String namePrefix;

    @SerializedName("name_suffix")
    private String nameSuffix;

    private String nickname;
    private String company;
    private String title;
    private String department;
    private String website;
    private String note;

    @SerializedName("photo_thumb_uri")
    private String photoThumbUri;

    @SerializedName("photo_uri")
    private String photoUri;

    /**
     * Each list starts empty rather than null. fromDao likewise always sets a non-null list,
     * because parseJsonList never returns null.
     */
    private List<Map<String, String>> phones = new ArrayList<>();

    private List<Map<String, String>> emails = new ArrayList<>();

    private List<Map<String, String>> addresses = new ArrayList<>();

    @SerializedName("im_address")
    private List<Map<String, String>> imAddresses = new ArrayList<>();

    private List<Map<String, String>> dates = new ArrayList<>();

    /**
     * Copies every field, including the ScmDataDto id, row status and create/update times as well
     * as the sync fields. A blank or unparsable list column becomes an empty list instead of
     * failing the conversion.
     */
    public static NasAppContactsDto fromDao(NasAppContactsDao daoEntity) {
        NasAppContactsDto dto = new NasAppContactsDto();
        dto.setId(daoEntity.getId());
        dto.setResId(daoEntity.getResId());
        dto.setSource(daoEntity.getSource());
        dto.setName(daoEntity.getName());
        dto.setFirstName(daoEntity.getFirstName());
        dto.setMiddleName(daoEntity.getMiddleName());
        dto.setLastName(daoEntity.getLastName());
        dto.setNamePrefix(daoEntity.getNamePrefix());
        dto.setNameSuffix(daoEntity.getNameSuffix());
        dto.setNickname(daoEntity.getNickname());
        dto.setCompany(daoEntity.getCompany());
        dto.setTitle(daoEntity.getTitle());
        dto.setDepartment(daoEntity.getDepartment());
        dto.setWebsite(daoEntity.getWebsite());
        dto.setNote(daoEntity.getNote());
        dto.setPhotoThumbUri(daoEntity.getPhotoThumbUri());
        dto.setPhotoUri(daoEntity.getPhotoUri());

        // Each JSON column becomes a list in which every element is a map from string keys to
        // string values.
        dto.setPhones(parseJsonList(daoEntity.getPhones()));
        dto.setEmails(parseJsonList(daoEntity.getEmails()));
        dto.setAddresses(parseJsonList(daoEntity.getAddresses()));
        dto.setImAddresses(parseJsonList(daoEntity.getImAddresses()));
        dto.setDates(parseJsonList(daoEntity.getDates()));

        dto.setRowDelete(daoEntity.getRowDelete());
        dto.setNasId(daoEntity.getNasId());
        dto.setModifyTime(daoEntity.getModifyTime());
        dto.setSyncTime(daoEntity.getSyncTime());
        dto.setRowStatus(daoEntity.getRowStatus());
        dto.setCreateTime(daoEntity.getCreateTime());
        dto.setUpdateTime(daoEntity.getUpdateTime());
        return dto;
    }

    /**
     * Returns an empty list for null or blank text, for text that parses to null, and for any
     * exception thrown while parsing. Bad stored JSON is therefore dropped without notice; a
     * phones column of "  " yields an empty phones list.
     */
    private static List<Map<String, String>> parseJsonList(String json) {
        if (TextUtils.isNullOrBlank(json)) {
            return new ArrayList<>();
        }
        try {
            List<Map<String, String>> list = GsonUtils.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Builds a fresh DAO. Its id stays as a new NasAppContactsDao sets it, because toDao never
     * copies the id.
     */
    public static NasAppContactsDao toDao(NasAppContactsDto dto) {
        return toDao(dto, new NasAppContactsDao());
    }

    /**
     * Writes into the given row and returns it, leaving its id, row status and create/update times
     * alone, so an existing row keeps its identity and timestamps when it is updated from a DTO. A
     * round trip through fromDao and then toDao re-serializes the lists, so a column that failed
     * to parse comes back as a serialized empty list instead of its old text.
     */
    public static NasAppContactsDao toDao(NasAppContactsDto dto, NasAppContactsDao daoEntity) {
        daoEntity.setResId(dto.getResId());
        daoEntity.setSource(dto.getSource());
        daoEntity.setName(dto.getName());
        daoEntity.setFirstName(dto.getFirstName());
        daoEntity.setMiddleName(dto.getMiddleName());
        daoEntity.setLastName(dto.getLastName());
        daoEntity.setNamePrefix(dto.getNamePrefix());
        daoEntity.setNameSuffix(dto.getNameSuffix());
        daoEntity.setNickname(dto.getNickname());
        daoEntity.setCompany(dto.getCompany());
        daoEntity.setTitle(dto.getTitle());
        daoEntity.setDepartment(dto.getDepartment());
        daoEntity.setWebsite(dto.getWebsite());
        daoEntity.setNote(dto.getNote());
        daoEntity.setPhotoThumbUri(dto.getPhotoThumbUri());
        daoEntity.setPhotoUri(dto.getPhotoUri());

        daoEntity.setPhones(GsonUtils.toJson(dto.getPhones()));
        daoEntity.setEmails(GsonUtils.toJson(dto.getEmails()));
        daoEntity.setAddresses(GsonUtils.toJson(dto.getAddresses()));
        daoEntity.setImAddresses(GsonUtils.toJson(dto.getImAddresses()));
        daoEntity.setDates(GsonUtils.toJson(dto.getDates()));

        daoEntity.setRowDelete(dto.getRowDelete());
        daoEntity.setNasId(dto.getNasId());
        daoEntity.setModifyTime(dto.getModifyTime());
        daoEntity.setSyncTime(dto.getSyncTime());
        return daoEntity;
    }

    public List<Map<String, String>> getAddresses() {
        return addresses;
    }

    public String getCompany() {
        return company;
    }

    public List<Map<String, String>> getDates() {
        return dates;
    }

    public String getDepartment() {
        return department;
    }

    public List<Map<String, String>> getEmails() {
        return emails;
    }

    public String getFirstName() {
        return firstName;
    }

    public List<Map<String, String>> getImAddresses() {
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

    /**
     * Returns the live list, so maps that callers add to it are serialized by the next toDao.
     */
    public List<Map<String, String>> getPhones() {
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

    public void setAddresses(List<Map<String, String>> addresses) {
        this.addresses = addresses;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDates(List<Map<String, String>> dates) {
        this.dates = dates;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmails(List<Map<String, String>> emails) {
        this.emails = emails;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setImAddresses(List<Map<String, String>> imAddresses) {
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

    /**
     * Stores the list reference as given; toDao later passes whatever is stored here straight to
     * GsonUtils.toJson.
     */
    public void setPhones(List<Map<String, String>> phones) {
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

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public NasAppContactsDao toDao(NasAppContactsDao dao) {
        return toDao(this, dao);
    }

    /**
     * Creates a new DAO through the one-argument static toDao.
     */
    public NasAppContactsDao toDao() {
        return toDao(this);
    }
}
