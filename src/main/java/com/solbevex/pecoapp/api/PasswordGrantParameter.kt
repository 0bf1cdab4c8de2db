/*
 * Holds the password-grant login fields, taken from the stored credentials by default. The !!
 * defaults throw when no email or password is stored.
 */
package com.solbevex.pecoapp.api

import app.core.CredentialStore
import app.core.UserIdentity

class PasswordGrantParameter(
        val email: String? = CredentialStore.instance.getEmail()!!,
        val password: String? = CredentialStore.instance.getPassword()!!,
        val applicationUserId: String = UserIdentity.getUserId(),
        val isExplicitLogin: Boolean = false)
