package com.obreren.baylancardcreditlibrary.CardOperations.Bussiness

import com.obreren.baylancardcreditlibrary.Entities.SaveOperationEntity
import com.google.gson.reflect.TypeToken

/**
 * Gson type token for [SaveOperationEntity].
 */
class SaveOperationTypeToken : TypeToken<SaveOperationEntity>()
