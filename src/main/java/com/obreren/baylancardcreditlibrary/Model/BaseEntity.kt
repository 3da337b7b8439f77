/*
 * Open base class giving subclasses a database id plus creation and last-edit timestamps.
 */
package com.obreren.baylancardcreditlibrary.Model

import java.util.Date

open class BaseEntity {

    var id: Int = 0  //db entity id
    /**
     * Both dates default to the moment the object is constructed.
     */
    var createdDate: Date = Date()
    var lastEditDate: Date = Date()
}
