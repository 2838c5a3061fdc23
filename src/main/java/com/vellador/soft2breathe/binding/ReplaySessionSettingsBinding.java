/*
 * Binds a replay session settings screen onto SessionSettingsBaseBinding, whose constructor has
 * already registered the five ListBindingBase pickers as contained bindings. mapBindings fills 38
 * slots: the root, five ConstraintLayout hosts each holding one bpm_picker include, the five
 * picker bindings and 27 plain ids. invalidateAll, hasPendingBindings and executeBindings handle
 * this binding's flag and then each picker. The screen therefore counts as pending while any
 * picker is, and one rebind runs them all.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class ReplaySessionSettingsBinding extends SessionSettingsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final ConstraintLayout rootLayout;
    private long dirtyFlags;

    public ReplaySessionSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 38 slots, one more than the pace settings layout, because R.id.GetStarted takes slot 32
        // and pushes the adjust ids to 33 through 37.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 38, includes, viewIds));
    }

    private ReplaySessionSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // The include table decides which host holds which picker: initialBpmPicker (slot 6) sits
        // in initialPanel (1), targetBpmPicker (7) in targetPanel (2), adjustInitialPicker (8) in
        // elongationPanel (3), adjustTargetPicker (9) in ratioPanel (4) and elongationPicker (10)
        // in mainContainer (5).
        super(bindingComponent, view, 5, (ConstraintLayout) objects[5], (TxtView) objects[32], (View) objects[37], (View) objects[33], (View) objects[35], (View) objects[34], (View) objects[36], (TxtView) objects[31], (TxtView) objects[14], (TxtView) objects[13], (TxtView) objects[18], (TxtView) objects[21], (ConstraintLayout) objects[1], (ListBindingBase) objects[6], (ListBindingBase) objects[7], (ListBindingBase) objects[10], (TxtView) objects[29], (View) objects[28], (ConstraintLayout) objects[2], (ConstraintLayout) objects[4], (TxtView) objects[17], (View) objects[16], (TxtView) objects[24], (View) objects[22], (ConstraintLayout) objects[3], (TxtView) objects[23], (TxtView) objects[30], (ListBindingBase) objects[8], (ListBindingBase) objects[9], (TxtView) objects[11], (TxtView) objects[20], (TxtView) objects[19], (TxtView) objects[27], (View) objects[25], (TxtView) objects[26], (TxtView) objects[15], (TxtView) objects[12]);
        this.dirtyFlags = -1L;

        // The five host layouts and then the root get a null tag before setRootTag stores this
        // binding on the root view.
        this.mainContainer.setTag((Object) null);
        this.initialPanel.setTag((Object) null);
        this.targetPanel.setTag((Object) null);
        this.ratioPanel.setTag((Object) null);
        this.elongationPanel.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1L << 5, the first bit past the five local fields given to the superclass.
            this.dirtyFlags = 32L;
        }
        // Each picker is reset as well; the pickers already exist here because the superclass
        // constructor ran before this body.
        this.initialBpmPicker.invalidateAll();
        this.targetBpmPicker.invalidateAll();
        this.adjustInitialPicker.invalidateAll();
        this.adjustTargetPicker.invalidateAll();
        this.elongationPicker.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, after the own flag; the first picker reporting pending work
        // ends the search.
        if (this.initialBpmPicker.hasPendingBindings()) {
            return true;
        }
        if (this.targetBpmPicker.hasPendingBindings()) {
            return true;
        }
        if (this.adjustInitialPicker.hasPendingBindings()) {
            return true;
        }
        if (this.adjustTargetPicker.hasPendingBindings()) {
            return true;
        }
        if (this.elongationPicker.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs each picker's pending bindings inside this pass, in the same order invalidateAll
        // uses.
        executeBindingsOn(this.initialBpmPicker);
        executeBindingsOn(this.targetBpmPicker);
        executeBindingsOn(this.adjustInitialPicker);
        executeBindingsOn(this.adjustTargetPicker);
        executeBindingsOn(this.elongationPicker);
    }

    static {
        // Sized to the 38 slots; each call places one bpm_picker include in the host at the first
        // index and its binding at the slot in the int array, e.g. host 5 to slot 10.
        includes = new ViewDataBinding.IncludedLayouts(38);
        includes.setIncludes(2, new String[]{"bpm_picker"}, new int[]{7}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(3, new String[]{"bpm_picker"}, new int[]{8}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(1, new String[]{"bpm_picker"}, new int[]{6}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(4, new String[]{"bpm_picker"}, new int[]{9}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(5, new String[]{"bpm_picker"}, new int[]{10}, new int[]{R.layout.bpm_picker});

        viewIds = new SparseIntArray();
        viewIds.put(R.id.replay, 11);
        viewIds.put(R.id.title, 12);
        viewIds.put(R.id.baselineTitle, 13);
        viewIds.put(R.id.arrow, 14);
        viewIds.put(R.id.targetTitle, 15);
        viewIds.put(R.id.initialBpmContainer, 16);
        viewIds.put(R.id.initialBpm, 17);
        viewIds.put(R.id.bpm, 18);
        viewIds.put(R.id.targetBpmContainer, 19);
        viewIds.put(R.id.targetBpm, 20);
        viewIds.put(R.id.bpm2, 21);
        viewIds.put(R.id.initialRatio, 22);
        viewIds.put(R.id.initialRatioValue, 23);
        viewIds.put(R.id.initialInhaleExhale, 24);
        viewIds.put(R.id.targetRatio, 25);
        viewIds.put(R.id.targetRatioValue, 26);
        viewIds.put(R.id.targetInhaleExhale, 27);
        viewIds.put(R.id.elongationView, 28);
        viewIds.put(R.id.elongationTime, 29);
        viewIds.put(R.id.mins, 30);
        viewIds.put(R.id.adjustText, 31);
        viewIds.put(R.id.GetStarted, 32);
        viewIds.put(R.id.adjustInitialBpm, 33);
        viewIds.put(R.id.adjustTargetBpm, 34);
        viewIds.put(R.id.adjustInitialRatio, 35);
        viewIds.put(R.id.adjustTargetRatio, 36);
        viewIds.put(R.id.adjustElongationTime, 37);
    }
}
