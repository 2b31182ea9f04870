// Device stand-in: replaces Android's com.google.android.gles_jni.EGLContextImpl, whose natives do not exist
// on this machine. There is no GPU here; this context only lets libGDX's Android backend be built.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long handle) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
