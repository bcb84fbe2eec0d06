/*
 * Records one like as the pair of a tivId and a userId.
 */
package com.lanlenor.shabdavaibhav.model

class LikeModel {
    var tivId: String? = null
    var userId: String? = null

    constructor()

    constructor(tivId: String?, userId: String?) {
        this.tivId = tivId
        this.userId = userId
    }
}
