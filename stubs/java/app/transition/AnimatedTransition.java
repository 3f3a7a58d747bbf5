// Stand-in for the transition library's transition: it holds its observers and hands each event
// to every one of them.
package app.transition;

import java.util.ArrayList;

public class AnimatedTransition {
    private final ArrayList<TransitionObserver> observers = new ArrayList<>();

    public void addObserver(TransitionObserver observer) {
        observers.add(observer);
    }

    /** Works on a copy, so an observer may add another while it is told. */
    public void notifyObservers(ListenerNotification event) {
        for (TransitionObserver observer : new ArrayList<>(observers)) {
            event.notifyListener(observer, this);
        }
    }
}
