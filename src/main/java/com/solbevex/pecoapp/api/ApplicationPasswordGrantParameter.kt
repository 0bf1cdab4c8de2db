/*
 * Holds a user id, an application password and a login flag, with defaults read from UserIdentity
 * and App at construction.
 */
package com.solbevex.pecoapp.api

import app.core.UserIdentity
import com.solbevex.pecoapp.App

class ApplicationPasswordGrantParameter(
    val applicationUserId: String = UserIdentity.getUserId(),
    val applicationPassword: String? = App.get().applicationPassword,
    val isExplicitLogin:Boolean = false
)
