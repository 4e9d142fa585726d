/*
 * Feeds a fixed string array to a list widget, showing each string through the given item layout
 * resource.
 */
package com.lorlelin.apklogin.adapters

import android.content.Context
import android.widget.ArrayAdapter

class SpinnerAdapter(context: Context, resource: Int, data: Array<String>) : ArrayAdapter<String>(context, resource, data)
