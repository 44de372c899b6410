/*
 * Robolectric tests of the title screen's buttons, each read back through the intent its click
 * starts. The letter-table button is also expected to set the private isAdLock flag, which
 * stopping the activity clears again.
 */
package jp.ne.lorlemex.app_branch_mb.HiKKiTai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TopTitleTest {

    @Test
    public void tableButtonOpensLetterTableAndShowsTheAdOnceUntilStop() {
        ActivityController<TopTitle> controller = Robolectric.buildActivity(TopTitle.class).setup();
        TopTitle top = controller.get();

        // main_2 must start TextTableActivity and lock the ad.
        top.findViewById(R.id.main_2).performClick();
        assertEquals(TextTableActivity.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertTrue((Boolean) ReflectionHelpers.getField(top, "isAdLock"));

        // Pause and then stop clear the lock, so the next visit can show the ad again.
        controller.pause().stop();
        assertFalse((Boolean) ReflectionHelpers.getField(top, "isAdLock"));
    }

    @Test
    public void transformButtonOpensTransformPage() {
        TopTitle top = Robolectric.buildActivity(TopTitle.class).setup().get();

        top.findViewById(R.id.main_1).performClick();
        assertEquals(TransformActivity.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkButtonViewsTheStorePage() {
        TopTitle top = Robolectric.buildActivity(TopTitle.class).setup().get();

        // link_1 must open a view intent; only its host is checked.
        top.findViewById(R.id.link_1).performClick();
        Intent intent = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("play.google.com", intent.getData().getHost());
    }
}
