// Stand-in for the Matisse picker library (not served): the FileProvider authority and folder for a camera shot (kept in the app's own pictures folder whether public or not).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.authority = authority;
        this.directory = directory;
    }
}
