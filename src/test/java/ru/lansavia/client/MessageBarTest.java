package ru.lansavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBarTest {

    /** Texts of the message bars on screen; each bar must sit in the lower half of the content. */
    private static List<String> shownMessages(ViewGroup content) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View message = content.getChildAt(i).findViewById(R.id.snackbar_text);
            if (message != null) {
                View bar = content.getChildAt(i);
                assertTrue(bar.getTop() > content.getHeight() / 2 && bar.getBottom() <= content.getHeight());
                texts.add(((TextView) message).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void messageShowsAtBottomIsReplacedByNewerAndLeavesAfterItsTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);

        activity.showSnackbar("Первое");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Первое"), shownMessages(content));

        activity.showSnackbar("Второе");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Второе"), shownMessages(content));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(List.of("Второе"), shownMessages(content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(), shownMessages(content));
    }
}
