package com.dorrivik.fabuhui.model;

import java.util.List;

public class Constant {
    // set from the string resource server_url in MyApplication.onCreate
    public static String THE_SERVER_URL;
    // the categories and new stores of the last home answer
    public static List<HomeBean.ClassifyList> mClassifyList;
    public static List<HomeBean.StoreList> mStoreList;
}
