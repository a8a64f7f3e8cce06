/*
 * Describes a list of provinces. Each entry is a mutable pair of strings, an id and a display
 * name, and neither value is checked when set.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 省份列表
 */
public class ProvinceListBean {
    private List<ProvinceBean> provinceList;//省份

    /**
     * 一个省份
     */
    public static class ProvinceBean {
        private String provinceId;//省份id
        private String provinceName;//省份名称

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }
    }
}
