/*
 * Holds one uri string, with equality and hashing from the data class.
 */
package com.belbelio.armcloudsdk.dto

data class Stun (
    val uri : String
){}
