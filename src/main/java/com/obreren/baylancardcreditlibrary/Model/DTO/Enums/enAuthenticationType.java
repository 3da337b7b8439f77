package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

/**
 * Authentication outcomes recorded for a card block. Failed has ordinal 0.
 */
public enum enAuthenticationType {
	Failed,
	AuthorityCodeNoneVolatile,
	STSAuthorityCodeVolatile,
	AuthorityCodeVolatile
}
