package com.lanlenor.shabdavaibhav.utils

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lanlenor.shabdavaibhav.R

/** A bottom sheet whose top corners are rounded by its theme. */
open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
}
