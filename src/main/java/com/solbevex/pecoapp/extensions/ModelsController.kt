/*
 * Lets an Epoxy controller be built from a lambda, run with the controller as receiver.
 */
package com.solbevex.pecoapp.extensions

import com.airbnb.epoxy.EpoxyController

/**
 * Callback-friendly epoxy controller
 */
class ModelsController(private val buildModelsCallback: EpoxyController.() -> Unit) : EpoxyController() {
    override fun buildModels() {
        buildModelsCallback()
    }
}
