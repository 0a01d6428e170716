/*
 * Carries one call-log entry for sync. Core columns such as number, name, type, date and duration
 * are plain fields, while the other call attributes live as strings in the params map, which Gson
 * reads and writes as os_params. The accessors for those attributes read and write map keys,
 * storing numbers through String.valueOf and reading numbers and booleans back through
 * EmojiInputFilterHelper.
 */
package com.zalsafen.nas.dto.app;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.nas.dto.NasSyncDataDto;

import java.util.HashMap;
import java.util.Map;

import unnamed.EmojiInputFilterHelper;

public class NasAppCallLogDto extends NasSyncDataDto {

    /**
     * Serialized as res_id; here it is a String, unlike the long resId of the music detail DTO.
     */
    @SerializedName("res_id")
    private String resId;

    private String source;
    private String number;
    private String name;
    private int type;
    private long date;
    private long duration;

    @SerializedName("os_params")
    private Map<String, String> params = new HashMap<>();

    public String getCachedNumberLabel() {
        return params.get("cachedNumberLabel");
    }

    public String getCachedNumberType() {
        return params.get("cachedNumberType");
    }

    public long getDataUsage() {
        return EmojiInputFilterHelper.getLong(params, "dataUsage");
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public int getFeatures() {
        return EmojiInputFilterHelper.getInt(params, "features");
    }

    public String getGeocodedLocation() {
        return params.get("geocodedLocation");
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Returns the live map, so changes made through it show up in every param getter.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getPhoneAccountId() {
        return params.get("phoneAccountId");
    }

    public String getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }

    public String getSubscriptionId() {
        return params.get("subscriptionId");
    }

    public int getTranscriptionState() {
        return EmojiInputFilterHelper.getInt(params, "transcriptionState");
    }

    public int getType() {
        return type;
    }

    public String getVoicemailTranscription() {
        return params.get("voicemailTranscription");
    }

    public String getVoicemailUri() {
        return params.get("voicemailUri");
    }

    public boolean isNew() {
        return EmojiInputFilterHelper.getBoolean(params, "isNew");
    }

    public boolean isRead() {
        return EmojiInputFilterHelper.getBoolean(params, "isRead");
    }

    public void setCachedNumberLabel(String cachedNumberLabel) {
        params.put("cachedNumberLabel", cachedNumberLabel);
    }

    public void setCachedNumberType(String cachedNumberType) {
        params.put("cachedNumberType", cachedNumberType);
    }

    public void setDataUsage(long dataUsage) {
        // Stored as text: setDataUsage(2048) puts "2048" under dataUsage, which getDataUsage later
        // turns back into a long.
        params.put("dataUsage", String.valueOf(dataUsage));
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFeatures(int features) {
        params.put("features", String.valueOf(features));
    }

    public void setGeocodedLocation(String geocodedLocation) {
        params.put("geocodedLocation", geocodedLocation);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Booleans go through EmojiInputFilterHelper.putBoolean, so their stored text is whatever that
     * helper writes, and isNew reads it back through the matching getter.
     */
    public void setNew(boolean isNew) {
        EmojiInputFilterHelper.putBoolean(params, "isNew", isNew);
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Keeps the given map itself, so later param setters write into the map the caller passed in.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPhoneAccountId(String phoneAccountId) {
        params.put("phoneAccountId", phoneAccountId);
    }

    public void setRead(boolean isRead) {
        EmojiInputFilterHelper.putBoolean(params, "isRead", isRead);
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubscriptionId(String subscriptionId) {
        params.put("subscriptionId", subscriptionId);
    }

    public void setTranscriptionState(int transcriptionState) {
        params.put("transcriptionState", String.valueOf(transcriptionState));
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoicemailTranscription(String transcription) {
        params.put("voicemailTranscription", transcription);
    }

    public void setVoicemailUri(String voicemailUri) {
        params.put("voicemailUri", voicemailUri);
    }
}
