/*
 * Stand-in for SuspensionDecoration of the IndexBar library (com.mcxtzhang.indexlib), which is
 * not served here: the app only declares a field of this type.
 */
package com.mcxtzhang.indexlib.suspension;

import androidx.recyclerview.widget.RecyclerView;

public class SuspensionDecoration extends RecyclerView.ItemDecoration
{
}
