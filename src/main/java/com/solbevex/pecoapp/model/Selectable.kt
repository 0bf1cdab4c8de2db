/*
 * Serializable contract for items that supply a label string through getLabel.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

interface Selectable : Serializable {
    fun getLabel(): String

}
