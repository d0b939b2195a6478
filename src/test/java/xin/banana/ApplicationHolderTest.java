package xin.banana;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.quavatro.ingkee.base.utils.HolderApplication.class)
public class ApplicationHolderTest {

  @Test
  public void holdsTheInstalledApplicationAndRefusesNull() {
    Application app = RuntimeEnvironment.getApplication();
    ApplicationHolder.install(app);
    assertSame(app, ApplicationHolder.getApplication());
    assertThrows(RuntimeException.class, () -> ApplicationHolder.install(null));
  }
}
