/*
 * Callback that receives a stored risk tag value after a tags reply.
 */
package com.hy.lib_statistics;

/**
 * 描述：回调
 **/
public interface OnSMTagCallback {

    void onSMTagValue(long smTags);

}
