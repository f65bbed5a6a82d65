/*
 * An empty interface that declares no methods; it only names a type.
 */
package com.talletia.ztelink.reserved.manager.interfaces;

public interface BaseManagerInterface {
}
