package com.solbevex.pecoapp.model

import java.io.Serializable

/**
 * 広告主
 */
class Advertiser(
    /**
     * ID
     */
    val id: String,
    /**
     * 広告主表示名
     */
    val advertiserDisplayName: String
    ) : Serializable
