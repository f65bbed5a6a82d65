/*
 * Base class for managers, holding the InitState initialisation-stage enum.
 */
package com.talletia.ztelink.reserved.manager;

public abstract class BaseManager {
    public enum InitState {
        NOT_INITED, INITING, INITED, INIT_FAILURE
    }
}
