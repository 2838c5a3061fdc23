/*
 * A layout that holds one 75 dp finger image and keeps its center at a stored point, swapping
 * between an idle and an active drawable. Callers set the bottom reference with setHeight, then
 * call reset to park the finger, activate to mark it, and animateTo or animateHome to move it.
 */
package com.vellador.soft2breathe.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.utils.DialogUtils;

public class DrawView extends RelativeLayout {

    private int posX;
    private int posY;
    ImageView fingerImage;
    boolean active=false;
    int height=0;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init(){
        fingerImage= new ImageView(getContext());
        int imageSizePx=DialogUtils.dpToPx(getContext(),75);
        RelativeLayout.LayoutParams fingerImageLayoutParams = new RelativeLayout.LayoutParams(imageSizePx, imageSizePx);
        fingerImage.setImageResource(R.drawable.finger_circle);
        addView(fingerImage,fingerImageLayoutParams);
        reset();
    }
    /**
     * Overloads View.setX(float) with an int version that only stores the center x; nothing moves
     * until invalidate runs.
     */
    public void setX(int x){
        posX=x;
    }
    public void setY(int y){
        posY=y;
    }
    public void reset(){
        active=false;
        fingerImage.setImageResource(R.drawable.finger_circle);
        // During construction the measured width and stored height are still 0. So this first
        // reset puts the center at x 0 and 45 dp above y 0; calling reset again after setHeight
        // and layout uses the real size.
        setX(getMeasuredWidth()/2);
        setY(height-DialogUtils.dpToPx(getContext(),45));
        invalidate();

    }
    public void activate(){
        fingerImage.setImageResource(R.drawable.finger_circle_active);
        active=true;
    }
    @Override
    public void invalidate(){
        RelativeLayout.LayoutParams fingerImageLayoutParams = (LayoutParams) fingerImage.getLayoutParams();
        // Subtracting half the image size makes (posX, posY) the image center. For example, at 2
        // px per dp the image is 150 px, so posX 540 gives leftMargin 465.
        fingerImageLayoutParams.leftMargin=posX-DialogUtils.dpToPx(getContext(),75)/2;
        fingerImageLayoutParams.topMargin=posY-DialogUtils.dpToPx(getContext(),75)/2;
        fingerImageLayoutParams.rightMargin=0;
        fingerImageLayoutParams.bottomMargin=0;
        fingerImage.setLayoutParams(fingerImageLayoutParams);
    }
    @Override
    public boolean performClick(){

        return super.performClick();
    }
    public void animateTo(int targetY){
        ViewPropertyAnimator viewPropertyAnimator=fingerImage.animate();
        viewPropertyAnimator.setDuration(3000);
        // y sets the image's top within this view by adjusting its translation, animated over 3000
        // ms.
        viewPropertyAnimator.y(targetY);
        viewPropertyAnimator.start();
    }
    public void animateHome(){
        ViewPropertyAnimator viewPropertyAnimator=fingerImage.animate();
        viewPropertyAnimator.setDuration(3000);
        // Home is 85 dp above the stored height, computed when this call is made.
        viewPropertyAnimator.y(height-DialogUtils.dpToPx(getContext(),85));
        viewPropertyAnimator.start();
    }
    public boolean isActive(){
        return this.active;
    }
    public void hide(){
        fingerImage.setVisibility(GONE);
    }

    public void setHeight(int height) {
        this.height=height;
    }

    public void show() {
        fingerImage.setVisibility(VISIBLE);
    }
}
