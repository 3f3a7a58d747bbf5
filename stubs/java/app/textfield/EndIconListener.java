// Stand-in for the text field library's end icon listener type; its callers define no method.
package app.textfield;

public interface EndIconListener {
}
