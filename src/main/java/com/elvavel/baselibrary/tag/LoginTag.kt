/*
 * Declares an empty class; it holds no data or methods.
 */
package com.elvavel.baselibrary.tag

class LoginTag
