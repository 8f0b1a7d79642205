/*
 * Exception callback that prints the stack traces of handled exceptions and drops ignored ones;
 * VideoEditorApplication registers it at startup.
 */
package video.editor.videomaker.tubevideo.matevideo.slide;

import video.editor.videomaker.tubevideo.matevideo.zenutilis.handler.ExceptionCallback;

public class StackTraceErrorHandler implements ExceptionCallback {

	public StackTraceErrorHandler() {
	}

	@Override
	public void handleException(Exception ex) {
		ex.printStackTrace();
	}
	
	@Override
	public void ignoreException(Exception ex) {
		// ignore
	}
}
