/*
 * Links unparsed dataJson text to a line through lineId, plus audit fields.
 */
package com.elvavel.tripmodule.model

data class LinePathModel(
    val createBy: String,
    val createTime: String,
    val dataJson: String,
    val id: String,
    val lineId: String
)
