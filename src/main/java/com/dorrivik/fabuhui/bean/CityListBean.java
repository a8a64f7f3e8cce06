/*
 * Models a list of cities. Each CityBean has getters and setters for id, name, area and
 * coordinates, so entries can be parsed from a response or built in code, and ChooseCityAdapter
 * shows their names.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

/**
 * 城市列表
 */
public class CityListBean {
    private List<CityBean> cityList;//城市

    /**
     * 一个城市
     */
    public static class CityBean {
        private String cityId;//城市id
        private String cityName;//城市名称
        private String area;//区域
        /**
         * Coordinates are text here; parse them, for example with Double.parseDouble, before any
         * numeric use.
         */
        private String latitude;//纬度
        private String longitude;//经度

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
