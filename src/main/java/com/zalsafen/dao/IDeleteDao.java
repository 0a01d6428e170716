/*
 * Contract for objects carrying an integer row-delete value that can be read and set.
 */
package com.zalsafen.dao;

public interface IDeleteDao {

    int getRowDelete();

    void setRowDelete(int value);

}
