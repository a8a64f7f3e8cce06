/*
 * Holds the wallet's income and spending history as a list of entries, each keeping its time,
 * amount and description as strings.
 */
package com.dorrivik.fabuhui.model;

import java.util.List;

/**
 * 钱包
 */
public class WalletBean {
    private List<BalanceDetail> balanceDetail;//收支明细

    /**
     * 一条收支明细
     */
    public static class BalanceDetail {
        private String time;//时间
        private String money;//金额
        private String content;//说明

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }

        public String getContent() {
            return content;
        }
    }
}
