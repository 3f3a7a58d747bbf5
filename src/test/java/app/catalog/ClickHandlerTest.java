/*
 * Checks that ClickHandler and ForwardingCallback send events to the right delegate for each kind.
 * Kind 2 calls an IconDelegate, and kind 3 toggles password visibility through
 * PasswordToggleDelegate while keeping the cursor. ForwardingCallback kinds 1 to 5 reach an
 * AnimatedTransition observer as start, end, cancel, pause and resume, in that order.
 */
package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.textfield.IconDelegate;
import app.textfield.PasswordToggleDelegate;
import app.transition.AnimatedTransition;
import app.transition.TransitionObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {
    @Test
    public void iconClickAndPasswordToggleReachTheirDelegates() {
        // A one-element array lets the lambda change the count.
        int[] clicks = {0};
        View icon = new View(RuntimeEnvironment.getApplication());
        new ClickHandler(2, (IconDelegate) () -> clicks[0]++).onClick(icon);
        assertEquals(1, clicks[0]);

        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("secret7");
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The cursor is set inside the text so the test can check that each toggle leaves it at 3.
        field.setSelection(3);
        ClickHandler toggle = new ClickHandler(3, new PasswordToggleDelegate(field, icon));
        toggle.onClick(icon);
        // The first click shows the text by removing the transformation and marks the icon
        // selected; the second click hides it again and clears the mark.
        assertNull(field.getTransformationMethod());
        assertEquals(3, field.getSelectionEnd());
        assertTrue(icon.isSelected());
        toggle.onClick(icon);
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(3, field.getSelectionEnd());
        assertFalse(icon.isSelected());
    }

    @Test
    public void transitionEventsReachTheObserver() {
        StringBuilder log = new StringBuilder();
        AnimatedTransition transition = new AnimatedTransition();
        transition.addObserver(new TransitionObserver() {
            // Appending "?" for any other transition makes the final string comparison fail if the
            // wrong object is passed.
            public void onStart(AnimatedTransition t) { log.append(t == transition ? "start " : "?"); }
            public void onEnd(AnimatedTransition t) { log.append("end "); }
            public void onCancel(AnimatedTransition t) { log.append("cancel "); }
            public void onPause() { log.append("pause "); }
            public void onResume() { log.append("resume "); }
        });
        // Kinds are sent in ascending order, so the log shows the kind-to-callback mapping in that
        // order.
        for (int kind = 1; kind <= 5; kind++) {
            transition.notifyObservers(new ForwardingCallback(kind));
        }
        assertEquals("start end cancel pause resume ", log.toString());
    }
}
