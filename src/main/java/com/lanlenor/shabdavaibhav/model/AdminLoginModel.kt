/*
 * Pairs an admin email with a password; both start null under the no-argument constructor.
 */
package com.lanlenor.shabdavaibhav.model

class AdminLoginModel {
    var adminEmail : String ?=null
    var adminPassword : String ?=null

    constructor()

    constructor(adminEmail: String?, adminPassword: String?) {
        this.adminEmail = adminEmail
        this.adminPassword = adminPassword
    }

}
