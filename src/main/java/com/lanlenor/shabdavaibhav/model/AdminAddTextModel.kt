/*
 * Holds one text entry as mutable nullable properties, with like and comment counts defaulting to
 * 0 and sortingDate held as a Date beside the string timestamps.
 */
package com.lanlenor.shabdavaibhav.model

import java.util.Date

class AdminAddTextModel {
    var text: String? = null
    var textuniqueid: String ?= null
    var adminUniqueId: String ?=null
    var dateAndTimeAdded: String ?= null
    var dateAndTimeUpdated: String ?=null
    var noOfLikes: Int=0
    var noOfComment: Int=0
    var sortingDate: Date?=null

    constructor()

    /**
     * Sets every field except textuniqueid, which remains null; adminUniqueId comes before text in
     * the argument order.
     */
    constructor(adminUniqueId:String?, text:String? , dateAndTimeAdded: String?, dateAndTimeUpdated: String?, noOfLikes: Int, noOfComment: Int, sortingDate: Date?) {
        this.adminUniqueId = adminUniqueId
        this.text = text
        this.dateAndTimeAdded = dateAndTimeAdded
        this.dateAndTimeUpdated = dateAndTimeUpdated
        this.noOfLikes = noOfLikes
        this.noOfComment =noOfComment
        this.sortingDate = sortingDate
    }

}
