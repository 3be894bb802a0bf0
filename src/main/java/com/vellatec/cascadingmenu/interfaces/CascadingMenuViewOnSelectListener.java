/*
 * Callback that receives the Area picked in a cascading menu.
 */
package com.vellatec.cascadingmenu.interfaces;

import com.vellatec.model.Area;

/**
 * 级联菜单选中某一项时的回调
 */
public interface CascadingMenuViewOnSelectListener {

    public void getValue(Area cascadingMenuViewItem);

}
