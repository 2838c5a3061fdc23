/*
 * Holds final references to a ListView, a cancel TxtView and a header View, assigned once after
 * ViewDataBinding is set up; HeaderListBinding supplies them.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ListView;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ListBindingBase extends ViewDataBinding {

    public final ListView bpmList;
    public final TxtView cancelText;
    public final View headerView;

    protected ListBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , ListView bpmList
        , TxtView cancelText
        , View headerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.bpmList = bpmList;
        this.cancelText = cancelText;
        this.headerView = headerView;
    }
}
