/*
 * Holds an entry's account, issuer, secret, algorithm code, digits, period and secretAlg on the
 * ScmDataDvo base, and can be built from a NasAppOtpDao through BeanUtils.clone. Besides the plain
 * accessors it derives display values: an account or issuer with a caller-supplied fallback, an
 * HMAC algorithm name for the code, a combined title and a one-letter initial.
 */
package com.zalsafen.nas.dvo.app;

import com.zalsafen.dvo.ScmDataDvo;
import com.zalsafen.nas.dao.app.NasAppOtpDao;
import com.zalsafen.utils.BeanUtils;
import com.zalsafen.utils.TextUtils;

public class NasAppOtpDvo extends ScmDataDvo {
	private String account;
	private int algorithm;
    private int digits;
    private String issuer;
    private int period;
    private String secret;
    private int secretAlg;
    
    public static NasAppOtpDvo fromDao(NasAppOtpDao dao) {
    	return BeanUtils.clone(dao, NasAppOtpDvo.class);
    }
    
    public String getAccount() {
    	return account;
    }
    
    /**
     * Returns account unless TextUtils.isNullOrEmpty reports it null or empty, in which case the
     * caller's default is returned.
     */
    public String getAccountWhitDefault(String defaultStr) {
    	if (!TextUtils.isNullOrEmpty(account)) {
    		return account;
    	}
    	
    	return defaultStr;
    }
    
    public int getAlgorithm() {
    	return algorithm;
    }
    
    /**
     * Maps the algorithm code to a standard HMAC algorithm name. 2 gives HmacSHA256, 3 gives
     * HmacSHA512, and every other value, 0 and 1 included, falls back to HmacSHA1.
     */
    public String getAlgorithmName() {
    	switch (algorithm) {
    		case 2:
    			return "HmacSHA256";
    		case 3:
    			return "HmacSHA512";
    	}
    	
    	return "HmacSHA1";
    }
    
    public int getDigits() {
    	return digits;
    }
    
    /**
     * Prefers issuer and adds the account in brackets when both are set. Issuer "Mail" with
     * account "user1" gives Mail (user1), account alone gives user1, and neither gives an empty
     * string.
     */
    public String getDisplayTitle() {
        if (issuer != null && !issuer.isEmpty()) {
            if (account != null && !account.isEmpty()) {
                return issuer + " (" + account + ")";
            }
            return issuer;
        }
        return account == null ? "" : account;
    }
    
    /**
     * Upper-cases the first character of issuer, or of account when issuer is null or empty.
     * Issuer "mail" gives M, and # is returned when both are missing.
     */
    public String getInitial() {
        String text = (issuer != null && !issuer.isEmpty()) ? issuer : account;
        if (text == null || text.isEmpty()) {
            return "#";
        }
        return String.valueOf(Character.toUpperCase(text.charAt(0)));
    }
    
    public String getIssuer() {
    	return issuer;
    }
    
    public String getIssuerWithDefault(String defaultStr) {
    	if (!TextUtils.isNullOrEmpty(issuer)) {
    		return issuer;
    	}
    	
    	return defaultStr;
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
	
    public void decodeSecret() {
		
    }
}
