/*
 * Holds a uri together with a username and pwd credential pair.
 */
package com.belbelio.armcloudsdk.dto

data class Turn (
    val pwd : String,
    val uri: String,
    val username: String
){}
