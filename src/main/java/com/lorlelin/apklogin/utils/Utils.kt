/*
 * Keeps string values in the private preferences file "apklogin", and raises a users/count counter
 * in Firebase Realtime Database by one.
 */
package com.lorlelin.apklogin.utils

import android.content.Context
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue

private fun preferences(context: Context) = context.getSharedPreferences("apklogin", Context.MODE_PRIVATE)

/**
 * Returns null when the key was never saved.
 */
fun loadDataStringFromSharedPreferences(context: Context, key: String) = preferences(context).getString(key, null)

/**
 * apply() writes in the background and reports no result to the caller.
 */
fun saveDataToSharedPreferences(context: Context, key: String, value: String) =
    preferences(context).edit().putString(key, value).apply()

/**
 * ServerValue.increment(1) adds to whatever value is stored, so callers need not read it first.
 */
fun countUsers() = FirebaseDatabase.getInstance().getReference("users/count").setValue(ServerValue.increment(1))
