/*
 * Gson-mapped region tree loaded by AreaLocalDBUtils, in which provinces hold cities and cities
 * hold areas; each node has a display name des and a code. The classes have getters only, so their
 * objects are filled only by Gson.
 */
package com.beltetor.nohi.module.entity;

import java.util.List;

/**
 * 省 → 市 → 区（县），code 为行政区划代码。没有区县的市 children 为 null
 */
public class ProvinceCityAreaEntity {
    private String des;
    private String code;
    private List<CityBean> children;

    public String getDes() {
        return des;
    }

    public String getCode() {
        return code;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    /**
     * Static nested classes, so Gson can create them without an enclosing instance.
     */
    public static class CityBean {
        private String des;
        private String code;
        private List<AreaBean> children;

        public String getDes() {
            return des;
        }

        public String getCode() {
            return code;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public static class AreaBean {
            private String des;
            private String code;

            public String getDes() {
                return des;
            }

            public String getCode() {
                return code;
            }
        }
    }
}
