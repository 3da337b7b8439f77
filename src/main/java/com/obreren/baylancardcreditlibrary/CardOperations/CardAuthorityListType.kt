/*
 * Wraps List<CardAuthority> in a Gson TypeToken so a JSON array can be deserialized into that
 * generic list type.
 */
package com.obreren.baylancardcreditlibrary.CardOperations

import com.obreren.baylancardcreditlibrary.Model.Response.CardAuthority
import com.google.gson.reflect.TypeToken

class CardAuthorityListType : TypeToken<List<CardAuthority>>()
