package gallerix.sportstables;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Widgets that behave as on a device, where Robolectric's own shadows differ in ways the app's
 * screens depend on. Registered in robolectric.properties.
 */
public class AsOnDevice {

    /**
     * Robolectric's spinner shadow calls the item-selected listener at once from
     * setSelection(int); Android calls it once, after the next layout. The screens skip the first
     * callback after they fill a spinner (ActivityResultEdit, FragmentToolbar), which counts on
     * Android's order.
     */
    @Implements(AbsSpinner.class)
    public static class Spinner extends ShadowAbsSpinner {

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

    /**
     * Robolectric's tab host shadow only records the tabs: no tab shows and every tab's content
     * stays visible. With these the real TabHost and TabSpec of the settings screen run.
     */
    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpec {
    }
}
