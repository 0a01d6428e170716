/*
 * Empty call-log sync class; it declares no fields or methods.
 */
package com.zalsafen.nas.sync.calllog;

public class NasCalllogSync {
}
