/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, not served by any registry): the answer to
 * a payment request. getResult() is "SUCCESS", "CANCEL" or "FAIL"; the stand-in BCPay only ever
 * answers "FAIL".
 */
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

    private final String result;

    public BCPayResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
