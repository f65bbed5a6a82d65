/*
 * A one-method callback that takes a single untyped value.
 */
package com.talletia.ztelink.reserved.common;

public interface HandlerInterface {
    void doNext(Object data);
}
