/*
 * Binds the account registration layout: a back image, first and family name inputs, a gender
 * spinner, a date-of-birth text, a checkbox, privacy statement, privacy policy and terms of use
 * texts, a create-account button, and two RelativeLayout containers. mapBindings fills a 13-slot
 * array, and the private constructor casts each slot into RegistrationBindingBase in that class's
 * parameter order. A dirty flag is the only state; invalidateAll sets it and executeBindings
 * clears it.
 */
package com.vellador.soft2breathe.binding;

import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.Button;
import com.vellador.soft2breathe.components.EditTxt;
import com.vellador.soft2breathe.components.TxtView;

public class RegistrationBinding extends RegistrationBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Twelve ids fill slots 1 to 12, and the root in slot 0 makes the count 13. Here R.id.checkbox
     * is cast to AppCompatCheckBox, whereas in the diary item binding the same id is cast to
     * LinearLayout, so each layout has its own mapping.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.first_name, 2);
        sViewsWithIds.put(R.id.family_name, 3);
        sViewsWithIds.put(R.id.gender, 4);
        sViewsWithIds.put(R.id.dob, 5);
        sViewsWithIds.put(R.id.checkbox, 6);
        sViewsWithIds.put(R.id.privacy_statement, 7);
        sViewsWithIds.put(R.id.bottomView, 8);
        sViewsWithIds.put(R.id.create_account, 9);
        sViewsWithIds.put(R.id.webcontent_container, 10);
        sViewsWithIds.put(R.id.privacy_policy, 11);
        sViewsWithIds.put(R.id.terms_of_use, 12);
    }

    // views
    private final RelativeLayout rootView;

    /**
     * Starts at -1, which counts as pending, until the constructor's invalidateAll() sets it to
     * 0x1.
     */
    private long dirtyFlags = -1;

    public RegistrationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private RegistrationBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts by slot: for example, slot 4 (R.id.gender) becomes genderSpinner, slot 5
        // (R.id.dob) becomes dobText as a TxtView, and slot 10 (R.id.webcontent_container) becomes
        // webContentContainer. A view of another type at any of these ids throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (RelativeLayout) bindings[8]
            , (AppCompatCheckBox) bindings[6]
            , (Button) bindings[9]
            , (TxtView) bindings[5]
            , (EditTxt) bindings[3]
            , (EditTxt) bindings[2]
            , (AppCompatSpinner) bindings[4]
            , (TxtView) bindings[11]
            , (TxtView) bindings[7]
            , (TxtView) bindings[12]
            , (RelativeLayout) bindings[10]
        );
        // Slot 0 is the root and must be a RelativeLayout.
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // rebind dirty flag
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets exactly 0x1, replacing whatever was there; hasPendingBindings() then returns
                // true until executeBindings() runs.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the lock that invalidateAll and executeBindings use to write
            // it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the constructor passes 0 as the field count.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
