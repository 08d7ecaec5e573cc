/*
 * Response holder with one private integer field, groupid, and no declared accessors.
 */
package com.beltetor.nohi.module.response;

public class AppWriteOffResult {

    private int groupid;

}
