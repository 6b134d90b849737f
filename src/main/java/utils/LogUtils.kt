/*
 * Lets LogUtils.log(tag, message) stand as another name for AppLog.
 */
package utils

typealias LogUtils = com.app.gujaratidictionary.logging.AppLog
