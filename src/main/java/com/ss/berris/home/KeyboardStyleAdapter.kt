/*
 * Binds each KeyboardStyle in the keyboard picker grid to its cell by showing the style's preview
 * drawable; the owning dialog handles clicks.
 */
package com.ss.berris.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hack.launcher.system.R
import com.shinado.piping.keyboard.KeyboardStyle

internal class KeyboardStyleAdapter(layoutResId: Int, data: List<KeyboardStyle>?) : BaseQuickAdapter<KeyboardStyle, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: KeyboardStyle) {
        helper.setImageResource(R.id.keyboard_preview, item.preview)
    }

}
