/*
 * Get and set contract for a single long version number.
 */
package com.zalsafen.nas.dao;

public interface NasVersionDao {

    long getVer();

    void setVer(long ver);
}
