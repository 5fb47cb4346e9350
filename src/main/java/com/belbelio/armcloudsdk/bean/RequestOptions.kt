package com.belbelio.armcloudsdk.bean

/**
 * The options of a location request from the cloud phone, as the cloud sends them (JSON).
 */
class RequestOptions
