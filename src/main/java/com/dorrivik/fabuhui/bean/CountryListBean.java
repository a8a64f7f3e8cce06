/*
 * Models a list of countries, each an id and a name with setters, so entries can be filled by
 * parsing or in code; ChooseCountryAdapter shows the names.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 国家列表
 */
public class CountryListBean {
    private List<CountryBean> countryList;//国家

    /**
     * 一个国家
     */
    public static class CountryBean {
        private String countryId;//国家id
        private String countryName;//国家名称

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }
    }
}
