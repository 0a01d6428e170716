/*
 * Empty base type that ScmTerminal and ScmOperator extend.
 */
package com.zalsafen.model;

public class ScmClient {

    public ScmClient() {
    }

}
