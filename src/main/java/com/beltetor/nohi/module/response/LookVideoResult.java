/*
 * Empty class that declares no fields or methods of its own.
 */
package com.beltetor.nohi.module.response;

public class LookVideoResult {
}
