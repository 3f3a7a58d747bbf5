// Stand-in for the transition library's event: which observer call one notification makes.
package app.transition;

public interface ListenerNotification {
    void notifyListener(TransitionObserver callback, AnimatedTransition transition);
}
