/*
 * Holds a registering user's first and last name, gender, email and birthdate, with the birthdate
 * typed as Date rather than a string.
 */
package com.lanlenor.shabdavaibhav.model

import java.util.Date

class RegisterModel {
    var userFirstName: String ?=null
    var userLastName: String ?=null
    var userGender: String ?=null
    var email: String ?=null
    var userBirthdate: Date ?=null

    constructor()

    /**
     * Assigns all five fields; the type holds no password or id.
     */
    constructor(
        userFirstName: String?,
        userLastName: String?,
        userGender: String?,
        email: String?,
        userBirthdate: Date?
    ) {
        this.userFirstName = userFirstName
        this.userLastName = userLastName
        this.userGender = userGender
        this.email = email
        this.userBirthdate = userBirthdate
    }
}
