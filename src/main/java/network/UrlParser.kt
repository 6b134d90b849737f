/*
 * Turns a string into an Android Uri through Uri.parse.
 */
package network

import android.net.Uri

object UrlParser {
    fun parse(url: String): Uri = Uri.parse(url)
}
