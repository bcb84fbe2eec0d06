/*
 * Holds one video entry as mutable nullable properties, with like and comment counts defaulting to
 * 0 and a Date field beside the string timestamps.
 */
package com.lanlenor.shabdavaibhav.model

import java.util.Date

class AdminAddVideoModel {
    var videoUniqueId: String ?=null
    var adminUniqueId: String ?=null
    var videoUrl: String ?=null
    var videoTitle: String ?=null
    var dateAndTimeAdded: String ?= null
    var dateAndTimeUpdated: String ?=null
    var noOfLikes : Int=0
    var noOfComment: Int=0
    var sortingDate: Date ?=null

    constructor()

    /**
     * Takes videoTitle after the two timestamp strings rather than beside videoUrl, and leaves
     * videoUniqueId null for later assignment.
     */
    constructor(adminUniqueId:String?, videoUrl:String? , dateAndTimeAdded: String?, dateAndTimeUpdated: String?, videoTitle:String?, noOfLikes: Int, noOfComment: Int, sortingDate: Date?) {
        this.adminUniqueId = adminUniqueId
        this.videoUrl = videoUrl
        this.noOfComment = noOfComment
        this.noOfLikes = noOfLikes
        this.dateAndTimeAdded = dateAndTimeAdded
        this.dateAndTimeUpdated = dateAndTimeUpdated
        this.videoTitle = videoTitle
        this.sortingDate = sortingDate
    }

}
