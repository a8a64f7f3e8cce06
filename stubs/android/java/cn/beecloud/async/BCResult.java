/*
 * Stand-in for the BeeCloud payment SDK (cn.beecloud, not served by any registry): the common
 * type of the answers handed to a BCCallback.
 */
package cn.beecloud.async;

public interface BCResult {
}
