/*
 * Collects the parameters of every request in one flat object. A caller sets cmd plus whichever
 * fields that command needs, and serialization reads the private fields directly, since there are
 * no getters. All values are strings, so pages, flags and coordinates are set as text such as "1"
 * or "0". An instance keeps every field set on it, so reusing one for a second request also sends
 * the first request's keys unless they are set back to null.
 */
package com.dorrivik.fabuhui.bean;

/**
 * 请求参数：用 Gson 序列化后放进表单字段 json。所有字段默认 null，Gson 不输出 null 字段，
 * 所以每个请求只带它设置过的键。
 */
public class BaseRequestBean {
    /**
     * Gson uses field names as keys by default, so renaming any field here, or changing its case
     * as in topID and informationID, changes the key that is sent.
     */
    private String cmd;//命令
    private String uid;//用户id
    private String nowPage;//当前页(从1开始)
    private String sysmsgId;//消息id
    private String commentType;//评论类型(0=帖子)
    private String cmtRecordId;//评论记录id
    private String atuid;//被回复人的id
    private String commentContent;//评论内容
    /**
     * This carries the action wanted, not the current state: to stop following someone who is
     * already followed, send "1".
     */
    private String isGuanZhu;//0=关注,1=取消关注
    private String personId;//发布人/被关注人的id
    private String type;//类型
    private String publisherId;//信息id
    private String publisherContent;//信息内容
    private String publisherInfoUrl;//信息链接
    private String firstClassifyId;//一级分类id
    private String secondClassifyId;//二级分类id
    private String promulgator;//发布人名称
    private String promulgatorPhone;//发布人电话
    private String promulgatorAddress;//发布地址
    private String promulgatorCityId;//发布城市id
    private String isTop;//是否置顶(1=置顶)
    private String topID;//置顶选项id
    /**
     * Coordinates go as text, so a double latitude or longitude must be converted first, for
     * example with String.valueOf.
     */
    private String latitude;//纬度
    private String longitude;//经度
    private String cityId;//城市id
    private String pflag;//列表标记
    private String searchKey;//搜索关键词
    private String phone;//登录手机号
    private String password;//登录密码
    private String countryId;//国家id
    private String provinceId;//省份id
    private String businessId;//商家id
    private String informationID;//资讯id

    /**
     * Each setter only stores the value; passing null removes the key from the output again,
     * because null fields are not written.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * This takes text, so callers convert an int page first; for example, String.valueOf(2) gives
     * "2".
     */
    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    public void setSysmsgId(String sysmsgId) {
        this.sysmsgId = sysmsgId;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public void setCmtRecordId(String cmtRecordId) {
        this.cmtRecordId = cmtRecordId;
    }

    public void setAtuid(String atuid) {
        this.atuid = atuid;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setIsGuanZhu(String isGuanZhu) {
        this.isGuanZhu = isGuanZhu;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisherContent(String publisherContent) {
        this.publisherContent = publisherContent;
    }

    public void setPublisherInfoUrl(String publisherInfoUrl) {
        this.publisherInfoUrl = publisherInfoUrl;
    }

    public void setFirstClassifyId(String firstClassifyId) {
        this.firstClassifyId = firstClassifyId;
    }

    public void setSecondClassifyId(String secondClassifyId) {
        this.secondClassifyId = secondClassifyId;
    }

    public void setPromulgator(String promulgator) {
        this.promulgator = promulgator;
    }

    public void setPromulgatorPhone(String promulgatorPhone) {
        this.promulgatorPhone = promulgatorPhone;
    }

    public void setPromulgatorAddress(String promulgatorAddress) {
        this.promulgatorAddress = promulgatorAddress;
    }

    public void setPromulgatorCityId(String promulgatorCityId) {
        this.promulgatorCityId = promulgatorCityId;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setTopID(String topID) {
        this.topID = topID;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPflag(String pflag) {
        this.pflag = pflag;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setInformationID(String informationID) {
        this.informationID = informationID;
    }
}
