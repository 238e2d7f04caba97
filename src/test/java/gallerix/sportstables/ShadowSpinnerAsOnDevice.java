package gallerix.sportstables;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Spinner selection as on a device. Robolectric's own shadow calls the item-selected listener at
 * once from setSelection(int); Android calls it once, after the next layout. The screens skip the
 * first callback after they fill a spinner (ActivityResultEdit, FragmentToolbar), which counts on
 * Android's order. Registered in robolectric.properties.
 */
@Implements(AbsSpinner.class)
public class ShadowSpinnerAsOnDevice extends ShadowAbsSpinner {

    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(AbsSpinnerReflector.class, spinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface AbsSpinnerReflector {
        @Direct
        void setSelection(int position);
    }
}
