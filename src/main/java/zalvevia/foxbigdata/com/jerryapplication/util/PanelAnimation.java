/*
 * Animates a panel inside a RelativeLayout by moving its bottom margin between 0 and minus its
 * height. The constructor reads the current margin to choose the direction. Each animation frame
 * then sets the margin in between and requests layout.
 */
package zalvevia.foxbigdata.com.jerryapplication.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Slides a panel in or out by animating its bottom margin.
 */

public class PanelAnimation extends Animation {

    private View panel = null ;

    private RelativeLayout.LayoutParams layoutParams = null;

    private int startMargin = 0;

    private int endMargin = 0;


    public PanelAnimation(View target){
        this.setup(target,200);
    }

    private void setup(View target,int duration){

        this.setDuration(duration);

        this.panel = target;

        // The panel's parent must give it RelativeLayout.LayoutParams, or this cast throws.
        this.layoutParams = (RelativeLayout.LayoutParams)target.getLayoutParams();

        this.startMargin = layoutParams.bottomMargin;

        // A margin of 0 means shown, so the panel slides out to minus its height; any other margin
        // slides it back to 0. Height must already be measured, or a slide-out moves by 0.
        this.endMargin = (this.startMargin == 0)?(0 - target.getHeight()):0;

        // The panel is made visible at once, so a slide-in can be seen from its first frame.
        target.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        if(interpolatedTime < 1.0f){
            // With height 300 sliding out, a time of 0.5 gives a margin of 0 + (-300*0.5) = -150.
            int distance =  (int)((endMargin - startMargin) * interpolatedTime);

            layoutParams.bottomMargin = startMargin + distance;

            panel.requestLayout();

        }else{
            layoutParams.bottomMargin = endMargin;

            panel.requestLayout();

            // Only a finished slide-out hides the panel; a slide-in leaves it visible at margin 0.
            if(endMargin != 0)
                panel.setVisibility(View.GONE);
        }

    }
}
