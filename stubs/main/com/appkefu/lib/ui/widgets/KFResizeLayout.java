// Stand-in for the chat SDK's KFResizeLayout (outside code no registry serves): the chat screen's root
// layout; when its height changes (the soft keyboard opening or closing) it posts KeyboardVisibilityRunnable.
package com.appkefu.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.KeyboardVisibilityRunnable;

public class KFResizeLayout extends LinearLayout
{
    public KFResizeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh != 0)
        {
            post(new KeyboardVisibilityRunnable(this, oldh, h));
        }
    }
}
