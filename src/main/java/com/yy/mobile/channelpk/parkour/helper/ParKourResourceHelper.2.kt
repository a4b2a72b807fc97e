package com.yy.mobile.channelpk.parkour.helper

/**
 * Log tag shared by the resource helper code in this file.
 */
private const val TAG = "ParkourResourceHelper"
