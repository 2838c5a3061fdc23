/*
 * Holds final references to the profile screen's views: a header with a title and a close control,
 * a profile block with avatar, name and account-details icon, and a column of LinearLayout
 * sections. A subclass resolves the views and hands them to the protected constructor once, and
 * after that the fields only ever point at those views. Both avatar and badge are TxtView fields,
 * not images.
 */
package com.vellador.soft2breathe.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.components.TxtView;

public abstract class ProfileBinding extends ViewDataBinding {
    public final LinearLayout aboutSection;
    public final AppCompatImageView accountDetailsIcon;
    public final TxtView avatar;
    public final TxtView badge;
    public final TxtView closeButton;
    public final LinearLayout firstSessionSection;
    public final TxtView nameView;
    public final LinearLayout preferencesSection;
    public final RelativeLayout profileContainer;
    public final LinearLayout sessionReminderSection;
    public final LinearLayout supportSection;
    public final TxtView titleView;
    public final LinearLayout userGuideSection;

    protected ProfileBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout aboutSection, AppCompatImageView accountDetailsIcon, TxtView avatar
            , TxtView badge, TxtView closeButton, LinearLayout firstSessionSection
            , TxtView nameView, LinearLayout preferencesSection, RelativeLayout profileContainer
            , LinearLayout sessionReminderSection, LinearLayout supportSection, TxtView titleView
            , LinearLayout userGuideSection) {
        // The base class receives the component, root and watched-field count before the fields
        // are set; ProfileBindingImpl passes zero, so no observable field is tracked.
        super(bindingComponent, root, localFieldCount);
        this.aboutSection = aboutSection;
        this.accountDetailsIcon = accountDetailsIcon;
        this.avatar = avatar;
        this.badge = badge;
        this.closeButton = closeButton;
        this.firstSessionSection = firstSessionSection;
        this.nameView = nameView;
        this.preferencesSection = preferencesSection;
        this.profileContainer = profileContainer;
        this.sessionReminderSection = sessionReminderSection;
        this.supportSection = supportSection;
        this.titleView = titleView;
        this.userGuideSection = userGuideSection;
    }
}
