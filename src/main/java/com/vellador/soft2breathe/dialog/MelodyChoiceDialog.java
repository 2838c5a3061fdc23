/*
 * Full-screen dialog that lets the user pick one of four melodies. The constructor inflates the
 * binding. Outside debug mode it also clears the fullscreen flag and gives the window a
 * transparent background. setupViews then shows a tick beside the preselected option only, using
 * option 1 for any value outside 1 to 4. Clicking an option stores its number under "melody" in
 * the shared UserDetails, syncs the profile, notifies the optional listener and closes the dialog.
 * The back button closes it without changing anything.
 */
package com.vellador.soft2breathe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.vellador.soft2breathe.binding.MelodyDialogBinding;
import com.vellador.soft2breathe.callback.NumberSelectedListener;
import com.vellador.soft2breathe.data.UserDetails;

public class MelodyChoiceDialog extends Dialog implements View.OnClickListener {
    private MelodyDialogBinding binding;
    private int selectedOption;
    private NumberSelectedListener listener;

    public MelodyChoiceDialog(Context context, int selectedOption, boolean debug) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.selectedOption = selectedOption;
        // Set before setContentView; configureWindow may clear it again afterwards.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = MelodyDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        if (!debug) {
            configureWindow();
        }
        setupViews();
    }

    private void configureWindow() {
        final WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps all other window flags.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);

        final Drawable d = new ColorDrawable(getContext().getColor(android.R.color.transparent));
        getWindow().setBackgroundDrawable(d);
    }

    private void setupViews() {
        binding.backButton.setOnClickListener(this::onCancelClick);
        // All ticks are hidden first so that exactly one ends up visible after the switch.
        binding.melody1Tick.setVisibility(View.INVISIBLE);
        binding.melody2Tick.setVisibility(View.INVISIBLE);
        binding.melody3Tick.setVisibility(View.INVISIBLE);
        binding.melody4Tick.setVisibility(View.INVISIBLE);

        switch (selectedOption) {
            case 1:
                binding.melody1Tick.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.melody2Tick.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.melody3Tick.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.melody4Tick.setVisibility(View.VISIBLE);
                break;
            default:
                binding.melody1Tick.setVisibility(View.VISIBLE);
                break;
        }

        binding.melody1.setOnClickListener(this);
        binding.melody2.setOnClickListener(this);
        binding.melody3.setOnClickListener(this);
        binding.melody4.setOnClickListener(this);


    }

    private void onCancelClick(View view) {
        dismiss();
    }


    public void setListener(NumberSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Any clicked view other than options 2 to 4 counts as option 1, which covers melody1.
        int melody = 1;
        if (view == binding.melody2) melody = 2;
        else if (view == binding.melody3) melody = 3;
        else if (view == binding.melody4) melody = 4;

        UserDetails.getInstance().put("melody", melody);
        // syncDetails also writes the cached name, gender and birth date and saves them, not just
        // the melody.
        UserDetails.getInstance().syncDetails(getContext());
        // The listener is optional, because setListener may never be called.
        if (listener != null) {
            listener.onNumberSelected(melody);
        }
        dismiss();
    }


}
