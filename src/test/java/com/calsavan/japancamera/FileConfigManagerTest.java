/*
 * Checks the unlock config file kept at qztools/japancamera/config.txt under external storage.
 * Before init, a write creates no file and a read gives an empty string. After init, text with
 * line breaks reads back whole and the file holds exactly the written text. Empty or null text
 * leaves the previous value in place.
 */
package com.calsavan.japancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.calsavan.japancamera.utils.FileConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The unlock config file: nothing without init, text written and read back whole, empty text ignored. */
@RunWith(RobolectricTestRunner.class)
public class FileConfigManagerTest {

    @Test
    public void writesReadsBackAndIgnoresEmptyText() throws Exception {
        FileConfigManager config = FileConfigManager.getInstance();
        File file = new File(Environment.getExternalStorageDirectory(), "qztools/japancamera/config.txt");
        config.setUnlockConfigText("Are unlocked");
        assertFalse(file.exists());
        assertEquals("", config.getUnlockConfigText());

        config.init();
        config.setUnlockConfigText("a\nb");
        assertEquals("a\nb", config.getUnlockConfigText());
        config.setUnlockConfigText("Are unlocked");
        assertEquals("Are unlocked", Files.readString(file.toPath()));
        assertEquals("Are unlocked", config.getUnlockConfigText());
        // Neither of these two calls may replace the stored text, as the read below checks.
        config.setUnlockConfigText("");
        config.setUnlockConfigText(null);
        assertEquals("Are unlocked", config.getUnlockConfigText());
    }
}
