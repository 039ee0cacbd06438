package com.iflytek.kuyin.bizmvbase;

import com.iflytek.corebusiness.model.mv.MVSimple;

/**
 * A list of MVs whose items open the work when tapped.
 */
public interface IMvSimpleClickPresenter {
    void onClickMvItem(int position, MVSimple mvSimple);
}
