/*
 * Holds a user's id, name, phone number, email and password as nullable strings, set through the
 * full constructor or one by one.
 */
package com.lanlenor.shabdavaibhav.model

class FacebookUserModel {
    var id: String? = null
    var name: String? = null
    var phoneNumber: String? = null
    var email: String? = null
    var password: String? = null

    constructor()

    constructor(id: String?, name: String?, phoneNumber: String?, email: String?, password: String?) {
        this.id = id
        this.name = name
        this.phoneNumber = phoneNumber
        this.email = email
        this.password = password
    }
}
