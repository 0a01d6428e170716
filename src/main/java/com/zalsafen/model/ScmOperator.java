/*
 * Subclass of ScmClient that adds only two private string constants.
 */
package com.zalsafen.model;

public class ScmOperator extends ScmClient {
    private static final String TAG = "ScmOperator";
    private static final String SCHEMA = "ScmOperator ";

    public ScmOperator() {
    }

}
