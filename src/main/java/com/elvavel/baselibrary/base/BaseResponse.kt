package com.elvavel.baselibrary.base

/**
 * The server's envelope: code is BaseCodeCallBack.SUCCESS_CODE on success, msg tells why otherwise.
 */
data class BaseResponse<T>(val code: Int, val msg: String, val data: T)
