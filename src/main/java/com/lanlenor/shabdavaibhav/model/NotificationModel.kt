/*
 * Carries a notification message together with the adminUniqueId it is tied to.
 */
package com.lanlenor.shabdavaibhav.model

class NotificationModel {
    var message: String ?=null
    var adminUniqueId: String ?= null

    constructor()

    constructor(message:String? , adminUniqueId: String?) {
        this.message = message
        this.adminUniqueId = adminUniqueId
    }

}
