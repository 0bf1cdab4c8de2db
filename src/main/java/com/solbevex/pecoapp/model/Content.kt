/*
 * Open Serializable base class for article body blocks such as buttons and headlines.
 */
package com.solbevex.pecoapp.model

import java.io.Serializable

open class Content : Serializable
