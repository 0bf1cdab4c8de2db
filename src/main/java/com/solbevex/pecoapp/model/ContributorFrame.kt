/*
 * Serializable group of contributors shown under one heading.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

class ContributorFrame(
    /**
     * 見出し
     */
    val heading: String,
    val contributors: Array<Contributor>
) : Serializable
