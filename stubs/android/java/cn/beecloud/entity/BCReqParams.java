/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, not served by any registry): holds the
 * payment channel names this app uses.
 */
package cn.beecloud.entity;

public class BCReqParams {

    public enum BCChannelTypes {
        WX_APP,
        ALI_APP
    }
}
