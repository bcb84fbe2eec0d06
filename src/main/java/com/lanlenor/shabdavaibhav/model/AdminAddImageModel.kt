/*
 * Holds one image entry as mutable nullable properties, with like and comment counts starting at 0
 * and a Date kept beside the two timestamp strings.
 */
package com.lanlenor.shabdavaibhav.model

import java.util.Date

class AdminAddImageModel  {
    var imageuniqueid: String ?=null
    var adminUniqueId: String ?=null
    var imgUrl: String ?=null
    var imageName: String ?=null
    var dateAndTimeAdded: String ?=null
    var dateAndTimeUpdated: String ?=null
    var noOfLikes: Int=0
    var noOfComment: Int=0
    var sortingDate: Date ?=null

    /**
     * Creates an empty instance whose fields are assigned afterwards.
     */
    constructor()

    /**
     * Fills every field except imageuniqueid and imageName, which stay null until assigned
     * separately.
     */
    constructor(
        adminUniqueId: String?,
        imgUrl: String?,
        dateAndTimeAdded: String?,
        dateAndTimeUpdated: String?,
        noOfLikes: Int,
        noOfComment: Int,
        sortingDate: Date?
    ) {
        this.adminUniqueId = adminUniqueId
        this.imgUrl = imgUrl
        this.dateAndTimeAdded = dateAndTimeAdded
        this.dateAndTimeUpdated = dateAndTimeUpdated
        this.noOfLikes = noOfLikes
        this.noOfComment = noOfComment
        this.sortingDate = sortingDate
    }

}
