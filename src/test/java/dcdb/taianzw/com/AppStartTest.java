package dcdb.taianzw.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.welcome.view.GuideView;
import dcdb.taianzw.com.welcome.view.WelcomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndOpensLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        WelcomeView welcome = Robolectric.buildActivity(WelcomeView.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideView.class.getName(), next.getComponent().getClassName());
    }
}
