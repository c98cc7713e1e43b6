/*
 * Declares an empty class with no fields and no behaviour.
 */
package com.elvavel.baselibrary.message

class RxBus
