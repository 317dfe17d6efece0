/*
 * Builds MainActivity without pressing anything and checks the start screen: the start button and
 * the keys are visible, and the notation container is gone.
 */
package nl.prinelia.sightreadingtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityShowsStartButtonAndKeys() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_practice_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.keys).getVisibility());
        // isShown also needs every parent visible, so this checks the key buttons really appear,
        // not just their own flag.
        assertTrue(activity.findViewById(R.id.button_c).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.notation_container).getVisibility());
    }
}
