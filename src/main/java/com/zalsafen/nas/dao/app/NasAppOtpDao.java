/*
 * Holds one stored OTP entry, mapped to the nas_app_otp table through ScmTable and ScmColumn and
 * extending NasSyncDataDao. Its fields are an account, an optional issuer, the secret text, a hash
 * algorithm code, a digit count and a period. Before a row is written, prepareCreate and
 * prepareUpdate run the parent hook and then turn a zero algorithm, digits or period back into
 * SHA1, 6 or 30. The secretAlg column records how the secret is held: encodeSecret marks it plain,
 * and decodeSecret reports whether it is plain.
 */
package com.zalsafen.nas.dao.app;

import com.zalsafen.dba.annotation.ScmColumn;
import com.zalsafen.dba.annotation.ScmTable;
import com.zalsafen.nas.dao.NasSyncDataDao;

@ScmTable(name= NasAppOtpDao.TABLE_NAME)
public class NasAppOtpDao extends NasSyncDataDao {

    /**
     * Codes stored in the algorithm column. SHA1 is the default, both when the object is built and
     * when checkNull finds 0.
     */
    public final static int ALGORITHM_SHA1 = 1;
    public final static int ALGORITHM_SHA256 = 2;
    public final static int ALGORITHM_SHA512 = 3;

    /**
     * The only secretAlg value defined here. A new object has secretAlg 0 until encodeSecret or
     * setSecretAlg changes it.
     */
    public final static int SECRET_ALG_PLAIN = 1;

    public final static String TABLE_NAME = "nas_app_otp";

    public final static String COLUMN_ACCOUNT = "account";
    public final static String COLUMN_ALGORITHM = "algorithm";
    public final static String COLUMN_DIGITS = "digits";
    public final static String COLUMN_ISSUER = "issuer";
    public final static String COLUMN_PERIOD = "period";
    public final static String COLUMN_SECRET = "secret";
    public final static String COLUMN_SECRET_ALG = "secret_alg";

    @ScmColumn(length = 128)
    private String account;

    private int algorithm = ALGORITHM_SHA1;

    private int digits = 6;

    @ScmColumn(length = 128, isNullable = true)
    private String issuer;

    private int period = 30;

    @ScmColumn(length = 128)
    private String secret;

    @ScmColumn(name = "secret_alg")
    private int secretAlg;

    /**
     * Replaces only zero, the int default, so a row given setDigits(0) is saved with digits 6.
     * Negative or unknown values, such as algorithm 9, pass through unchanged.
     */
    private void checkNull() {
        if (algorithm == 0) {
            algorithm = ALGORITHM_SHA1;
        }
        if (digits == 0) {
            digits = 6;
        }
        if (period == 0) {
            period = 30;
        }
    }

    /**
     * True only when secretAlg is 1. A fresh object (secretAlg 0) reports false until encodeSecret
     * runs or a secret_alg of 1 is loaded.
     */
    public boolean decodeSecret() {
        return secretAlg == SECRET_ALG_PLAIN;
    }

    /**
     * Only sets the marker to plain and always returns true. The secret string itself is left
     * exactly as given.
     */
    public boolean encodeSecret() {
        secretAlg = SECRET_ALG_PLAIN;
        return true;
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

    /**
     * The parent preparation runs first, so checkNull sees the values the parent leaves and its
     * defaults are the ones written.
     */
    @Override
    public void prepareCreate() {
        super.prepareCreate();
        checkNull();
    }

    @Override
    public void prepareUpdate() {
        super.prepareUpdate();
        checkNull();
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
}
