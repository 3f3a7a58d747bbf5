// Stand-in for the text field library's end icon behaviour: what a tap on the icon does.
package app.textfield;

public interface IconDelegate {
    void onIconClick();
}
