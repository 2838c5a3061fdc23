/*
 * Checks which generated binding class DataBindingUtil and DataBinderMapperImpl pick for a layout.
 * about_activity maps to ProfileBinding2; call_us maps to EstimatePhoneBinding by default and to
 * EstimateArrowBinding under a Japanese configuration. The second test shows that the choice
 * follows the root view's tag. An unknown tag suffix throws, a Japanese tag binds the Japanese
 * class even in the default configuration, and a layout the mapper has no entry for gives null.
 */
package com.vellador.soft2breathe;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vellador.soft2breathe.binding.EstimateArrowBinding;
import com.vellador.soft2breathe.binding.EstimatePhoneBinding;
import com.vellador.soft2breathe.binding.ProfileBinding2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ViewDataBinding inflate(Context context, int layout) {
        // Passing a parent without attaching gives the root its layout params, as an activity or
        // adapter would.
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, new FrameLayout(context), false);
    }

    @Test
    public void eachTagGivesTheBindingClassTheMapperNames() {
        ViewDataBinding about = inflate(context, R.layout.about_activity);
        assertTrue(about instanceof ProfileBinding2);

        assertTrue(inflate(context, R.layout.call_us) instanceof EstimatePhoneBinding);

        // A copy of the current configuration with only the locale changed, so resources resolve
        // the Japanese layout variant.
        Configuration japanese = new Configuration(context.getResources().getConfiguration());
        japanese.setLocale(Locale.JAPANESE);
        Context ja = context.createConfigurationContext(japanese);
        // Inflation goes through this new context, so it is given the app theme first.
        ja.setTheme(R.style.AppTheme);
        assertTrue(inflate(ja, R.layout.call_us) instanceof EstimateArrowBinding);
    }

    @Test
    public void aWrongTagThrowsAndALayoutOutsideTheTableGivesNull() {
        // Inflated without data binding, so only the tag set below decides the binding class.
        View root = LayoutInflater.from(context).inflate(R.layout.call_us, null);
        root.setTag("layout/call_us_9");
        assertThrows(IllegalArgumentException.class,
                () -> new DataBinderMapperImpl().getDataBinder(null, root, R.layout.call_us));
        assertThrows(IllegalArgumentException.class, () -> DataBindingUtil.bind(root));

        // A Japanese-variant tag binds as EstimateArrowBinding whatever the current locale.
        root.setTag("layout-ja/call_us_0");
        assertTrue(DataBindingUtil.bind(root) instanceof EstimateArrowBinding);

        // This layout has no entry in the mapper's table, so no binding comes back.
        assertNull(inflate(context, R.layout.sleep_quality_item));
    }
}
