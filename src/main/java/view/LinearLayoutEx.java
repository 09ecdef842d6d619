/*
 * Plain LinearLayout with only the constructor that layout inflation calls, for use from XML.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 拟入库列表中放类别标签的LinearLayout
 */
public class LinearLayoutEx extends LinearLayout {
    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
