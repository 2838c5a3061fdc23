/*
 * Binds a pace settings screen that embeds five bpm_picker layouts as child bindings inside five
 * ConstraintLayouts, using the fields of BreathingScreenBinding. The public constructor has
 * mapBindings fill 37 slots from the include table and the viewIds table. The private constructor
 * passes the slots up, clears the tags of the host layouts and the root, then invalidates.
 * invalidateAll, hasPendingBindings and executeBindings each handle this binding's own flag and
 * then the five child bindings, so one rebind of the screen also runs the pickers' pending work.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.components.TxtView;

public class PaceSettingsBinding extends BreathingScreenBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;
    private final ConstraintLayout rootLayout2;
    private long dirtyFlags;

    public PaceSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 37 slots: 0 is the root, 1 to 5 are the include hosts, 6 to 10 hold the picker bindings
        // and 11 to 36 the ids in the static block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 37, includes, viewIds));
    }

    private PaceSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots 6 to 10 arrive as ListBindingBase instances, not views, because the include table
        // tells mapBindings to store each included bpm_picker's binding there.
        super(bindingComponent, view, 5, (ConstraintLayout) objects[5], (View) objects[36], (View) objects[32], (View) objects[34], (View) objects[33], (View) objects[35], (TxtView) objects[31], (TxtView) objects[14], (TxtView) objects[13], (TxtView) objects[18], (TxtView) objects[21], (ConstraintLayout) objects[1], (ListBindingBase) objects[6], (ListBindingBase) objects[7], (ListBindingBase) objects[10], (TxtView) objects[29], (View) objects[28], (ConstraintLayout) objects[2], (ConstraintLayout) objects[4], (TxtView) objects[17], (View) objects[16], (TxtView) objects[24], (View) objects[22], (ConstraintLayout) objects[3], (TxtView) objects[23], (TxtView) objects[30], (TxtView) objects[11], (ListBindingBase) objects[8], (ListBindingBase) objects[9], (TxtView) objects[20], (TxtView) objects[19], (TxtView) objects[27], (View) objects[25], (TxtView) objects[26], (TxtView) objects[15], (TxtView) objects[12]);
        this.dirtyFlags = -1L;

        // The five host layouts and then the root get a null tag before setRootTag stores this
        // binding on the root view.
        this.rootLayout.setTag((Object) null);
        this.cardLayout.setTag((Object) null);
        this.panelLayout.setTag((Object) null);
        this.footerLayout.setTag((Object) null);
        this.sideLayout.setTag((Object) null);
        this.rootLayout2 = (ConstraintLayout) objects[0];
        this.rootLayout2.setTag((Object) null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is 1L << 5, the bit just above the five local fields passed to the superclass;
            // classes passing zero use 1L << 0 = 1.
            this.dirtyFlags = 32L;
        }
        // Each child binding is invalidated too, so a full invalidate refreshes all five pickers
        // and not just this screen.
        this.firstContained.invalidateAll();
        this.secondContained.invalidateAll();
        this.fourthContained.invalidateAll();
        this.fifthContained.invalidateAll();
        this.thirdContained.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The own flag is checked first under the lock; the children are then polled outside it,
        // and the first one with pending work ends the search.
        if (this.firstContained.hasPendingBindings()) {
            return true;
        }
        if (this.secondContained.hasPendingBindings()) {
            return true;
        }
        if (this.fourthContained.hasPendingBindings()) {
            return true;
        }
        if (this.fifthContained.hasPendingBindings()) {
            return true;
        }
        if (this.thirdContained.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Always true for any id; nothing is stored and no rebind is requested.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs each child's pending bindings within this pass rather than waiting for the children
        // to rebind on their own.
        executeBindingsOn(this.firstContained);
        executeBindingsOn(this.secondContained);
        executeBindingsOn(this.fourthContained);
        executeBindingsOn(this.fifthContained);
        executeBindingsOn(this.thirdContained);
    }

    static {
        // Sized to the same 37 slots; each call says the host at the first index holds one
        // bpm_picker include whose binding goes to the slot in the int array, e.g. host 4 to slot
        // 9.
        includes = new ViewDataBinding.IncludedLayouts(37);
        includes.setIncludes(4, new String[]{"bpm_picker"}, new int[]{9}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(3, new String[]{"bpm_picker"}, new int[]{8}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(2, new String[]{"bpm_picker"}, new int[]{7}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(1, new String[]{"bpm_picker"}, new int[]{6}, new int[]{R.layout.bpm_picker});
        includes.setIncludes(5, new String[]{"bpm_picker"}, new int[]{10}, new int[]{R.layout.bpm_picker});

        viewIds = new SparseIntArray();
        viewIds.put(R.id.next, 11);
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
        viewIds.put(R.id.adjustInitialBpm, 32);
        viewIds.put(R.id.adjustTargetBpm, 33);
        viewIds.put(R.id.adjustInitialRatio, 34);
        viewIds.put(R.id.adjustTargetRatio, 35);
        viewIds.put(R.id.adjustElongationTime, 36);
    }
}
