/*
 * Bundles one location response: city, province and country lists, plus a result code and its
 * note. The list items reuse the types nested in CityListBean, ProvinceListBean and
 * CountryListBean.
 */
package com.dorrivik.fabuhui.bean;

import java.util.List;

public class PositionListBean {

    /**
     * Each list is null until its setter runs. Getters return the stored list, so changes made
     * through a returned list show up in this bean.
     */
    private List<CityListBean.CityBean> cityList;
    private List<ProvinceListBean.ProvinceBean> provinceList;
    private List<CountryListBean.CountryBean> countryList;
    private String result;// :"结果
    private String resultNote;// :"结果描述

    public List<CityListBean.CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean.CityBean> cityList) {
        this.cityList = cityList;
    }

    public List<ProvinceListBean.ProvinceBean> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceListBean.ProvinceBean> provinceList) {
        this.provinceList = provinceList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultNote() {
        return resultNote;
    }

    public void setResultNote(String resultNote) {
        this.resultNote = resultNote;
    }

    public List<CountryListBean.CountryBean> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<CountryListBean.CountryBean> countryList) {
        this.countryList = countryList;
    }
}
