package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

/**
 * Log severity kinds: None, Exception, Warning, Info and Debug.
 */
public enum  enLogTypes {
	None,
	Exception,
	Warning,
	Info,
	Debug
}
