// Stand-in for the transition library's listener of a transition's life.
package app.transition;

public interface TransitionObserver {
    void onStart(AnimatedTransition transition);

    void onEnd(AnimatedTransition transition);

    void onCancel(AnimatedTransition transition);

    void onPause();

    void onResume();
}
