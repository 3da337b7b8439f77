/*
 * Holds one authority record as nullable, mutable properties that all default to null, along with
 * whatever state it inherits from BaseEntity.
 */
package com.obreren.baylancardcreditlibrary.Model.Response

import com.obreren.baylancardcreditlibrary.Model.BaseEntity
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.EnActiveStatus
import com.obreren.baylancardcreditlibrary.Model.DTO.Enums.EnUsageStatusType

/**
 * The generated equals, hashCode and copy use only these constructor properties, so two instances
 * that differ only in inherited BaseEntity state compare equal.
 */
data class CardAuthority(
    var AuthorityCode: String?=null,
    var ParentAuthorityCode: String?=null,
    var Value: String?=null,
    var Info1: String?=null,
    var Info2: String?=null,
    var Info3: String?=null,
    var Info4: String?=null,
    var Info5: String?=null,
    var Info6: String?=null,
    var UsageStatusType: EnUsageStatusType?=null,
    var ActiveStatus: EnActiveStatus?=null,
):BaseEntity()
