/*
 * Record that UpdataServer.searchUpdata returns inside BaseResponse, giving a version as a string
 * bigVersion plus an integer smallVersion, with updateDesc.
 */
package com.elvavel.baselibrary.baseModel

data class UpdataModel(
        val bigVersion: String,
        val createBy: String,
        val createTime: String,
        val delFlag: String,
        val id: String,
        val reserve1: String,
        val reserve2: String,
        val reserve3: String,
        val smallVersion: Int,
        val type: String,
        val updateBy: String,
        val updateDesc: String,
        val updateTime: String
)
