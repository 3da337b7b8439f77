package com.obreren.baylancardcreditlibrary.Model.DTO.Enums;

/**
 * Device kinds, with three library kinds after Web, at ordinals 0 to 8.
 */
public enum enDeviceType {
	None,
	DesktopWindows,
	MobileWindows,
	MobileAndroid,
	MobileIOS,
	Web,
	DesktopBaylanCardLibrary,
	StsLibrary,
	MobileAndroidCardLibrary
}
