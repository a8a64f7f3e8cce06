/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, not served by any registry): the callback
 * that receives the answer to a payment request.
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
