// Stand-in for the WebView support library's handle of an installed document-start script.
package org.chromium.support_lib_boundary;

public interface ScriptHandlerBoundaryInterface {
}
