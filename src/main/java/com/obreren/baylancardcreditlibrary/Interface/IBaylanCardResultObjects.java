package com.obreren.baylancardcreditlibrary.Interface;

/**
 * Marks the objects that the library hands back as a card result.
 */
public interface IBaylanCardResultObjects {
}
