/*
 * Concatenates the arguments, skipping any whose string form is empty; a null argument appends
 * "null".
 */
package com.telrilio.common.utils

fun joinNonEmpty(vararg strArray:Any?):String{
    with(StringBuilder()){
        strArray.forEach {
            if(it.toString().isNotEmpty()){
                append(it)
            }
        }
        return toString()
    }
}
