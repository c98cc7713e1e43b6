/*
 * Holds one user's record as an immutable value whose generated equals, hashCode, copy and
 * toString compare and print every field.
 */
package com.elvavel.baselibrary.baseModel

/**
 * Every property is non-null and required by the constructor, and deptId is the only Int.
 */
data class UserInfoModel(
    val createBy: String,
    val createTime: String,
    val delFlag: String,
    val deptId: Int,
    val driLicExpired: String,
    val driLicFileNo: String,
    val id: String,
    val idCard: String,
    val name: String,
    val nvqExpired: String,
    val nvqNo: String,
    val perDriCarType: String,
    val phone: String,
    val pwd: String,
    val serviceNo: String,
    val sex: String,
    val updateBy: String,
    val updateTime: String
)
