/*
 * Immutable department record carrying its own deptId plus a parentId and sort value.
 */
package com.elvavel.baselibrary.baseModel

data class DepartmentModel(
        val createTime: String,
        val delFlag: String,
        val deptId: Int,
        val name: String,
        val parentId: Int,
        val sort: Int,
        val type: String,
        val updateTime: String
)
