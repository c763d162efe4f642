/*
 * Checks FscHelper's readable size text at each unit boundary and the text of its toast under
 * Robolectric.
 */
package com.gmail.ttea.studio.fsc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FscHelperTest {

    @Test
    public void readableSizesChangeUnitAtEachBoundary() {
        assertEquals("1023 bytes", FscHelper.getReadableFileSize(1023));
        assertEquals("1 KB", FscHelper.getReadableFileSize(1024));
        // 1536 / 1024 = 1.5 is shown with its fraction, while whole values such as 1024 / 1024
        // drop it.
        assertEquals("1.5 KB", FscHelper.getReadableFileSize(1536));
        // One byte under 1 MB stays in KB and displays as 1024 KB after rounding. GB is the
        // largest unit, so 2048 GB is not carried any further.
        assertEquals("1024 KB", FscHelper.getReadableFileSize(1024 * 1024 - 1));
        assertEquals("1 MB", FscHelper.getReadableFileSize(1024 * 1024));
        assertEquals("1024 MB", FscHelper.getReadableFileSize(1024L * 1024 * 1024 - 1));
        assertEquals("1 GB", FscHelper.getReadableFileSize(1024L * 1024 * 1024));
        assertEquals("2048 GB", FscHelper.getReadableFileSize(2048L * 1024 * 1024 * 1024));
    }

    @Test
    public void toastShowsItsText() {
        FscHelper.displayToastMessage(RuntimeEnvironment.getApplication(), "Done");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }
}
