/*
 * Builds a token-request body whose grant type and parameter are chosen once, at construction. It
 * uses the password grant when the credential store needs auto-login and the application-password
 * grant otherwise.
 */
package com.solbevex.pecoapp.api

import com.solbevex.pecoapp.api.response.TokenResponse
import com.solbevex.pecoapp.model.ExtendedAPIInterface
import app.core.CredentialStore

class TokenRequestBody : ExtendedAPIInterface() {

    private var grantType: String
    private var grantParameter: Any

    /**
     * Build a fresh body for each request so the grant follows the current state of the store.
     */
    init {
        val store = CredentialStore.instance
        when {
            store.needsAutoLogin() -> {
                grantType = TokenResponse.GrantType.PASSWORD.value
                grantParameter = PasswordGrantParameter()
            }
            else -> {
                grantType = TokenResponse.GrantType.APPLICATION_PASSWORD.value
                grantParameter = ApplicationPasswordGrantParameter()
            }
        }
    }
}
