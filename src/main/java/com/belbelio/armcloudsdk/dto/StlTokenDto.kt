/*
 * Carries a single token string as an immutable data class value.
 */
package com.belbelio.armcloudsdk.dto

data class StlTokenDto (
    val token: String
)
