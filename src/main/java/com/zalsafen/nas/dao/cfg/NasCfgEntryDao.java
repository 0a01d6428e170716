/*
 * Holds one configurable entry, mapped to nas_cfg_entry and extending ScmDataDao. Its fields are a
 * code, an icon key, a display name and an integer od. The static getResIcon turns an icon key
 * into an Android drawable resource id, and the instance getResIcon applies it to this row's icon
 * field. The CODE_ constants serve both as code values and as the keys getResIcon recognises.
 */
package com.zalsafen.nas.dao.cfg;

import com.zalsafen.dao.ScmDataDao;
import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.R;

@ScmTable(name=NasCfgEntryDao.TABLE_NAME)
public class NasCfgEntryDao extends ScmDataDao {
    public static final String TABLE_NAME = "nas_cfg_entry";
    /**
     * Each value fits the 32-character code and icon columns. "more", "movie", "music" and "photo"
     * have no case of their own in getResIcon and resolve to the default icon.
     */
    public static final String CODE_2048 = "2048";
    public static final String CODE_ARCHIVE = "archive";
    public static final String CODE_AUDIO = "audio";
    public static final String CODE_CALL_LOG = "calllog";
    public static final String CODE_CONTACTS = "contacts";
    public static final String CODE_GTD = "gtd";
    public static final String CODE_IMAGE = "image";
    public static final String CODE_MORE = "more";
    public static final String CODE_MOVIE = "movie";
    public static final String CODE_MUSIC = "music";
    public static final String CODE_NOTES = "notes";
    public static final String CODE_OFFICE = "office";
    public static final String CODE_PHOTO = "photo";
    public static final String CODE_SMS = "sms";
    public static final String CODE_TEXT = "text";
    public static final String CODE_TOTP = "totp";
    public static final String CODE_VIDEO = "video";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_OD = "od";

    @ScmColumn(length = 32)
    private String code;
    @ScmColumn(length = 32)
    private String icon;
    @ScmColumn(length = 32)
    private String name;
    private int od;

    public static int getResIcon(String icon) {
        // Switching on a null String throws NullPointerException, so null is handled first. It
        // gets ic_icon_lib, which differs from the default branch.
        if (icon == null) {
            return R.drawable.ic_icon_lib;
        }
        switch (icon) {
            case CODE_2048:
                return R.drawable.ic_app_2048;
            case CODE_ARCHIVE:
                return R.drawable.ic_doc_archive;
            case CODE_AUDIO:
                return R.drawable.ic_doc_audio;
            case CODE_CALL_LOG:
                return R.drawable.ic_app_calllog;
            case CODE_CONTACTS:
                return R.drawable.ic_app_contacts;
            case CODE_GTD:
                return R.drawable.ic_app_gtd;
            case CODE_IMAGE:
                return R.drawable.ic_doc_image_24;
            case CODE_NOTES:
                return R.drawable.ic_app_notes;
            case CODE_OFFICE:
                return R.drawable.ic_doc_office;
            case CODE_SMS:
                return R.drawable.ic_app_sms;
            case CODE_TEXT:
                return R.drawable.ic_doc_text;
            case CODE_TOTP:
                return R.drawable.ic_app_totp;
            case CODE_VIDEO:
                return R.drawable.ic_doc_video;
            // Any unmatched key, for example "movie" or "", ends here and returns ic_app_more.
            default:
                return R.drawable.ic_app_more;
        }
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getOd() {
        return od;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOd(int od) {
        this.od = od;
    }

    /**
     * Reads icon, not code, so an entry whose code is "sms" but whose icon is null gets
     * ic_icon_lib.
     */
    public int getResIcon() {
        return getResIcon(icon);
    }
}
