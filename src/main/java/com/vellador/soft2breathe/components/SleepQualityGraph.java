/*
 * A chart of sleep-quality columns. It inflates its container once, and each addItem appends a
 * weighted column whose stacked segments are colored by the entry's value. clear removes the
 * columns but keeps the container's first child.
 */
package com.vellador.soft2breathe.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vellador.soft2breathe.R;
import com.vellador.soft2breathe.data.CounterValue;
import com.vellador.soft2breathe.utils.DialogUtils;

public class SleepQualityGraph extends LinearLayout {
    private LinearLayout container;
    public SleepQualityGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.sleep_quality_container, this, true);
        container=findViewById(R.id.sleep_quality_contianer);
    }

    public void addItem(CounterValue counterValue) {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.sleep_quality_item, null,false );
        // Zero size with weight 1 makes every added column take an equal share of the container's
        // free space.
        LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight=1f;
        layoutParams.topMargin=DialogUtils.dpToPx(getContext(),10);
        // The negative bottom margin lets each column extend 10 dp past the container's bottom
        // edge.
        layoutParams.bottomMargin=DialogUtils.dpToPx(getContext(),-10);
        view.setLayoutParams(layoutParams);
        // A null entry is treated as 0.
        int value=(counterValue!=null)?counterValue.getValue():0;
        // Only 25, 50, 75 and 100 color anything, and each level fills from v25 upward. For
        // example, 75 paints v75, v50 and v25 in simi_orange and leaves v100 as laid out. Any
        // other value, such as 0 or 60, leaves every segment unchanged.
        switch (value){

            case 100:
                view.findViewById(R.id.v100).setBackgroundColor(getContext().getColor(R.color.green));
                view.findViewById(R.id.v75).setBackgroundColor(getContext().getColor(R.color.green));
                view.findViewById(R.id.v50).setBackgroundColor(getContext().getColor(R.color.green));
                view.findViewById(R.id.v25).setBackgroundColor(getContext().getColor(R.color.green));
                break;
            case 75:
                view.findViewById(R.id.v75).setBackgroundColor(getContext().getColor(R.color.simi_orange));
                view.findViewById(R.id.v50).setBackgroundColor(getContext().getColor(R.color.simi_orange));
                view.findViewById(R.id.v25).setBackgroundColor(getContext().getColor(R.color.simi_orange));
                break;
            case 50:
                view.findViewById(R.id.v50).setBackgroundColor(getContext().getColor(R.color.orange));
                view.findViewById(R.id.v25).setBackgroundColor(getContext().getColor(R.color.orange));
                break;
            case 25:
                view.findViewById(R.id.v25).setBackgroundColor(getContext().getColor(R.color.red));
                break;

        }
        container.addView(view);
    }
    public void clear(){
        // Index 0 is kept, so the container's first child survives while every appended column is
        // removed.
        while (container.getChildCount()>1){
            container.removeViewAt(1);
        }
    }
}
