package com.solbevex.pecoapp.model

import com.solbevex.pecoapp.api.request.BasicParameters
import java.io.Serializable

/**
 * Common parameters as extra for APIInterface
 */
open class ExtendedAPIInterface(val common: BasicParameters = BasicParameters()) : Serializable
