/*
 * Robolectric tests that check the app's packaged resources against each other and against the
 * manifest. One Resources object from the test application serves all tests, and each test builds
 * its own themes from it.
 */
package com.lanviro.e24;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import java.io.DataInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void startsWithTheManifestsLabelIconAndTheme() {
    var info = RuntimeEnvironment.getApplication().getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdInRGivesBackTheResourceOfItsTypeAndName() throws Exception {
    for (var type : R.class.getDeclaredClasses()) {
      for (var field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Entry names may contain dots that R field names turn into underscores, so the name is
        // compared after replacing them; Theme.App.SplashScreen matches the field
        // Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        switch (type.getSimpleName()) {
          case "color" -> res.getColor(id, null);
          // Every integer resource must equal 8081, not just one of them.
          case "integer" -> assertEquals(8081, res.getInteger(id));
          case "string" -> assertTrue(res.getString(id).length() > 0);
          case "style" -> res.newTheme().applyStyle(id, true);
          case "raw" -> {
            try (var font = new DataInputStream(res.openRawResource(id))) {
              // Each raw resource must open with the TrueType sfnt version 0x00010000 as a
              // big-endian int.
              assertEquals(0x00010000, font.readInt());
            }
          }
          // Any other type, such as drawable or mipmap, must load as a drawable; node_modules
          // entries must also decode to a bitmap wider than one pixel.
          default -> {
            assertNotNull(res.getDrawable(id, null));
            if (field.getName().startsWith("node_modules")) {
              assertTrue(BitmapFactory.decodeResource(res, id).getWidth() > 1);
            }
          }
        }
      }
    }
  }

  @Test
  public void themesGiveThePrimaryColourTheEditTextStyleAndTheSplashBackground() {
    var value = new TypedValue();
    var theme = res.newTheme();
    theme.applyStyle(R.style.AppTheme, true);
    theme.resolveAttribute(android.R.attr.colorPrimary, value, true);
    assertEquals(res.getColor(R.color.colorPrimary, null), value.data);
    // With resolveRefs false, data holds the style id itself rather than the resolved values.
    theme.resolveAttribute(android.R.attr.editTextStyle, value, false);
    assertEquals(R.style.ResetEditText, value.data);

    // Force true lets the splash style override windowBackground on top of AppTheme.
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    theme.resolveAttribute(android.R.attr.windowBackground, value, false);
    assertEquals(R.drawable.splashscreen, value.data);
  }
}
