/*
 * Declares no fields or methods, so instances carry only their type.
 */
package com.ixbevo.xianmlog.data;

public class UpdateReadData {
}
