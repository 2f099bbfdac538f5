// Stand-in for the gongwen Marqueen library (com.gongwen.marqueen): a ViewFlipper that scrolls its factory-made items upwards, written from this app's callers.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 跑马灯：每隔 3 秒把下一条从下方滚入；条目由 MarqueeFactory 生成。
 * setAutoStart / isFlipping / startFlipping / stopFlipping 沿用 ViewFlipper 的。
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        factory.attachTo(this);
    }
}
