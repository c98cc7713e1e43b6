/*
 * Data holder for a user record, where every field except the Int deptId accepts null.
 */
package com.elvavel.baselibrary.base

/**
 * Only department is var, so it alone can change after construction; equals, hashCode and copy
 * cover all nineteen properties.
 */
data class UserInfoLocal(
    val createBy: String?,
    val createTime: String?,
    val delFlag: String?,
    val deptId: Int,
    val driLicExpired: String?,
    val driLicFileNo: String?,
    val id: String?,
    val idCard: String?,
    val name: String?,
    val nvqExpired: String?,
    val nvqNo: String?,
    val perDriCarType: String?,
    val phone: String?,
    val pwd: String?,
    val serviceNo: String?,
    val sex: String?,
    val updateBy: String?,
    val updateTime: String?,
    var department: String?
)
