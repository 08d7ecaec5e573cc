/*
 * Holds the duration options as strings; the list is null until filled.
 */
package com.beltetor.nohi.module.response;

import java.util.List;

/**
 * 发布配置：可选的可见小时数
 */
public class PublishConfigResult {
    private List<String> duration;

    public List<String> getDuration() {
        return duration;
    }
}
