/*
 * Keeps the most recently constructed Context in a static field; both getters throw
 * NullPointerException if no instance was created first.
 */
package com.obreren.baylancardcreditlibrary.General

import android.content.Context

class LibraryContextProvider(context: Context) {

    init {
        instance = context
    }

    companion object {
        private var instance: Context? = null

        fun getApplicationContext(): Context {
            return instance!!.applicationContext
        }

        fun getContextInstance() : Context {
            return instance!!
        }
    }
}
