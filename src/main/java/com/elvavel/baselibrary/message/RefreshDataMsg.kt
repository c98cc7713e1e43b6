/*
 * Declares an empty class that has no members at all.
 */
package com.elvavel.baselibrary.message

class RefreshDataMsg
