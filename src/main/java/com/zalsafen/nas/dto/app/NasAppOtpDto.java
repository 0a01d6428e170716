/*
 * Maps an OTP entry between its DAO row and JSON, using BeanUtils.clone for the copy in both
 * directions rather than copying field by field. The toDao variants differ only in where the
 * resulting id comes from.
 */
package com.zalsafen.nas.dto.app;

import com.google.gson.annotations.SerializedName;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.nas.dto.NasSyncDataDto;
import com.zalsafen.utils.BeanUtils;

public class NasAppOtpDto extends NasSyncDataDto {

    private String account;
    private String issuer;
    private String secret;
    @SerializedName("secret_alg")
    private int secretAlg; // 密钥算法
    private int algorithm; // OTP算法
    private int digits; // 验证码长度
    private int period; // 更新间隔

    public static NasAppOtpDto fromDao(NasAppOtpDao dao) {
        return BeanUtils.clone(dao, NasAppOtpDto.class);
    }

    public String getAccount() {
        return account;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public int getDigits() {
        return digits;
    }

    public String getIssuer() {
        return issuer;
    }

    public int getPeriod() {
        return period;
    }

    public String getSecret() {
        return secret;
    }

    public int getSecretAlg() {
        return secretAlg;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSecretAlg(int secretAlg) {
        this.secretAlg = secretAlg;
    }

    /**
     * Presets the fresh row with this DTO's id, and the restore step in the static toDao then
     * keeps it. With a DTO id of 9, the new row ends with id 9.
     */
    public NasAppOtpDao toDao() {
        NasAppOtpDao dao = new NasAppOtpDao();
        dao.setId(getId());
        return toDao(this, dao);
    }

    public NasAppOtpDao toDao(NasAppOtpDao dao) {
        return toDao(this, dao);
    }

    /**
     * Saves the target's id, clones the DTO over the row, then restores the saved id, so the DTO's
     * id never wins. For example, a row with id 5 and a DTO with id 9 come back with id 5. The
     * clone result is reassigned, and that object is what gets returned.
     */
    public static NasAppOtpDao toDao(NasAppOtpDto dto, NasAppOtpDao dao) {
        long id = dao.getId();
        dao = BeanUtils.clone(dto, dao);
        dao.setId(id);
        return dao;
    }
}
