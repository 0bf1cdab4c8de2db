/*
 * Registration payload that combines login credentials and an email opt-in, an array of pets and a
 * postal address. Each nested class implements Serializable.
 */
package com.solbevex.pecoapp.model

import app.core.UserIdentity
import java.io.Serializable

class MembershipUser(
    val credentials: Credentials,
    val pets: Array<Pet>,
    val address: Address
): ExtendedAPIInterface() {
    class Credentials (
        val permission: Permission,
        val email: String,
        val password: String,
        val application_user_id: String = UserIdentity.getUserId(),
        val service: String = "lost_insurance"
    ): Serializable

    class Permission (
        val receive_information_email: Boolean = false
    ): Serializable

    class Pet(
        val id: Int? = null,
        val name: String,
        val race_id: Int,
        val breed_id: Int,
        val breedName: String? = null,
        val sex: Int,
        val birthday: String
    ): Serializable {
        companion object {
            const val dogId = 2
            const val catId = 3
            const val boyId = 2
            const val girlId = 3
        }
    }

    class Address (
        val firstName: String,
        val lastName: String,
        val zipCode: String,
        val prefectureId: Int,
        val city: String,
        val street: String,
        val building: String? = null,
        val phoneNumber: String
    ): Serializable
}
