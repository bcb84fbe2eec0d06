/*
 * Records one user comment as text linked to a tivId and a userId, all nullable strings.
 */
package com.lanlenor.shabdavaibhav.model

class CommentModel {
    var tivId: String? = null
    var userId: String? = null
    var userComment: String? = null

    constructor()

    constructor(tivId: String?, userId: String?, userComment: String?) {
        this.tivId = tivId
        this.userId = userId
        this.userComment = userComment
    }
}
