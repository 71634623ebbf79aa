/*
 * Fixes the generated resource constants to literal ids and checks that the literals resolve to
 * the expected resources. It also covers how AppPrefs stores lists, including missing keys and a
 * null context. @Config swaps in the plain Application class for whatever application class the
 * manifest names.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import zennotec.launcher.orbitui.ui.customs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void rawIdsTheCodeUsesKeepTheirValuesAndResolve() {
        // If resources are added or reordered, these R values shift, and the equalities fail
        // before any code that passes the literal ids gets a wrong resource.
        assertEquals(0x7f0c008e, R.layout.activity_main);
        assertEquals(0x7f0904cb, R.id.view_pager_home);
        assertEquals(0x7f09016b, R.id.design_bottom_sheet);
        assertEquals(0x7f070206, R.drawable.ic_toggle_home);
        assertEquals(0x7f060489, R.dimen.font_row_text_size);
        Context context = RuntimeEnvironment.getApplication();
        // The string is looked up through a literal id, which proves that the id still resolves to
        // the right text.
        assertEquals("Colour preset saved", context.getString(0x7f11030c));
        // A positive dimension shows that the literal resolves to a real value, not a zero left
        // over from a failed lookup.
        assertTrue(context.getResources().getDimension(0x7f060489) > 0);
        assertEquals("design_bottom_sheet", context.getResources().getResourceEntryName(0x7f09016b));
    }

    @Test
    public void appPrefsStoresAListInSharedPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // An entry that contains slashes checks that it comes back whole, not split or changed.
        new AppPrefs(context).putList("home_apps_list", new ArrayList<>(Arrays.asList("a", "b//c")));
        assertEquals(Arrays.asList("a", "b//c"), new AppPrefs(context).getList("home_apps_list"));
        // A key that was never stored gives an empty list, not null.
        assertEquals(new ArrayList<>(), new AppPrefs(context).getList("missing"));
        // With a null context the lookup gives an empty list instead of throwing.
        assertEquals(new ArrayList<>(), new AppPrefs(null).getList("home_apps_list"));
    }
}
