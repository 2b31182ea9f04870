// Stand-in for androidx.appcompat (androidx.appcompat:appcompat): the served AAR's resources cannot be
// compiled by Debian's aapt. A plain LinearLayout the layout inflater can build (gdprlayout.xml).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutCompat extends LinearLayout {

    public LinearLayoutCompat(Context context) {
        super(context);
    }

    public LinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
